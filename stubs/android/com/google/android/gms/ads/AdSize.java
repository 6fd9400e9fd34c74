// Stand-in for com.google.android.gms.ads.AdSize of Google Mobile Ads (play-services-ads), which
// is not available here. Only the members the app uses.
package com.google.android.gms.ads;

/**
 * The size of a banner in density-independent pixels.
 */
public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
