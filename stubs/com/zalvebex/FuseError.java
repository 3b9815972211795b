// Stand-in for the ad SDK (not served under this name): an error with its numeric code.
package com.zalvebex;

public class FuseError {
	public final int errorCode;

	public FuseError(int errorCode) {
		this.errorCode = errorCode;
	}
}
