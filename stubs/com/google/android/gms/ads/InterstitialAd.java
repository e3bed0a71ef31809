/*
 * Stand-in for the ad service's full-screen ad (the service is not rebuilt here): no ad ever
 * loads, so isLoaded stays false and show does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	public boolean isLoaded() {
		// Always false here, while the real one turns true once an ad has loaded.
		return false;
	}

	public void show() {
	}
}
