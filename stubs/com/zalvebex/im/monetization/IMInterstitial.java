// Stand-in for InMobi's SDK (not served under this name): an interstitial that loads on the main
// looper (READY, or failed with the error code it was told by failNextLoad), shows, and closes
// when the player closes the ad on screen (closeShown).
package com.zalvebex.im.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public class IMInterstitial {
	public enum State { INIT, LOADING, READY, ACTIVE }

	private static final String TAG = "IMInterstitial";
	private static IMErrorCode sFailNext = null;
	private static IMInterstitial sShown = null;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private String mAppId;
	private State mState = State.INIT;
	private IMInterstitialListener mListener;

	public IMInterstitial(Activity activity, String appId) {
		mAppId = appId;
	}

	/** As the ad network would answer: the next load fails with errorCode. */
	public static void failNextLoad(IMErrorCode errorCode) {
		sFailNext = errorCode;
	}

	public void setIMInterstitialListener(IMInterstitialListener listener) {
		mListener = listener;
	}

	public void setRequestParams(Map<String, String> params) {
		Log.i(TAG, "request params " + params);
	}

	public void setAppId(String appId) {
		mAppId = appId;
	}

	public State getState() {
		return mState;
	}

	public void loadInterstitial() {
		mState = State.LOADING;
		final IMErrorCode failure = sFailNext;
		sFailNext = null;
		Log.i(TAG, "loading for " + mAppId);
		mMainHandler.post(new Runnable() {
			public void run() {
				if (failure != null) {
					mState = State.INIT;
					mListener.onInterstitialFailed(IMInterstitial.this, failure);
				} else {
					mState = State.READY;
					mListener.onInterstitialLoaded(IMInterstitial.this);
				}
			}
		});
	}

	public void show() {
		if (mState != State.READY)
			return;
		mState = State.ACTIVE;
		sShown = this;
		mListener.onShowInterstitialScreen(this);
	}

	/** The player closes the ad on screen. */
	public static void closeShown() {
		IMInterstitial shown = sShown;
		if (shown == null)
			return;
		sShown = null;
		shown.mState = State.INIT;
		shown.mListener.onDismissInterstitialScreen(shown);
	}
}
