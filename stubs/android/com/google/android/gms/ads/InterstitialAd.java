// Stand-in for com.google.android.gms.ads.InterstitialAd of Google Mobile Ads (play-services-ads),
// which is not available here. Only the members the app uses.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad that never shows anything. loadAd reports onAdLoaded from the main looper, as
 * the real load finishes later, so a listener set right after loadAd still hears it; show()
 * of a loaded ad reports onAdClosed at once.
 */
public class InterstitialAd {

	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		// The real InterstitialAd throws without an ad unit id; this loads anyway.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	/** Like the real ad, only a loaded ad shows, and only once. */
	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		if (adListener != null) {
			adListener.onAdClosed();
		}
	}
}
