// Stand-in for the ad SDK (not served under this name): why an ad provider has no ad.
package com.zalvebex.util;

public enum FuseProviderError {
	PROVIDER_NO_FILL,
	PROVIDER_ADAPTER_ERROR,
	PROVIDER_UNDEFINED
}
