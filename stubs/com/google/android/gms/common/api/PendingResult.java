// Stand-in for Google Play services (not served here): a result that is already there.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public class PendingResult<R> {
	private final R mResult;

	public PendingResult(R result) {
		mResult = result;
	}

	public R await(long time, TimeUnit unit) {
		return mResult;
	}
}
