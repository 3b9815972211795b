// Stand-in for the ad SDK (not served under this name): offer and reward details.
package com.zalvebex;

public class VGOfferInfo {
}
