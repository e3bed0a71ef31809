/*
 * Every screen extends this class. The first onCreate in a process registers one lifecycle
 * listener with the Application, and all locking state is static, so every screen shares it. The
 * listener keeps a list of the app's live activities and a count of started ones. When the last
 * one stops, it finishes them all, unless the stop comes from a configuration change or a
 * DO_NOT_LOCK launch. startActivityForResult raises the DO_NOT_LOCK flag, and the next screen that
 * starts lowers it. onCreate sets prefs and r after super, so subclasses can use them once their
 * own super.onCreate returns.
 */
package com.draririo.hideitpro.hidefile.hidepicture.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Base of the app's screens. It holds the prefs and resources, shows toasts and errors, and locks
 * the vault: when the app leaves the foreground every open screen of the app is closed, so coming
 * back starts again from the disguise and asks for the PIN. A screen that opens another app under
 * request code DO_NOT_LOCK (a media player) keeps the vault open until it comes back.
 */
public class LogoutAct extends ActionBarActivity {
	public static final int DO_NOT_LOCK = 100;

	private static Application watchedApp;
	/**
	 * Started minus stopped screens; it never stays below 0, because the stop handler resets it.
	 */
	private static int startedCount = 0;
	/**
	 * Set just before a DO_NOT_LOCK launch and cleared when any of the app's screens starts again,
	 * so it spares one trip out of the app.
	 */
	private static boolean doNotLock = false;
	private static final ArrayList<Activity> openActivities = new ArrayList<Activity>();

	/**
	 * Counts the app's started screens (all of them, not only LogoutAct ones, so opening the
	 * folder picker is not leaving the app).
	 */
	private static final Application.ActivityLifecycleCallbacks LOCK = new Application.ActivityLifecycleCallbacks() {
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			openActivities.add(activity);
		}

		public void onActivityStarted(Activity activity) {
			// The screen that registered the listener had already passed its created callback, so
			// it is added here instead.
			if (!openActivities.contains(activity)) {
				openActivities.add(activity);
			}
			startedCount++;
			doNotLock = false;
		}

		public void onActivityStopped(Activity activity) {
			startedCount--;
			// Example: screen A opens B, and B starts (count 2) before A stops (count 1), so
			// nothing closes. Pressing home then stops B, the count reaches 0, and every listed
			// screen finishes.
			if (startedCount <= 0 && !doNotLock && !activity.isChangingConfigurations()) {
				startedCount = 0;
				// Iterates over a copy because finishing screens leads to onActivityDestroyed,
				// which changes the list.
				for (Activity open : new ArrayList<Activity>(openActivities)) {
					open.finish();
				}
			}
		}

		public void onActivityDestroyed(Activity activity) {
			openActivities.remove(activity);
		}

		public void onActivityResumed(Activity activity) {
		}

		public void onActivityPaused(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	};

	protected PrefrenceManagerActivity prefs;
	protected Resources r;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A different Application object means a new process, so the static state is reset and the
		// listener is registered once for it.
		if (watchedApp != getApplication()) {
			watchedApp = getApplication();
			startedCount = 0;
			openActivities.clear();
			watchedApp.registerActivityLifecycleCallbacks(LOCK);
		}
		prefs = new PrefrenceManagerActivity(this);
		r = getResources();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		if (requestCode == DO_NOT_LOCK) {
			doNotLock = true;
		}
		super.startActivityForResult(intent, requestCode, options);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public void showError(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void showError(int resId) {
		showError(getString(resId));
	}
}
