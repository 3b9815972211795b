// Stand-in for the ad SDK's mediation (not served under this name): what an adapter reports.
package com.zalvebex.ads.adapters;

public interface AdAdapterListener {
	void onAdAvailable(AdAdapter adapter);
	void onAdFailedToLoad(AdAdapter adapter);
	void onAdDisplayed(AdAdapter adapter);
	void onAdClicked(AdAdapter adapter);
	void onWillLeaveApp(AdAdapter adapter);
	void onRewardedVideoCompleted(AdAdapter adapter);
	void onAdClosed(AdAdapter adapter);
}
