// Stand-in for InMobi's SDK (not served under this name): its one-time start.
package com.zalvebex.im.commons;

import android.app.Activity;
import android.util.Log;

public final class InMobi {
	public static void initialize(Activity activity, String appId) {
		Log.i("InMobi", "initialize " + appId);
	}
}
