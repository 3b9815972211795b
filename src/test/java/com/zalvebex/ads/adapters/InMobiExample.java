package com.zalvebex.ads.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zalvebex.im.monetization.IMInterstitial;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;

/**
 * Does the ad SDK mediation's part for the InMobi adapter: creates it with a listener that prints
 * each call, gives it settings and an activity, loads, waits for the ad, shows it and closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class InMobiExample {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		JUnitCore.main(InMobiExample.class.getName());
	}

	/** A listener that prints each call and adds its name to calls. */
	static AdAdapterListener printing(final List<String> calls) {
		return (AdAdapterListener) Proxy.newProxyInstance(AdAdapterListener.class.getClassLoader(),
				new Class<?>[] { AdAdapterListener.class }, (proxy, method, args) -> {
					System.out.println("listener: " + method.getName() + "(" + ((AdAdapter) args[0]).getName() + ")");
					if (calls != null)
						calls.add(method.getName());
					return null;
				});
	}

	@Test
	public void example() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		InMobiAdAdapter adapter = new InMobiAdAdapter(activity, 1);
		adapter.setListener(printing(null));
		System.out.println(adapter.getName() + " adapter " + adapter.adapterVersion() + ", provider "
				+ adapter.providerVersion() + ", needs API " + adapter.minimumAPIVersion());

		HashMap<String, String> settings = new HashMap<String, String>();
		settings.put("inmobi_property_id", "qsta-property");
		adapter.onSettingsUpdated(activity, settings);
		System.out.println("loadAd: " + adapter.loadAd());
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("isAdAvailable: " + adapter.isAdAvailable());
		System.out.println("displayAd: " + adapter.displayAd());
		IMInterstitial.closeShown();
		System.out.println("isAdAvailable after close: " + adapter.isAdAvailable() + ", error: " + adapter.error);
	}
}
