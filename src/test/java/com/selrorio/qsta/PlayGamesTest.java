/*
 * Robolectric tests of Play Games sign-in and achievements through PlayServicesWrapper,
 * GoogleAchievements and the engine's GooglePlayGamesServices, all taken from a launched
 * QuestActivity. A shadow records the wrapper's native OnLogin, OnLoginFailed and OnLogout calls,
 * so each test checks the exact sequence the game sees, starting with the OnLogin true left by
 * launch. Connection failures are scripted with GoogleApiClient.failNextConnection. Resolution and
 * achievement screens are read back, with their request codes, from the activity's
 * started-for-result intents.
 */
package com.selrorio.qsta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Looper;

import com.android.vending.BillingService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.selrorio.GooglePlayGamesServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayGamesTest.ShadowNative.class)
public class PlayGamesTest {

	/** Watches what PlayServicesWrapper tells the native game. */
	@Implements(PlayServicesWrapper.class)
	public static class ShadowNative {
		static final List<String> calls = new ArrayList<String>();

		@Implementation
		protected static void OnLogin(boolean inProgress) {
			calls.add("OnLogin " + inProgress);
		}

		@Implementation
		protected static void OnLoginFailed(boolean suppress) {
			calls.add("OnLoginFailed " + suppress);
		}

		@Implementation
		protected static void OnLogout() {
			calls.add("OnLogout");
		}
	}

	private ActivityController<QuestActivity> controller;
	private QuestActivity activity;
	private PlayServicesWrapper wrapper;

	@Before
	public void launch() {
		ShadowNative.calls.clear();
		// Achievement downloads run at once, so a test reads the cache only after they end.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		controller = QuestStart.launch(new BillingService(RuntimeEnvironment.getApplication()));
		activity = controller.get();
		wrapper = activity.getPlayServices();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Achievement stored(int index) {
		// Reads the achievement store directly, bypassing the wrapper's cache; index 0 is
		// first_quest and 1 is explorer, in QuestStart's definition order.
		AchievementBuffer buffer = Games.Achievements.load(null, false).await(0, null).getAchievements();
		return buffer.get(index);
	}

	private Intent nextStarted(String action, int requestCode) {
		// Removes and returns the oldest started-for-result intent, so repeated calls walk through
		// the starts in order.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(action, started.intent.getAction());
		assertEquals(requestCode, started.requestCode);
		return started.intent;
	}

	@Test
	public void signInLogoutAndLogin() {
		assertTrue(wrapper.IsConnected());
		assertEquals("[OnLogin true]", ShadowNative.calls.toString());

		wrapper.DoLogout();
		// Cycling back to resumed after a logout does not sign in again.
		controller.pause().stop().restart().start().resume();
		idle();
		assertFalse(wrapper.IsConnected());

		wrapper.DoLogin();
		idle();
		assertTrue(wrapper.IsConnected());
		// An explicit login reports OnLogin false, unlike the true recorded at launch.
		assertEquals("[OnLogin true, OnLogout, OnLogin false]", ShadowNative.calls.toString());
	}

	@Test
	public void loginFailureIsSuppressedOnlyForAutoSignIn() {
		wrapper.DoLogout();
		// Autoconnect is turned on after the logout, so the coming resume tries to connect on its
		// own.
		wrapper.SetEnableAutoconnect(true);
		// Code 7 with false scripts a failure without a resolution, so no sign-in screen is
		// started.
		GoogleApiClient.failNextConnection(7, false);
		controller.pause().stop().restart().start().resume();
		idle();
		GoogleApiClient.failNextConnection(7, false);
		wrapper.DoLogin();
		idle();
		// The failure after the automatic reconnect on resume is reported with true, the same
		// failure after DoLogin with false.
		assertEquals("[OnLogin true, OnLogout, OnLoginFailed true, OnLoginFailed false]", ShadowNative.calls.toString());
	}

	@Test
	public void resolutionResults() {
		wrapper.DoLogout();
		// With true the failure carries a resolution, so the wrapper starts the sign-in screen
		// under request 1001 and a RESULT_OK result connects.
		GoogleApiClient.failNextConnection(4, true);
		wrapper.DoLogin();
		idle();
		Intent signIn = nextStarted(GoogleApiClient.ACTION_SIGN_IN, 1001);
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, null);
		idle();
		assertTrue(wrapper.IsConnected());

		// Scripted before the logout; logging out makes no connection attempt, so the failure
		// waits for the following DoLogin.
		GoogleApiClient.failNextConnection(4, true);
		wrapper.DoLogout();
		wrapper.DoLogin();
		idle();
		// A sign-in-failed result leaves the player signed out and is reported as OnLoginFailed
		// false.
		shadowOf(activity).receiveResult(nextStarted(GoogleApiClient.ACTION_SIGN_IN, 1001), GamesActivityResultCodes.RESULT_SIGN_IN_FAILED, null);
		// No failure is scripted now, so this login connects and reports OnLogin false.
		wrapper.DoLogin();
		idle();
		// A reconnect-required result disconnects and reports OnLogout.
		shadowOf(activity).receiveResult(signIn, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
		assertFalse(wrapper.IsConnected());
		assertEquals("[OnLogin true, OnLogout, OnLogin false, OnLogout, OnLoginFailed false, OnLogin false, OnLogout]",
				ShadowNative.calls.toString());
	}

	@Test
	public void achievementsAreCachedUnlockedAndIncremented() {
		GoogleAchievements achievements = ReflectionHelpers.getField(activity, "m_GoogleAchievements");
		// Launch's sign-in already filled the cache, and the inline executor means that download
		// has finished.
		assertTrue(achievements.IsAchievementsCached());

		achievements.UnlockAchievement("CgkIqsta_first_quest");
		achievements.IncAchievement("CgkIqsta_explorer", 4);
		// After the 4-step increment this -2 call leaves explorer at 4 steps, as the refreshed
		// cache shows.
		achievements.IncAchievement("CgkIqsta_explorer", -2);
		// Refreshing the cache picks up the unlock and the steps; cached order follows definition
		// order.
		achievements.StartDownloadAchievements();
		idle();
		GoogleAchievement[] cached = achievements.GetCachedAchievements();
		assertTrue(cached[0].unlocked);
		assertFalse(cached[1].unlocked);
		// explorer stands at 4 of 10 steps and so stays locked.
		assertArrayEquals(new int[] { 4, 10 }, new int[] { cached[1].steps, cached[1].totalSteps });

		achievements.IncAchievement("CgkIqsta_explorer", 6);
		// Six more steps make 10 of 10, which unlocks explorer in the store.
		assertEquals(Achievement.STATE_UNLOCKED, stored(1).getState());

		achievements.ShowAchievementsUI();
		// The wrapper's achievements screen uses request 1001.
		nextStarted(Achievements.ACTION_SHOW_ACHIEVEMENTS, 1001);
	}

	@Test
	public void achievementsUiSignsInFirst() {
		GoogleAchievements achievements = ReflectionHelpers.getField(activity, "m_GoogleAchievements");
		wrapper.DoLogout();
		achievements.ShowAchievementsUI();
		// Signed out, the request starts nothing yet; the sign-in it triggers runs on the looper.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		idle();
		assertTrue(wrapper.IsConnected());
		nextStarted(Achievements.ACTION_SHOW_ACHIEVEMENTS, 1001);
		// Once connected exactly one achievements screen has opened, with no second start left
		// over.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void engineGamesServicesByName() {
		GooglePlayGamesServices games = ReflectionHelpers.getField(activity, "m_GamesServices");
		games.signOut();
		// signOut and then signIn reconnect once the looper idles.
		games.signIn();
		idle();
		assertTrue(games.isConnected());

		games.unlockAchievement("achievement_missing");
		// An unknown name leaves the first stored achievement revealed.
		assertEquals(Achievement.STATE_REVEALED, stored(0).getState());
		games.unlockAchievement("achievement_first_quest");
		games.incrementAchievement("achievement_explorer", 3);
		assertEquals(Achievement.STATE_UNLOCKED, stored(0).getState());
		// achievement_first_quest unlocks stored entry 0 and achievement_explorer adds 3 steps to
		// entry 1.
		assertEquals(3, stored(1).getCurrentSteps());

		games.showAchievementsUI();
		// The engine's services start their achievements screen under 1002, not the wrapper's
		// 1001.
		nextStarted(Achievements.ACTION_SHOW_ACHIEVEMENTS, 1002);

		games.signOut();
		controller.pause().stop().restart().start().resume();
		idle();
		assertFalse(games.isConnected());
		games.showAchievementsUI();
		// Still signed out after the resume, showAchievementsUI starts no screen at once.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void resolutionThatCannotStartTriesAgain() {
		// A failure whose resolution throws SendIntentException when started.
		ConnectionResult unsendable = new ConnectionResult(4, new Intent(GoogleApiClient.ACTION_SIGN_IN)) {
			@Override
			public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
				throw new IntentSender.SendIntentException();
			}
		};
		wrapper.DoLogout();
		wrapper.onConnectionFailed(unsendable);
		idle();
		// The wrapper answers a resolution it can't start by connecting again, which succeeds
		// because no failure is scripted.
		assertTrue(wrapper.IsConnected());

		GooglePlayGamesServices games = ReflectionHelpers.getField(activity, "m_GamesServices");
		games.onConnectionFailed(unsendable);
		games.onConnectionFailed(new ConnectionResult(4, new Intent(GoogleApiClient.ACTION_SIGN_IN)));
		// After the unsendable result and then a sendable one, the next started screen is the
		// sign-in under 1001.
		nextStarted(GoogleApiClient.ACTION_SIGN_IN, 1001);
	}
}
