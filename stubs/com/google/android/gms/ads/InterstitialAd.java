/*
 * Stand-in for the Google Mobile Ads SDK full-screen interstitial (ad service, not rebuilt):
 * a request marks an empty ad as loaded, and showing it uses it up. No ad server is reached and
 * nothing is drawn.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
	}
}
