/*
 * Robolectric tests of InMobiAdAdapter's load, show, failure and reward paths, driven as the ad
 * SDK's mediation would drive it. InMobiExample's printing listener records each callback name in
 * order, so every test compares the complete callback sequence. IMInterstitial's test controls
 * script a failed load or close the ad on screen.
 */
package com.zalvebex.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zalvebex.im.monetization.IMErrorCode;
import com.zalvebex.im.monetization.IMInterstitial;
import com.zalvebex.util.FuseProviderError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InMobiAdAdapterTest {
	private final List<String> calls = new ArrayList<String>();
	private Activity activity;
	private InMobiAdAdapter adapter;

	@Before
	public void create() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		adapter = new InMobiAdAdapter(activity, 1);
		adapter.setListener(InMobiExample.printing(calls));
	}

	private boolean configureAndLoad() {
		HashMap<String, String> settings = new HashMap<String, String>();
		settings.put("inmobi_property_id", "qsta-property");
		adapter.onSettingsUpdated(activity, settings);
		boolean loading = adapter.loadAd();
		// Loading completes on the main looper, so the idle must come before availability is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		return loading;
	}

	@Test
	public void loadsShowsAndCloses() {
		// Without settings that supply a property id, loadAd refuses.
		assertFalse(adapter.loadAd());
		assertTrue(configureAndLoad());
		assertTrue(adapter.isAdAvailable());
		assertTrue(adapter.displayAd());
		// Closing the shown ad ends the sequence with onAdClosed.
		IMInterstitial.closeShown();
		assertEquals("[onAdAvailable, onAdDisplayed, onAdClosed]", calls.toString());
	}

	@Test
	public void displayWithoutAdIsNoFill() {
		IMInterstitial.failNextLoad(IMErrorCode.NO_FILL);
		configureAndLoad();
		assertFalse(adapter.isAdAvailable());
		assertFalse(adapter.displayAd());
		// The no-fill code becomes PROVIDER_NO_FILL, and the listener hears only onAdFailedToLoad.
		assertEquals(FuseProviderError.PROVIDER_NO_FILL, adapter.error);
		assertEquals("[onAdFailedToLoad]", calls.toString());
	}

	@Test
	public void failuresMapToProviderErrors() {
		// An internal error maps to the adapter-error code and a network error to undefined.
		adapter.onInterstitialFailed(null, IMErrorCode.INTERNAL_ERROR);
		assertEquals(FuseProviderError.PROVIDER_ADAPTER_ERROR, adapter.error);
		adapter.onInterstitialFailed(null, IMErrorCode.NETWORK_ERROR);
		assertEquals(FuseProviderError.PROVIDER_UNDEFINED, adapter.error);
	}

	private void showFor(long millis) {
		adapter.onShowInterstitialScreen(null);
		// Backdates the recorded display start so the dismiss sees the ad on screen for millis.
		ReflectionHelpers.setField(adapter, "mStartDisplayTime", new Date(new Date().getTime() - millis));
		adapter.onDismissInterstitialScreen(null);
	}

	@Test
	public void rewardOnlyForRewardedAdShownLongerThanTimer() {
		adapter.rewardTimer = 30000;
		showFor(60000);
		adapter.isRewarded = true;
		showFor(10000);
		// With a 30000 ms timer, 60000 ms unrewarded earns nothing, 10000 ms rewarded is too
		// short, and 60000 ms rewarded fires onRewardedVideoCompleted before onAdClosed.
		showFor(60000);
		// Interaction and leaving the app are reported as onAdClicked and onWillLeaveApp.
		adapter.onInterstitialInteraction(null, null);
		adapter.onLeaveApplication(null);
		assertEquals("[onAdDisplayed, onAdClosed, onAdDisplayed, onAdClosed, onAdDisplayed, onRewardedVideoCompleted, onAdClosed, onAdClicked, onWillLeaveApp]",
				calls.toString());
	}
}
