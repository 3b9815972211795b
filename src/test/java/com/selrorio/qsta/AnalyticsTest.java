/*
 * Robolectric tests of the Flurry and Fuseboxx wrappers that a launched QuestActivity keeps in its
 * library container. A shadow replaces FuseboxxHandler's native methods and records each call as a
 * string in a static list, so tests compare exactly what the native game would have been told.
 * Before each test the list and both wrappers' static initialized flags are reset, so each launch
 * starts from uninitialized APIs. The two wrappers are then taken from the container by position.
 */
package com.selrorio.qsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.vending.BillingService;
import com.flurry.android.FlurryAgent;
import com.selrorio.qsta.flurry.EventParameter;
import com.selrorio.qsta.flurry.FlurryUtils;
import com.selrorio.qsta.fuseboxx.EventVariable;
import com.selrorio.qsta.fuseboxx.FuseboxxHandler;
import com.selrorio.qsta.fuseboxx.FuseboxxUtils;
import com.selrorio.qsta.fuseboxx.GameParameter;
import com.zalvebex.FuseError;
import com.zalvebex.FuseSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnalyticsTest.ShadowNative.class)
public class AnalyticsTest {

	/** Watches what FuseboxxHandler tells the native game. */
	@Implements(FuseboxxHandler.class)
	public static class ShadowNative {
		/**
		 * Static, so it outlives a single test; launch clears it first.
		 */
		static final List<String> calls = new ArrayList<String>();

		@Implementation
		protected static void sessionStartReceivedNative() {
			calls.add("sessionStart");
		}

		@Implementation
		protected static void gameConfigurationReceivedNative() {
			calls.add("gameConfiguration");
		}

		@Implementation
		protected static void sessionLoginErrorNative(int errorCode) {
			calls.add("loginError " + errorCode);
		}

		@Implementation
		protected static void purchaseVerificationNative(int status, String receipt, String transaction) {
			calls.add("purchase " + status + " " + receipt + " " + transaction);
		}
	}

	private ActivityController<QuestActivity> controller;
	private FlurryUtils flurry;
	private FuseboxxUtils fuse;

	@Before
	public void launch() {
		ShadowNative.calls.clear();
		ReflectionHelpers.setStaticField(FlurryUtils.class, "mApiInitialized", false);
		ReflectionHelpers.setStaticField(FuseboxxUtils.class, "mApiInitialized", false);
		controller = QuestStart.launch(new BillingService(RuntimeEnvironment.getApplication()));
		// The container holds Flurry first and Fuseboxx second; both casts depend on that order.
		List<ILibWrapper> wrappers = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "m_LibContainer"), "m_Wrappers");
		flurry = (FlurryUtils) wrappers.get(0);
		fuse = (FuseboxxUtils) wrappers.get(1);
	}

	private static EventParameter parameter(String key, String value) {
		EventParameter parameter = new EventParameter();
		parameter.key = key;
		parameter.value = value;
		return parameter;
	}

	@Test
	public void flurryEventsTimersAndSessions() {
		// Flurry is initialized directly, outside the wrapper, and the event count is taken so
		// later checks look only at events added afterwards.
		FlurryAgent.init(controller.get(), "earlier");
		int before = FlurryAgent.getEvents().size();
		// Before the wrapper's startSession, events are dropped and the count is unchanged.
		flurry.registerEvent("ignored");
		assertEquals(before, FlurryAgent.getEvents().size());

		flurry.startSession("FLURRY_KEY");
		flurry.registerEvent("level_start");
		// Both parameters use the key item; the map keeps the last, so the event is logged as shop
		// {item=shield}.
		flurry.registerEventParams("shop", new EventParameter[] { parameter("item", "sword"), parameter("item", "shield") });
		// Starting the timer logs boss (timed) and ending it logs boss (ended), four events since
		// before in all.
		flurry.startTimer("boss");
		flurry.endTimer("boss");
		assertEquals("[level_start, shop {item=shield}, boss (timed), boss (ended)]",
				FlurryAgent.getEvents().subList(before, before + 4).toString());

		assertTrue(FlurryAgent.isSessionActive());
		// Pausing and stopping the activity ends the Flurry session; restarting and starting opens
		// a new one.
		controller.pause().stop();
		assertFalse(FlurryAgent.isSessionActive());
		controller.restart().start();
		assertTrue(FlurryAgent.isSessionActive());
	}

	@Test
	public void fuseboxxSessionConfigurationAndHandler() {
		HashMap<String, String> configuration = new HashMap<String, String>();
		configuration.put("difficulty", "hard");
		FuseSDK.setGameConfiguration(configuration);
		// The SDK already reports a notification, but the wrapper answers false until its session
		// starts.
		FuseSDK.setNotificationAvailable(true);
		assertFalse(fuse.isNotificationAvailable());

		fuse.startSession("FUSE_KEY");
		// The session's callbacks are posted to the main looper; idling delivers sessionStart and
		// then gameConfiguration to the native side.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fuse.isNotificationAvailable());
		GameParameter[] parameters = fuse.getGameConfiguration();
		assertEquals(1, parameters.length);
		// The one-entry configuration map becomes exactly one GameParameter.
		assertEquals("difficulty=hard", parameters[0].key + "=" + parameters[0].value);

		FuseboxxHandler handler = ReflectionHelpers.getField(fuse, "mHandler");
		// Error code 3 is passed straight into the native login-error call.
		handler.sessionLoginError(new FuseError(3));
		// adDidShow adds no entry, so only the login error and purchase follow the two session
		// calls.
		handler.adDidShow(1, 2);
		handler.purchaseVerification(1, "receipt", "tx");
		assertEquals("[sessionStart, gameConfiguration, loginError 3, purchase 1 receipt tx]", ShadowNative.calls.toString());
	}

	@Test
	public void conversionsKeepTheLastValueOfAKey() {
		// An empty parameter array converts to null rather than an empty map, and a null variable
		// array does the same.
		assertNull(FlurryUtils.convertParameters(new EventParameter[0]));
		assertNull(FuseboxxUtils.convertVariables(null));
		EventVariable first = new EventVariable();
		first.key = "gold";
		first.value = 5;
		EventVariable second = new EventVariable();
		second.key = "gold";
		second.value = 7;
		// Both variables use gold; the later 7 wins and comes back as the Double 7.0.
		assertEquals(7.0, FuseboxxUtils.convertVariables(new EventVariable[] { first, second }).get("gold"));
		FuseSDK.setGameConfiguration(new HashMap<String, String>());
		// An empty configuration map gives null rather than an empty array.
		assertNull(fuse.getGameConfiguration());
	}
}
