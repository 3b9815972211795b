// Stand-in for the ad SDK (not served under this name): a major.minor.patch version.
package com.zalvebex.ads;

public class APIVersion {
	public final int major;
	public final int minor;
	public final int patch;

	public APIVersion(int major, int minor, int patch) {
		this.major = major;
		this.minor = minor;
		this.patch = patch;
	}

	@Override
	public String toString() {
		return major + "." + minor + "." + patch;
	}
}
