// Stand-in for the licence library (not served here): the obfuscator a policy stores its data with.
package com.google.android.vending.licensing;

public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
