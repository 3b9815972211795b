// Stand-in for Google Play services (not served here): a plain in-memory sign-in service.
// connect() signs the player in and answers every registered callback on the main looper,
// unless the account has been told to fail the next connection.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

/**
 * Simulates sign-in in memory. connect() takes the error set by failNextConnection, clears it, and
 * posts the outcome to the main looper, where every failure listener or every connection callback
 * is answered. Unlike Play services, where these choose what the client connects to, the Builder
 * ignores its context, APIs and scopes.
 */
public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient mClient = new GoogleApiClient();

		public Builder(Context context) {
		}

		public Builder addApi(Object api, Object options) {
			return this;
		}

		public Builder addScope(Object scope) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mClient.registerConnectionCallbacks(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mClient.mFailedListeners.add(listener);
			return this;
		}

		public GoogleApiClient build() {
			return mClient;
		}
	}

	private static final String TAG = "GoogleApiClient";
	public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";

	private static int sFailNextError = 0;
	private static boolean sFailNextWithResolution;

	private final ArrayList<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
	private final ArrayList<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private boolean mConnecting;
	private boolean mConnected;

	/** As the device's account state would: the next connect fails with errorCode. */
	public static void failNextConnection(int errorCode, boolean withResolution) {
		sFailNextError = errorCode;
		sFailNextWithResolution = withResolution;
	}

	public void registerConnectionCallbacks(ConnectionCallbacks callbacks) {
		mCallbacks.add(callbacks);
	}

	public void connect() {
		if (mConnected || mConnecting)
			return;
		mConnecting = true;
		final int error = sFailNextError;
		final boolean resolvable = sFailNextWithResolution;
		sFailNextError = 0;
		mMainHandler.post(new Runnable() {
			public void run() {
				if (!mConnecting)
					return;
				mConnecting = false;
				if (error != 0) {
					Log.i(TAG, "Connection failed: " + error);
					ConnectionResult result = new ConnectionResult(error, resolvable ? new Intent(ACTION_SIGN_IN) : null);
					for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(mFailedListeners))
						listener.onConnectionFailed(result);
					return;
				}
				mConnected = true;
				Log.i(TAG, "Player signed in");
				for (ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks>(mCallbacks))
					callbacks.onConnected(null);
			}
		});
	}

	public void disconnect() {
		mConnecting = false;
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public boolean isConnecting() {
		return mConnecting;
	}
}
