// Stand-in for com.google.android.gms.ads.AdListener of Google Mobile Ads (play-services-ads),
// which is not available here. Only the members the app uses.
package com.google.android.gms.ads;

/**
 * Ad events; the app overrides the ones it needs.
 */
public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
