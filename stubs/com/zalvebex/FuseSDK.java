// Stand-in for the ad SDK (not served under this name). A session start answers its listener on
// the main looper (session started, then game configuration received); the configuration and
// the notification state are set up by a run or a test, as the SDK's console would.
package com.zalvebex;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public final class FuseSDK {
	private static HashMap<String, String> sGameConfiguration = new HashMap<String, String>();
	private static boolean sNotificationAvailable;

	public static void setGameConfiguration(HashMap<String, String> configuration) {
		sGameConfiguration = configuration;
	}

	public static void setNotificationAvailable(boolean available) {
		sNotificationAvailable = available;
	}

	public static void startSession(String key, Activity activity, final FuseSDKListener listener) {
		Log.i("FuseSDK", "startSession " + key);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.sessionStartReceived();
				listener.gameConfigurationReceived();
			}
		});
	}

	public static HashMap<String, String> getGameConfiguration() {
		return sGameConfiguration;
	}

	public static boolean isNotificationAvailable() {
		return sNotificationAvailable;
	}
}
