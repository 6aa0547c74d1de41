// Stand-in for Google Mobile Ads (not the real SDK): the banner size.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Carries no size, unlike the SDK's BANNER of 320 by 50.
	 */
	public static final AdSize BANNER = new AdSize();
}
