/*
 * Owns the Play Games GoogleApiClient and reports sign-in outcomes to native code. The constructor
 * joins the activity's LifeCycle, through which onCreate builds the client, onStart auto-connects,
 * onStop disconnects and onActivityResult finishes error resolution. Three flags steer it.
 * mEnableAutoconnect decides whether onStart logs in, mResolvingError blocks new connects while a
 * resolution screen is open, and mReportLoginFailed tells native whether a failure should be
 * shown.
 */
package com.selrorio.qsta;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.selrorio.SelrorioActivity;
import com.selrorio.ILifeCycle;
import com.selrorio.LifeCycle;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;

public class PlayServicesWrapper implements ILifeCycle, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private static final String TAG = "PlayServicesWrapper";

	/**
	 * Request code used to match the resolution screen's result in onActivityResult.
	 */
	private static final int REQUEST_RESOLVE_ERROR = 1001;

	private boolean mResolvingError = false;
	private boolean mEnableAutoconnect = true;
	/**
	 * Example: onStart calls DoLogin, which sets this true, and then onStart sets it false, so an
	 * automatic login failure reaches native as OnLoginFailed(true); a DoLogin from elsewhere
	 * leaves it true and the failure is reported.
	 */
	private boolean mReportLoginFailed = true;

	/**
	 * Null until the LifeCycle onCreate callback builds it; onStart and onStop guard against that.
	 */
	private GoogleApiClient mGoogleApiClient = null;
	Games.GamesOptions mGamesApiOptions = Games.GamesOptions.builder().build();
	SelrorioActivity mActivity;

	public PlayServicesWrapper(SelrorioActivity activity) {
		Log.e(TAG, "Created");
		mActivity = activity;

		LifeCycle lc = mActivity.GetLifeCycle();
		if (lc != null) {
			Log.e(TAG, "AddClient");
			lc.AddClient(this);
		}
	}

	public static native void OnCreatedNative(PlayServicesWrapper playServices);
	public static native void OnLogin(boolean inProgress);
	public static native void OnLoginFailed(boolean suppress);
	public static native void OnLogout();

	public void DoLogout() {
		// Cleared first so the next onStart does not sign back in.
		mEnableAutoconnect = false;

		if (mGoogleApiClient.isConnected()) {
			Games.signOut(mGoogleApiClient);
		}

		mGoogleApiClient.disconnect();
		OnLogout();
	}

	public void DoLogin() {
		// Skipped while a resolution screen is open or a connect is running, so at most one
		// attempt is pending.
		if (!mResolvingError && !mGoogleApiClient.isConnecting()) {
			Log.e(TAG, "Connecting");
			mReportLoginFailed = true;
			mGoogleApiClient.connect();
		}
	}

	public void LoginFailed() {
		OnLoginFailed(!mReportLoginFailed);
	}

	public void SetEnableAutoconnect(boolean enable) {
		Log.e(TAG, "SetEnableAutoconnect " + enable);
		mEnableAutoconnect = enable;
	}

	public void InitJNI() {
		OnCreatedNative(this);
	}

	public boolean IsConnected() {
		return mGoogleApiClient.isConnected();
	}

	GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}


	@Override
	public void onConnected(Bundle bundle) {
		Log.e(TAG, "onConnected");
		// Passes the autoconnect flag to native.
		OnLogin(mEnableAutoconnect);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.e(TAG, "onConnectionSuspended");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.e(TAG, "onConnectionFailed " + result.getErrorCode());

		// Only one resolution runs at a time; mResolvingError is cleared in onActivityResult, or
		// when the resolution cannot be started.
		if (!mResolvingError) {
			if (result.hasResolution()) {
				try {
					mResolvingError = true;
					result.startResolutionForResult(mActivity, REQUEST_RESOLVE_ERROR);
				} catch (IntentSender.SendIntentException e) {
					// The screen could not be shown, so the flag is cleared and a plain connect is
					// retried.
					mResolvingError = false;
					DoLogin();
				}
			} else {
				Log.e(TAG, "no resolution: ");
				mResolvingError = false;
				LoginFailed();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, "onActivityResult " + requestCode + " " + resultCode);

		if (requestCode == REQUEST_RESOLVE_ERROR) {
			mResolvingError = false;

			// Any result code not matched below, such as a cancel, only clears the resolution
			// flag.
			if (resultCode == Activity.RESULT_OK) {
				Log.e(TAG, "Result ok");

				if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
					Log.e(TAG, "Connecting");
					mGoogleApiClient.connect();
				}
			} else if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
				mEnableAutoconnect = false;
				mGoogleApiClient.disconnect();
				OnLogout();
			} else if (resultCode == GamesActivityResultCodes.RESULT_SIGN_IN_FAILED || resultCode == GamesActivityResultCodes.RESULT_NETWORK_FAILURE || resultCode == GamesActivityResultCodes.RESULT_APP_MISCONFIGURED) {
				LoginFailed();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e(TAG, "onCreate");

		// Built with default Games options and the games scope, reporting to this object's
		// callbacks.
		mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
				.addApi(Games.API, mGamesApiOptions)
				.addScope(Games.SCOPE_GAMES)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onStart() {
		if (mEnableAutoconnect && mGoogleApiClient != null) {
			DoLogin();
			mReportLoginFailed = false;
		}
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	/**
	 * Disconnects on every stop; onStart reconnects only if autoconnect is still enabled.
	 */
	@Override
	public void onStop() {
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	public void onDestroy() {
	}
}
