/*
 * One string entry of the game configuration, as getGameConfiguration returns one per map entry.
 */
package com.selrorio.qsta.fuseboxx;

public class GameParameter {
	public String key;
	public String value;
}
