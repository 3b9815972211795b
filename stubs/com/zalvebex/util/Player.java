// Stand-in for the ad SDK (not served under this name): a friend in the player's list.
package com.zalvebex.util;

public class Player {
}
