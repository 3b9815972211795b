// Stand-in for InMobi's SDK (not served under this name): why an ad failed to load.
package com.zalvebex.im.monetization;

public enum IMErrorCode {
	INVALID_REQUEST,
	INTERNAL_ERROR,
	NETWORK_ERROR,
	NO_FILL
}
