// Stand-in for the ad SDK's mediation (not served under this name): the base of an ad network's
// adapter. The mediation creates it, sets its listener and reward rule, and drives it.
package com.zalvebex.ads.adapters;

import android.app.Activity;
import android.content.Context;

import com.zalvebex.ads.APIVersion;
import com.zalvebex.util.FuseProviderError;

import java.util.HashMap;

public abstract class AdAdapter {
	protected boolean isRewarded;
	/** Milliseconds a rewarded ad must stay on screen. */
	protected long rewardTimer;
	protected FuseProviderError error;
	private AdAdapterListener mListener;

	public AdAdapter(Context context, int id) {
	}

	public AdAdapterListener getListener() {
		return mListener;
	}

	public void setListener(AdAdapterListener listener) {
		mListener = listener;
	}

	public abstract String getName();
	public abstract boolean displayAd();
	public abstract boolean isAdAvailable();
	public abstract boolean loadAd();
	public abstract boolean isCapableOfLoading();
	public abstract void onSettingsUpdated(Activity activity, HashMap<String, String> settings);
	public abstract APIVersion providerVersion();
	public abstract APIVersion minimumAPIVersion();
	public abstract APIVersion adapterVersion();
}
