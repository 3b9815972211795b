// Stand-in for InMobi's SDK (not served under this name): what an interstitial tells.
package com.zalvebex.im.monetization;

import java.util.Map;

public interface IMInterstitialListener {
	void onInterstitialLoaded(IMInterstitial interstitial);
	void onInterstitialFailed(IMInterstitial interstitial, IMErrorCode errorCode);
	void onShowInterstitialScreen(IMInterstitial interstitial);
	void onInterstitialInteraction(IMInterstitial interstitial, Map<String, String> params);
	void onLeaveApplication(IMInterstitial interstitial);
	void onDismissInterstitialScreen(IMInterstitial interstitial);
}
