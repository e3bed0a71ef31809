/*
 * Shows a numeric keypad that builds a PIN one digit at a time, checks it against the stored
 * password, and then either opens the vault or reports success to the calling activity. Each key
 * press changes the inputs list and redraws the displayed text from it. OK joins the digits into
 * textpass before checkLogin compares them. A forgot link runs three recovery-question dialogs,
 * each opening the next only after a matching answer, and the last one shows the stored password.
 * Stored settings and string resources come from the inherited prefs and r fields.
 */
package com.draririo.hideitpro.hidefile.hidepicture.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_ChoosePasswordActivity;
import com.draririo.hideitpro.hidefile.hidepicture.objects.SingleTon;
import com.draririo.hideitpro.hidefile.hidepicture.total_VaultAct;
import com.draririo.hideitpro.hidefile.hidepicture.total_VaultCacheAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.NoTitleLogoutAct;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class total_pswdLoginAct extends NoTitleLogoutAct implements View.OnClickListener {

	/**
	 * Lets checkLogin act; it is set to false once the vault is launched, so later OK taps in this
	 * instance do nothing.
	 */
	boolean checkLogin = true;

	/** When set, a correct password only returns RESULT_OK to the caller instead of opening the vault. */
	boolean shouldFinish;

	private TextView total_login_input;

	/**
	 * Built by the OK key by appending to it. It is cleared only on a mismatch, so a wrong attempt
	 * does not carry digits into the next one.
	 */
	String textpass = "";
	/**
	 * Scratch string, rebuilt from inputs on every key press and shown in total_login_input.
	 */
	String temp = "";

	/**
	 * One single-digit string per key press, in tap order. Delete removes the last entry, and
	 * onResume and a wrong password replace the list with an empty one.
	 */
	ArrayList<String> inputs = new ArrayList<String>();

	private ImageView total_delete;

	private LinearLayout ll0;
	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;
	private LinearLayout ll4;
	private LinearLayout ll5;
	private LinearLayout ll6;
	private LinearLayout ll7;
	private LinearLayout ll8;
	private LinearLayout ll9;

	private LinearLayout ll_ok;
	private LinearLayout ll_forgot;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.total_enter_pass);
		getSupportActionBar().hide();

		// If the vault location does not exist and setup has not been completed, go to password
		// setup instead. If either one is present, the keypad is shown.
		File target = new File(prefs.getVaultLoc());
		if (!target.exists() && !prefs.isSetupCompleted()) {
			startActivity(new Intent(getApplicationContext(), total_ChoosePasswordActivity.class));
			// Calling finish inside onCreate skips onStart and onResume, so the view fields left
			// unset on this path are never used.
			finish();
		} else {
			// Without the extra this is false, so a correct PIN opens the vault.
			shouldFinish = getIntent().getBooleanExtra("shouldFinish", false);

			// This only warns; the keypad is still set up and login works without external
			// storage.
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				Toast.makeText(this, getResources().getString(R.string.total_error_nosd), Toast.LENGTH_LONG).show();
			}

			total_delete = (ImageView) findViewById(R.id.total_delete);

			ll0 = (LinearLayout) findViewById(R.id.ll0);
			ll1 = (LinearLayout) findViewById(R.id.ll1);
			ll2 = (LinearLayout) findViewById(R.id.ll2);
			ll3 = (LinearLayout) findViewById(R.id.ll3);
			ll4 = (LinearLayout) findViewById(R.id.ll4);
			ll5 = (LinearLayout) findViewById(R.id.ll5);
			ll6 = (LinearLayout) findViewById(R.id.ll6);
			ll7 = (LinearLayout) findViewById(R.id.ll7);
			ll8 = (LinearLayout) findViewById(R.id.ll8);
			ll9 = (LinearLayout) findViewById(R.id.ll9);

			ll_forgot = (LinearLayout) findViewById(R.id.ll_forgot);
			ll_ok = (LinearLayout) findViewById(R.id.ll_ok);

			total_delete.setOnClickListener(this);

			ll0.setOnClickListener(this);
			ll1.setOnClickListener(this);
			ll2.setOnClickListener(this);
			ll3.setOnClickListener(this);
			ll4.setOnClickListener(this);
			ll5.setOnClickListener(this);
			ll6.setOnClickListener(this);
			ll7.setOnClickListener(this);
			ll8.setOnClickListener(this);
			ll9.setOnClickListener(this);
			ll_forgot.setOnClickListener(this);
			ll_ok.setOnClickListener(this);

			total_login_input = (TextView) findViewById(R.id.total_login_input);

			// Loads the shared cache only when it is empty, so returning to this screen does not
			// reload it while entries remain.
			if (total_VaultCacheAct.cacheMap.size() == 0) {
				total_VaultCacheAct.addToCache(getResources());

			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the screen starts with a blank display and no digits, whatever was typed
		// before leaving.
		total_login_input.setText("");
		inputs = new ArrayList<String>();

	}

	/**
	 * Uses an exact string comparison of the stored password with textpass; for example, stored
	 * "1234" and keys 1, 2, 3, 4 followed by OK give a match. On a match it either launches the
	 * vault and closes, or returns RESULT_OK when shouldFinish is set. On a mismatch it shows an
	 * error and clears every piece of input state.
	 */
	public void checkLogin() {

		if (checkLogin) {

			String savedPass = prefs.getPassword();

			if (savedPass.equals(textpass)) {
				if (!shouldFinish) {
					System.out.println("~~~~~~~~~~check~~~~~~~~~~~~~~~~~>>>>>1");
					checkLogin = false;
					// Clears the shared SingleTon.isCaught flag before the vault activity starts.
					SingleTon.isCaught = false;
					startActivity(new Intent(this, total_VaultAct.class));
					finish();
				} else {
					// With shouldFinish set, the vault is not opened; the caller receives
					// RESULT_OK and checkLogin stays true.
					setResult(Activity.RESULT_OK);
					finish();
				}
			} else {
				System.out.println("~~~~~~~~~~check~~~~~~~~~~~~~~~~~>>>>>3");

				showError(r.getString(R.string.total_password_error_wrongpass));

				// Clearing the list, textpass and the display together keeps all three empty for
				// the next attempt.
				inputs = null;
				inputs = new ArrayList<String>();
				textpass = "";
				total_login_input.setText("");

			}

		}
	}

	/**
	 * Wraps the forgot-password email intent from prefs in a system chooser, titled with the
	 * send-message string.
	 */
	public void launchEmailIntent() {
		startActivity(Intent.createChooser(prefs.getForgotPasswordEmailIntent(),
				r.getString(R.string.total_password_send_message)));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.total_delete:
				Log.e("btn_delete", "~~~~~~~~~~  clicked");

				// On an empty list, remove(-1) throws IndexOutOfBoundsException, which is caught
				// and printed, so delete does nothing and the display is redrawn empty.
				try {
					inputs.remove(inputs.size() - 1);

				} catch (Exception e) {
					e.printStackTrace();

				}

				// Redraws the whole display from the list, not by trimming the old text, so the
				// shown text always matches inputs.
				temp = "";
				for (int i = 0; i < inputs.size(); i++) {

					temp = temp + inputs.get(i);

				}
				total_login_input.setText(temp);

				break;

			// Each digit key appends its digit and rebuilds the display; for example, tapping 7
			// then 3 shows "73".
			case R.id.ll1:
				inputs.add("1");
				temp = "";
				for (int i = 0; i < inputs.size(); i++) {

					temp = temp + inputs.get(i);

				}
				total_login_input.setText(temp);
				break;

			case R.id.ll2:
				inputs.add("2");
				temp = "";
				for (int i = 0; i < inputs.size(); i++) {

					temp = temp + inputs.get(i);

				}
				total_login_input.setText(temp);
				break;

			case R.id.ll3:
				inputs.add("3");
				temp = "";
				for (int i = 0; i < inputs.size(); i++) {

					temp = temp + inputs.get(i);

				}
				total_login_input.setText(temp);
				break;

			case R.id.ll4:
				inputs.add("4");
				temp = "";
				for (int i = 0; i < inputs.size(); i++) {

					temp = temp + inputs.get(i);

				}
				total_login_input.setText(temp);
				break;

			case R.id.ll5:
				inputs.add("5");
				temp = "";
				for (int i = 0; i < inputs.size(); i++) {

					temp = temp + inputs.get(i);

				}
				total_login_input.setText(temp);
				break;

			case R.id.ll6:
				inputs.add("6");
				temp = "";
				for (int i = 0; i < inputs.size(); i++) {

					temp = temp + inputs.get(i);

				}
				total_login_input.setText(temp);
				break;

			case R.id.ll7:
				inputs.add("7");
				temp = "";
				for (int i = 0; i < inputs.size(); i++) {

					temp = temp + inputs.get(i);

				}
				total_login_input.setText(temp);
				break;

			case R.id.ll8:
				inputs.add("8");
				temp = "";
				for (int i = 0; i < inputs.size(); i++) {

					temp = temp + inputs.get(i);

				}
				total_login_input.setText(temp);
				break;

			case R.id.ll9:
				inputs.add("9");
				temp = "";
				for (int i = 0; i < inputs.size(); i++) {

					temp = temp + inputs.get(i);

				}
				total_login_input.setText(temp);
				break;

			case R.id.ll0:
				inputs.add("0");
				temp = "";
				for (int i = 0; i < inputs.size(); i++) {

					temp = temp + inputs.get(i);

				}
				total_login_input.setText(temp);
				break;

			case R.id.ll_ok:

				// Appends every entered digit to textpass and then checks it. The list is left
				// unchanged here, so the display still shows the PIN during the check.
				for (int i = 0; i < inputs.size(); i++) {

					textpass = textpass + inputs.get(i);

				}
				checkLogin();

				break;

			case R.id.ll_forgot:
				showRecoveryQuestionDialog1();
				break;
		}

	}

	/**
	 * First of three recovery steps. It offers an answer field and shows the first recovery
	 * question under the shared message.
	 */
	public void showRecoveryQuestionDialog1() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.total_edittext, null);
		final EditText answerInput = (EditText) layout.findViewById(R.id.total_editText1);
		answerInput.setHint(r.getString(R.string.total_setup_rQues_hint));
		builder.setView(layout);

		String dialogMessage = r.getString(R.string.total_setup_rPass_dialogMsg);
		dialogMessage += ("\n\n" + r.getString(R.string.total_setup_rQues_1));

		builder.setMessage(dialogMessage);
		builder.setTitle(r.getString(R.string.total_setup_rPass_dialogTitle));

		builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// An empty answer does not count as a try; a toast is shown and the same question
				// is offered again in a new dialog.
				if (answerInput.getText().toString().equals("")) {
					Toast.makeText(total_pswdLoginAct.this, "You must answer the Question", Toast.LENGTH_SHORT).show();
					showRecoveryQuestionDialog1();

				} else if (prefs.getRecoveryQues1().equals(answerInput.getText().toString().toLowerCase(Locale.getDefault()))) {
					// Reached only when the answer, lowercased with the default locale, equals the
					// stored answer; typed "Paris" is compared as "paris", so a stored answer with
					// capitals never matches.
					dialog.dismiss();

					showRecoveryQuestionDialog2();
				} else {

					// The field of the closing dialog is cleared, but the retry shows a fresh
					// dialog with its own empty field.
					Toast.makeText(total_pswdLoginAct.this, "Your answer is not matched. Try again", Toast.LENGTH_SHORT).show();

					answerInput.setText("");
					answerInput.setHint(r.getString(R.string.total_setup_rQues_hint));
					// An AlertDialog button closes its dialog after the click, so each retry
					// replaces the old dialog instead of stacking on it.
					showRecoveryQuestionDialog1();

				}

			}

		});

		builder.setNegativeButton(r.getString(R.string.total_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		AlertDialog dlg = builder.create();
		// Not cancelable, so back and outside taps are ignored; only OK or Cancel closes it, and
		// Cancel ends the whole recovery flow.
		dlg.setCancelable(false);
		dlg.show();
	}

	/**
	 * Second recovery step, opened only after the first answer matches. It checks the second
	 * question in the same way.
	 */
	public void showRecoveryQuestionDialog2() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.total_edittext, null);
		final EditText answerInput = (EditText) layout.findViewById(R.id.total_editText1);
		// Only this dialog limits the answer field to one line.
		answerInput.setLines(1);
		answerInput.setHint(r.getString(R.string.total_setup_rQues_hint));
		builder.setView(layout);

		String dialogMessage = r.getString(R.string.total_setup_rPass_dialogMsg);
		dialogMessage += ("\n\n" + r.getString(R.string.total_setup_rQues_2));

		builder.setMessage(dialogMessage);
		builder.setTitle(r.getString(R.string.total_setup_rPass_dialogTitle));

		builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (answerInput.getText().toString().equals("")) {
					Toast.makeText(total_pswdLoginAct.this, "You must answer the Question", Toast.LENGTH_SHORT).show();
					showRecoveryQuestionDialog2();

				} else if (prefs.getRecoveryQues2().equals(answerInput.getText().toString().toLowerCase(Locale.getDefault()))) {
					dialog.dismiss();

					showRecoveryQuestionDialog3();
				} else {

					Toast.makeText(total_pswdLoginAct.this, "Your answer is not matched. Try again", Toast.LENGTH_SHORT).show();

					answerInput.setText("");
					answerInput.setHint(r.getString(R.string.total_setup_rQues_hint));
					showRecoveryQuestionDialog2();

				}

			}

		});

		builder.setNegativeButton(r.getString(R.string.total_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		AlertDialog dlg = builder.create();
		dlg.setCancelable(false);
		dlg.show();
	}

	/**
	 * Last recovery step; a correct answer here reveals the stored password.
	 */
	public void showRecoveryQuestionDialog3() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.total_edittext, null);
		final EditText answerInput = (EditText) layout.findViewById(R.id.total_editText1);
		answerInput.setHint(r.getString(R.string.total_setup_rQues_hint));
		builder.setView(layout);

		String dialogMessage = r.getString(R.string.total_setup_rPass_dialogMsg);
		dialogMessage += ("\n\n" + r.getString(R.string.total_setup_rQues_3));

		builder.setMessage(dialogMessage);
		builder.setTitle(r.getString(R.string.total_setup_rPass_dialogTitle));

		builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (answerInput.getText().toString().equals("")) {
					Toast.makeText(total_pswdLoginAct.this, "You must answer the Question", Toast.LENGTH_SHORT).show();
					showRecoveryQuestionDialog3();

				} else if (prefs.getRecoveryQues3().equals(answerInput.getText().toString().toLowerCase(Locale.getDefault()))) {
					dialog.dismiss();

					// Reads the password from prefs at this moment and passes it straight to the
					// result dialog.
					showDialog2(prefs.getPassword());
				} else {

					Toast.makeText(total_pswdLoginAct.this, "Your answer is not matched. Try again", Toast.LENGTH_SHORT).show();

					answerInput.setText("");
					answerInput.setHint(r.getString(R.string.total_setup_rQues_hint));
					showRecoveryQuestionDialog3();

				}

			}

		});

		builder.setNegativeButton(r.getString(R.string.total_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		AlertDialog dlg = builder.create();
		dlg.setCancelable(false);
		dlg.show();
	}

	/**
	 * Shows the given password under a success title. Unlike the question dialogs, this one stays
	 * cancelable, so back also closes it.
	 */
	public void showDialog2(String password) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.total_setup_rPass_success));
		builder.setMessage("Your Pin is : \n" + "\n" + password);

		builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});

		// The dialog is built and shown at once; no reference is kept, and OK only dismisses it.
		builder.create().show();

	}

}
