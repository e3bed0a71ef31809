/*
 * Stand-in for the offer-wall service (the service is not rebuilt here). The balance starts at 0
 * points and no offer can be completed; only a test's own call to awardTapPoints adds points.
 * The offer wall is a plain dialog that says no offers are available.
 */
package com.tapjoy;

import android.app.AlertDialog;
import android.content.Context;

public class TapjoyConnect {
	private static TapjoyConnect instance;
	private final Context context;
	private int points = 0;

	private TapjoyConnect(Context context) {
		this.context = context;
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		int kept = instance == null ? 0 : instance.points;
		instance = new TapjoyConnect(context);
		instance.points = kept;
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void showOffers() {
		new AlertDialog.Builder(context).setTitle("Offers")
				.setMessage("No offers are available").setPositiveButton(android.R.string.ok, null).show();
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		// This stub answers at once on the caller's thread, while the Tapjoy SDK asks its server
		// and calls back later.
		notifier.getUpdatePoints("Gold", points);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount <= 0 || amount > points) {
			notifier.getSpendPointsResponseFailed("Not enough points");
			return;
		}
		points -= amount;
		notifier.getSpendPointsResponse("Gold", points);
	}

	public void awardTapPoints(int amount) {
		points += amount;
	}
}
