/*
 * String key-value pair for an analytics event; for a repeated key the last value is kept.
 */
package com.selrorio.qsta.flurry;

public class EventParameter {
	public String key;
	public String value;
}
