/*
 * Static helpers the tests use to act as a user and to build a finished vault. Most actions end
 * with idle(), so work posted to the main looper runs before the next assertion. dialog() always
 * returns the latest AlertDialog, so answer and the tests act on whatever was shown last.
 */
package com.draririo.hideitpro.hidefile.hidepicture.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.util.PrefrenceManagerActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * What the tests do as a user: run the main looper, press the keypad, answer dialogs, wait for
 * a task, follow the screen that opens; and a vault that setup has built.
 */
public class Ui {

	public static void idle() {
		// Runs every task queued on the main looper, including results an AsyncTask posts back.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the keypad's digit keys and then OK. */
	public static void enter(Activity a, String digits) {
		for (char c : digits.toCharArray()) {
			// Keypad ids are looked up by name, "ll" plus the digit: '4' gives ll4.
			a.findViewById(a.getResources().getIdentifier("ll" + c, "id", a.getPackageName())).performClick();
		}
		a.findViewById(R.id.ll_ok).performClick();
		idle();
	}

	public static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String message(AlertDialog d) {
		// String.valueOf turns a missing message into "null", so comparisons fail rather than
		// throw.
		return String.valueOf(shadowOf(d).getMessage());
	}

	/** Types an answer into the latest question dialog and presses OK. */
	public static void answer(String text) {
		AlertDialog d = dialog();
		((EditText) d.findViewById(R.id.total_editText1)).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Lets an AsyncTask's background work finish, until the activity starts another. */
	public static Intent waitForNextActivity(Activity a) {
		Intent intent = null;
		// Up to 500 rounds of running the looper and sleeping 10 ms, about five seconds in all,
		// giving background threads time to post. It returns null if nothing was started.
		for (int i = 0; i < 500 && intent == null; i++) {
			idle();
			intent = shadowOf(a).getNextStartedActivity();
			if (intent == null) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
		return intent;
	}

	public static Class<?> next(Activity a) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		// Also consumes the started intent, so the next call sees only later ones.
		return intent == null ? null : classOf(intent);
	}

	public static Class<?> classOf(Intent intent) {
		try {
			// Needs an explicit component on the intent.
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static PrefrenceManagerActivity setUpVault() {
		PrefrenceManagerActivity prefs = new PrefrenceManagerActivity(RuntimeEnvironment.getApplication());
		prefs.setPassword("2468");
		prefs.setLockType("password");
		prefs.setRecoveryQues1("paris");
		prefs.setRecoveryQues2("pizza");
		prefs.setRecoveryQues3("tom");
		prefs.completeSetup();
		// An empty New Album in each section, which the list tests count as a row.
		new File(prefs.getMyPictures(), "New Album").mkdirs();
		new File(prefs.getMyVideos(), "New Album").mkdirs();
		new File(prefs.getMyAudio(), "New Album").mkdirs();
		// The update check has just run, so opening the vault home asks no server.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("lastUpdateChecked", System.currentTimeMillis()).commit();
		return prefs;
	}
}
