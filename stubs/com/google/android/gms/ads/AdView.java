/*
 * Stand-in for the ad service's banner view (the service is not rebuilt here): an empty view
 * that never loads an ad, so the screens that add it run without the service.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
		// Hidden at once here, unlike the real AdView, which stays visible.
		setVisibility(GONE);
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String id) {
	}

	public void loadAd(AdRequest request) {
	}
}
