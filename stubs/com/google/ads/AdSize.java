// Stand-in for the ad SDK's AdSize: the ad service is not rebuilt here, only the one size the app names.
package com.google.ads;

public final class AdSize {

	/**
	 * Carries no width or height, unlike the SDK's AdSize, which reports both.
	 */
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
