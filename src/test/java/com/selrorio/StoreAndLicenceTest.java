/*
 * Robolectric tests of billing and licensing on an activity that QuestStart launches against a
 * BillingService test store. Each test takes the GoogleIAP or GoogleLicenseChecker out of the
 * activity by reflection. For billing it hooks a synchronize callback that saves the delivered
 * product array in a field, so the assertions read what the last synchronization produced. The
 * store knows gold_pack and no_ads and owns nothing unless a PaidStore adds purchases.
 */
package com.selrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.BillingService;
import com.google.android.vending.licensing.Policy;
import com.selrorio.qsta.QuestActivity;
import com.selrorio.qsta.QuestStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StoreAndLicenceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Null until a synchronize callback fires; it stays null when nothing is delivered.
	 */
	private Object[] synchronizedProducts;

	/** A store where the player owns two purchases: only this test makes it paid. */
	static class PaidStore extends BillingService {
		PaidStore(Application app) {
			super(app);
			// One purchase carries its token under token and the other under purchaseToken; the
			// store's consume looks at token first and falls back to purchaseToken.
			mOwned.add("{\"productId\":\"gold_pack\",\"token\":\"t1\"}");
			mOwned.add("{\"productId\":\"no_ads\",\"purchaseToken\":\"t2\"}");
		}

		boolean ownsNothing() {
			return mOwned.isEmpty();
		}
	}

	private GoogleIAP startedIAP(BillingService store) {
		// launch binds the given store and idles the main looper, so the returned IAP is already
		// connected.
		QuestActivity activity = QuestStart.launch(store).get();
		GoogleIAP iap = ReflectionHelpers.getField(activity, "m_IAP");
		iap.SetSynchronizeCallback(objects -> synchronizedProducts = objects);
		return iap;
	}

	@Test
	public void productsAndPurchaseScreen() throws Exception {
		GoogleIAP iap = startedIAP(new BillingService(app));
		assertTrue(iap.IsOk());
		iap.SetProductList(new ArrayList<String>(Arrays.asList("gold_pack", "no_ads", "unknown")));
		iap.SynchronizeProducts();
		// Three ids were asked for but the catalogue has two, so unknown is dropped; the order
		// follows the request, gold_pack then no_ads.
		assertEquals(2, synchronizedProducts.length);
		assertEquals("no_ads", new JSONObject((String) synchronizedProducts[1]).getString("productId"));

		assertTrue(iap.BuyItem("gold_pack"));
		// BuyItem starts the store's pending purchase intent for a result on the current activity,
		// reached through the static context.
		ShadowActivity.IntentSenderRequest request = shadowOf((QuestActivity) SelrorioActivity.getContext()).getLastIntentSenderRequest();
		assertEquals(GoogleIAP.BUY_REQUEST, request.requestCode);
		// Sending the recorded request opens the purchase screen carrying the product id, which
		// the next asserts read.
		request.send();
		Intent screen = shadowOf(app).getNextStartedActivity();
		assertEquals(BillingService.ACTION_PURCHASE, screen.getAction());
		assertEquals("gold_pack", screen.getStringExtra("productId"));
		// Nothing is owned in this store, yet consuming everything still reports success.
		assertTrue(iap.ConsumeAllItems());
	}

	@Test
	public void consumesEveryOwnedPurchaseByEitherToken() {
		PaidStore store = new PaidStore(app);
		GoogleIAP iap = startedIAP(store);
		// t3 matches neither token, so the store answers item-not-owned and ConsumeItem reports
		// false.
		assertFalse(iap.ConsumeItem("t3"));
		assertTrue(iap.ConsumeAllItems());
		// Both purchases are gone, one matched by token and one by purchaseToken.
		assertTrue(store.ownsNothing());
	}

	@Test
	public void unboundOrEmptyListAnswersNothing() {
		GoogleIAP iap = startedIAP(new BillingService(app));
		iap.SetProductList(new ArrayList<String>());
		iap.SynchronizeProducts();
		// An empty product list gives no callback at all, not an empty array.
		assertNull(synchronizedProducts);

		// Built directly on a fresh activity instead of through launch; the asserts below expect
		// it refusing each call and never firing the callback.
		GoogleIAP unbound = new GoogleIAP(Robolectric.buildActivity(QuestActivity.class).setup().get());
		unbound.SetProductList(new ArrayList<String>(Arrays.asList("gold_pack")));
		unbound.SetSynchronizeCallback(objects -> synchronizedProducts = objects);
		unbound.SynchronizeProducts();
		assertFalse(unbound.IsOk());
		assertFalse(unbound.BuyItem("gold_pack"));
		assertFalse(unbound.ConsumeAllItems());
		assertNull(synchronizedProducts);
	}

	@Test
	public void licenceCheckIsRefusedAndRetryWaits() {
		GoogleLicenseChecker licence = ReflectionHelpers.getField(QuestStart.launch(new BillingService(app)).get(), "m_LicenseChecker");
		// Launch has already run one check, which ends finished and refused.
		assertTrue(licence.IsCheckFinished());
		assertFalse(licence.IsAllowed());

		licence.DoCheck();
		// A RETRY refusal marks the check unfinished again; it finishes, still refused, only once
		// the main looper runs its queued work.
		licence.dontAllow(Policy.RETRY);
		assertFalse(licence.IsCheckFinished());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(licence.IsCheckFinished());
		assertFalse(licence.IsAllowed());
	}
}
