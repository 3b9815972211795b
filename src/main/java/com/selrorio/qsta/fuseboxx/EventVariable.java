/*
 * Named numeric value for a Fuseboxx event; a repeated key keeps the last value when converted.
 */
package com.selrorio.qsta.fuseboxx;

public class EventVariable {
	public String key;
	public double value;
}
