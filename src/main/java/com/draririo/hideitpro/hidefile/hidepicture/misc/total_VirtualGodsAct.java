/*
 * Screen where the user completes Tapjoy offers to earn "gold" that removes ads. Each time it
 * resumes, it reads the Tapjoy point balance, spends all of it, and adds the spent amount to a
 * running total kept in default shared preferences. It then posts a runnable to the main-thread
 * handler that shows how much is left and turns ads off once fewer than 5 remain. onCreate must
 * set pref, pointsEarned, trans and handle before any update runs, because the runnable uses all
 * four.
 */
package com.draririo.hideitpro.hidefile.hidepicture.misc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.util.PrefrenceManagerActivity;

public class total_VirtualGodsAct extends Activity {

	/**
	 * Target total; left is this minus the stored earned total.
	 */
	static final int POINTS_REQUIRED = 150;

	Animation trans;
	TextView pointsEarned;
	Handler handle;
	Prefs pref;

	static class TapJoy {
		public static final String appID = "YOUR_TAPJOY_APP_ID";
		public static final String secretKey = "YOUR_TAPJOY_SECRET_KEY";
	}

	/**
	 * Posted through handle so the view changes run on the thread that created the handler in
	 * onCreate.
	 */
	Runnable updatePointsLeft = new Runnable() {

		@Override
		public void run() {

			int left = pref.pointsLeftToEarn();
			pointsEarned.setText("Gold left to earn : " + left);
			pointsEarned.startAnimation(trans);

			// With 147 earned, left is 150 - 147 = 3, which is below 5, so ads are hidden; left
			// can also go negative if more than 150 is earned.
			if (left < 5) {

				pointsEarned
						.setText("Hurray !! No more ads. Kindly restart the app");
				pointsEarned.setBackgroundColor(0xFF249500);
				pointsEarned.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
				hideAds();

			}

		}
	};

	private void hideAds() {

		new PrefrenceManagerActivity(this).showAds(false);
		showToast("Hurray !! no more ads.");
	}

	class Prefs {

		private SharedPreferences prefs;

		public Prefs(Context act) {

			prefs = PreferenceManager.getDefaultSharedPreferences(act);
		}

		/**
		 * Reads the current total and writes it back with the increment; commit writes
		 * synchronously and returns whether the write succeeded.
		 */
		public boolean addPointsEarned(int add) {
			int preValue = pointsEarned();
			return prefs.edit()
					.putInt("virtualCurrencyPointsEarned", preValue + add)
					.commit();
		}

		public int pointsEarned() {

			return prefs.getInt("virtualCurrencyPointsEarned", 0);
		}

		public int pointsLeftToEarn() {
			return POINTS_REQUIRED - pointsEarned();
		}
	}

	private void showTapJoy() {
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	private void showToast(String mssg) {
		Toast.makeText(this, mssg, Toast.LENGTH_LONG).show();
	}

	// Spends the Tapjoy points and stores them locally as earned gold
	private void spendPoints(final int pointsEarn) {

		TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointsEarn,
				new TapjoySpendPointsNotifier() {

					@Override
					public void getSpendPointsResponse(String arg0, int arg1) {
						// The local total grows only after Tapjoy confirms the spend; on failure
						// nothing is stored, so the points stay on Tapjoy for the next resume.
						pref.addPointsEarned(pointsEarn);
						try {
							updatePointsLeftCounter();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void getSpendPointsResponseFailed(String arg0) {
					}
				});

	}

	private void updatePointsLeftCounter() {
		handle.post(updatePointsLeft);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = new Prefs(this);
		setTitle("Complete Offers and Earn Gold");
		setContentView(R.layout.total_virtual_goods);

		TextView completeOffers = (TextView) findViewById(R.id.total_textView4);

		pointsEarned = (TextView) findViewById(R.id.total_textView1);

		handle = new Handler();

		// Moves the view 2.5 pixels right, and the cycle interpolator turns that into 7
		// back-and-forth shakes over 1000 ms.
		trans = new TranslateAnimation(0, 2.5f, 0, 0);
		trans.setDuration(1000);
		trans.setInterpolator(new CycleInterpolator(7));

		completeOffers.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showTapJoy();
			}
		});

		// Shows the stored count at once, before any Tapjoy response arrives.
		updatePointsLeftCounter();

		// This creates the connect instance that onResume, which runs after onCreate, uses to
		// fetch points.
		TapjoyConnect.requestTapjoyConnect(this, TapJoy.appID,
				TapJoy.secretKey);

	}

	@Override
	public void onResume() {

		super.onResume();

		spendTapjoyPoints();
	}

	public void spendTapjoyPoints() {
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(
				new TapjoyNotifier() {

					@Override
					public void getUpdatePoints(String arg0, int arg1) {
						// A zero balance skips the spend, so the counter is not refreshed and its
						// text is left as it was.
						if (arg1 > 0) {

							spendPoints(arg1);
						}

					}

					@Override
					public void getUpdatePointsFailed(String arg0) {
					}
				});

	}
}
