/*
 * Runs first-time setup: a keypad collects a PIN twice, three recovery answers are gathered in
 * chained dialogs, and a background task then lays out the vault folders before handing over to
 * total_DisguisAct. onCreate skips all of this when the .fr folder already exists and the
 * setupComplete preference is true. Keypad clicks append digits to inputs and redraw the display,
 * and OK moves confirmCount from entry to confirmation. A matching PIN is stored through prefs and
 * opens showDialog, whose OK starts the question chain. The third answer leads to showDialog2,
 * whose OK calls MakeChanges to show a progress dialog and run MyTask.
 */
package com.draririo.hideitpro.hidefile.hidepicture.misc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.disguise.total_DisguisAct;
import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.LogoutAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.SdcardUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Digit keys, delete and OK all route to onClick here, which is why the class implements
 * View.OnClickListener.
 */
public class total_ChoosePasswordActivity extends LogoutAct implements
		View.OnClickListener {

	
	/**
	 * Ten digit keys plus the OK key, each bound in onCreate to this activity's click handler.
	 */
	private LinearLayout ll0, ll1, ll2, ll3, ll4, ll5, ll6, ll7, ll8, ll9,
			ll_ok;

	private ImageView   total_delete;
	private TextView total_login_input;
	private TextView txt_head;

	/**
	 * Static map filled once by the static block below, so every instance shares the same table.
	 */
	private static HashMap<String, String> swappedNames = new HashMap<String, String>();
	/**
	 * Static, so the first PIN entry is held at class level between the first and second OK
	 * presses.
	 */
	private static String input_pwd = "";

	/**
	 * Empty files created directly in ProgramData/Android when no earlier vault is found.
	 */
	private String[] fileNames = { "TRK_UNIT202_GR", "TRK_UNIT204_GR",
			"TRK_UNIT205_GR", "TRK_UNIT206_GR", "TRK_UNIT207_GR",
			"TRK_UNIT208_GR", "TRK_UNIT209_GR", ".nomedia" };
	/**
	 * Folders created in ProgramData/Android on a fresh setup; the order matters because index 7
	 * ("Language") is reused as the parent of the .fr vault folder.
	 */
	private String[] folderNames = { "AMT", "apd", "basedata", "EADM",
			"GUIAPT", "IGX14", "Lua", "Language", "props", "postFX", "T2B",
			"VDB" };

	int max = 19;
	int progress = 0;
	boolean checkLogin = true;
	ProgressDialog dialog;
	String textpass = "";
	/**
	 * Digits entered so far, one string per key press, most recent last; temp is the display text
	 * rebuilt from it after each change.
	 */
	ArrayList<String> inputs = new ArrayList<String>();
	String temp = "";
	/**
	 * 0 while the first PIN is typed, 1 during confirmation, 2 after the confirmation OK.
	 * Cancelling a recovery question sets it back to 1.
	 */
	private int confirmCount = 0;

	// Image extensions and the extensions they are disguised as
	static {
		swappedNames.put(".jpeg", ".bin");
		swappedNames.put(".jpg", ".bin");
		swappedNames.put(".png", ".dll");
		swappedNames.put(".gif", ".dat");
		swappedNames.put(".bmp", ".cue");
	}

	/**
	 * Shows the progress dialog before starting MyTask, because the task's progress and completion
	 * callbacks write to the dialog field.
	 */
	private void MakeChanges() {
		dialog = new ProgressDialog(total_ChoosePasswordActivity.this);
		// The task reports 4, 10, 10 and 17 out of this 20, and onPostExecute jumps to 20 just
		// before dismissing.
		dialog.setMax(20);
		dialog.setProgress(0);
		dialog.setTitle("Setting Up..");

		dialog.show();

		new MyTask().execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.total_hide_it_pro_setup);
		getSupportActionBar().hide();

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);

		// When storage is not mounted only an alert is shown, and the method still goes on to
		// build the keypad below.
		if (!Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {
			Crouton.makeText(this, getString(R.string.total_error_nosd),
					Style.ALERT).show();
		} else if ((new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/ProgramData/Android/Language/.fr/")
				.exists())
				&& settings.getBoolean("setupComplete", false)) {
			// Setup counts as done only if both the .fr folder on primary storage exists and the
			// preference is true; then the keypad is never shown.
			this.startActivity(new Intent(getApplicationContext(),
					total_DisguisAct.class));
			finish();
			return;
		}

		setContentView(R.layout.total_set_pass);

		txt_head = (TextView) findViewById(R.id.txt_head);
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
		ll_ok.setOnClickListener(this);
		total_login_input = (TextView) findViewById(R.id.total_login_input);
	}

	/**
	 * OK here is the only way into the first recovery question, so the chain starts only after a
	 * PIN has been stored.
	 */
	public void showDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						showRecoveryQuestionDialog1();
					}
				});
		builder.create().show();
	}

	/**
	 * OK here starts the folder setup, so MakeChanges runs only after all three answers are saved.
	 */
	public void showDialog2(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton(getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						MakeChanges();
						
					}
				});
		builder.create().show();
		
	}

	/**
	 * The three question dialogs form a chain. Each one opens the next only after a non-empty
	 * answer. Cancel on any of them ends the chain, so the folder setup does not run until OK
	 * confirms the PIN again and the chain starts over.
	 */
	public void showRecoveryQuestionDialog1() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.total_edittext, null);
		final EditText editText = (EditText) view
				.findViewById(R.id.total_editText1);
		editText.setHint(r.getString(R.string.total_setup_rQues_hint));
		builder.setView(view);
		builder.setMessage(r.getString(R.string.total_setup_rQues_dialogMsg)
				+ "\n\n"
				+ r.getString(R.string.total_setup_rQues_1));
		builder.setTitle(r.getString(R.string.total_setup_rQues_dialogTitle));
		builder.setPositiveButton(getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						// An empty answer builds and shows a brand-new dialog, so the question
						// repeats until something is typed or Cancel is pressed.
						if (editText.getText().toString().equals("")) {
							Toast.makeText(
									total_ChoosePasswordActivity.this,
									"You must answer the Question",
									Toast.LENGTH_SHORT)
									.show();
							showRecoveryQuestionDialog1();
						} else {
							// Answers are lowercased with the default locale before saving, so a
							// typed "Paris" is stored as "paris".
							String answer = editText.getText().toString()
									.toLowerCase(Locale.getDefault());
							dialogInterface.dismiss();
							total_ChoosePasswordActivity.this.prefs
									.setRecoveryQues1(answer);
							showRecoveryQuestionDialog2();
						}
					}
				});
		builder.setNegativeButton(r.getString(R.string.total_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						confirmCount = 1;
					}
				});
		AlertDialog dialog = builder.create();
		// With cancelable off, Back and outside taps do nothing, leaving OK and Cancel as the only
		// exits.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Same flow as the first question, saving through setRecoveryQues2 and then opening the third.
	 */
	public void showRecoveryQuestionDialog2() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.total_edittext, null);
		final EditText editText = (EditText) view
				.findViewById(R.id.total_editText1);
		editText.setHint(r.getString(R.string.total_setup_rQues_hint));
		builder.setView(view);
		builder.setMessage(r.getString(R.string.total_setup_rQues_dialogMsg)
				+ "\n\n"
				+ r.getString(R.string.total_setup_rQues_2));
		builder.setTitle(r.getString(R.string.total_setup_rQues_dialogTitle));
		builder.setPositiveButton(getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						if (editText.getText().toString().equals("")) {
							Toast.makeText(
									total_ChoosePasswordActivity.this,
									"You must answer the Question",
									Toast.LENGTH_SHORT)
									.show();
							showRecoveryQuestionDialog2();
						} else {
							String answer = editText.getText().toString()
									.toLowerCase(Locale.getDefault());
							dialogInterface.dismiss();
							total_ChoosePasswordActivity.this.prefs
									.setRecoveryQues2(answer);
							showRecoveryQuestionDialog3();
						}
					}
				});
		builder.setNegativeButton(r.getString(R.string.total_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						confirmCount = 1;
					}
				});
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Last question in the chain; a non-empty answer is saved through setRecoveryQues3 and leads
	 * to the dialog that starts setup.
	 */
	public void showRecoveryQuestionDialog3() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.total_edittext, null);
		final EditText editText = (EditText) view
				.findViewById(R.id.total_editText1);
		editText.setHint(r.getString(R.string.total_setup_rQues_hint));
		builder.setView(view);
		builder.setMessage(r.getString(R.string.total_setup_rQues_dialogMsg)
				+ "\n\n"
				+ r.getString(R.string.total_setup_rQues_3));
		builder.setTitle(r.getString(R.string.total_setup_rQues_dialogTitle));
		builder.setPositiveButton(getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						if (editText.getText().toString().equals("")) {
							Toast.makeText(
									total_ChoosePasswordActivity.this,
									"You must answer the Question",
									Toast.LENGTH_SHORT)
									.show();
							showRecoveryQuestionDialog3();
						} else {
							String answer = editText.getText().toString()
									.toLowerCase(Locale.getDefault());
							dialogInterface.dismiss();
							total_ChoosePasswordActivity.this.prefs
									.setRecoveryQues3(answer);
							// Only this third answer is filled into the success message.
							showDialog2(String.format(
									total_ChoosePasswordActivity.this
											.getString(R.string.total_setup_rQues_success),
									answer));
						}
					}
				});
		builder.setNegativeButton(r.getString(R.string.total_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						confirmCount = 1;
					}
				});
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Each digit key appends its digit and rebuilds the whole display string from inputs, e.g.
	 * presses 4, 0, 7 show "407".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.total_delete:
			Log.e("btn_delete", "~~~~~~~~~~  clicked");

			// On an empty list the index is -1, the remove throws and is caught, and the display
			// is redrawn as empty.
			try {
				inputs.remove(inputs.size() - 1);
			} catch (Exception e) {
				e.printStackTrace();
			}

			temp = "";
			for (int i = 0; i < inputs.size(); i++) {
				temp = temp + inputs.get(i);
			}
			total_login_input.setText(temp);

			break;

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

			// An empty entry is refused. The first OK stores the entry. The second OK compares the
			// confirmation with it. Later presses match neither branch and do nothing, until a
			// cancelled question sets the count back to the confirmation.
			if (inputs.size() == 0) {
				showToast(r.getString(R.string.total_setup_pin_dialogMsg));
				break;
			}
			confirmCount++;
			if (confirmCount == 1) {
				txt_head.setText("Confirm Your Pin");

				// The displayed text equals the joined digits, so it is kept as the first entry
				// before the display and list are cleared for confirmation.
				input_pwd = total_login_input.getText().toString();
				total_login_input.setText("");
				// A fresh list is made so confirmation digits start from nothing; the first entry
				// survives only in input_pwd.
				inputs = null;
				inputs = new ArrayList<String>();

			} else if (confirmCount == 2) {

				// Compares the confirmation text with the first entry, e.g. "1234" against "1234";
				// a cancelled question leaves inputs as they were, so the next OK repeats this
				// same check.
				if (total_login_input.getText().toString().equals(input_pwd)) {

					// Rebuilds the PIN from inputs, which after a match is the same text as
					// input_pwd.
					textpass = "";
					for (int i = 0; i < inputs.size(); i++) {
						textpass = textpass + inputs.get(i);
					}

					try {
						prefs.setPassword(textpass);
						prefs.setLockType("password");

						showDialog(String.format(
								getString(R.string.total_setup_pwd_success),
								textpass));

					} catch (NumberFormatException e) {
						showToast(r.getString(R.string.total_setup_pin_dialogMsg));
					}

				} else {
					// On a mismatch setup is left entirely: this activity finishes and
					// total_DisguisAct opens instead of asking again.
					Toast.makeText(total_ChoosePasswordActivity.this,
							"Pin not matched..Try again", Toast.LENGTH_SHORT)
							.show();

					startActivity(new Intent(
							total_ChoosePasswordActivity.this,
							total_DisguisAct.class));
					finish();

				}

			}

		}

	}

	/**
	 * Creates or locates the vault folder off the UI thread; progress updates and the final
	 * hand-over run on the UI thread and use the outer dialog field.
	 */
	private class MyTask extends AsyncTask<Void, Integer, Void> {

		/**
		 * Always writes the asset into .fr/Extras on primary storage, even when the vault was
		 * found elsewhere; mkdirs creates any missing parents first.
		 */
		private void copyDataBase() {
			String outDir = Environment.getExternalStorageDirectory()
					.getAbsoluteFile() + File.separator + "ProgramData"
					+ File.separator + "Android" + File.separator + "Language"
					+ File.separator + ".fr" + File.separator + "Extras"
					+ File.separator;
			String outFileName = outDir + "bookmarks.mp3";
			new File(outDir).mkdirs();
			try {
				InputStream input = r.getAssets().open("bookmarks.mp3");
				FileOutputStream fos = new FileOutputStream(outFileName);
				byte[] buffer = new byte[8192];
				int length;
				// Copies in 8 KB chunks until read returns -1 at end of stream.
				while ((length = input.read(buffer)) > 0) {
					fos.write(buffer, 0, length);
				}

				fos.flush();
				fos.close();
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			Log.e("~~~~~~~~~~~~~~~", "baaaaaaaaaaaaaaaaaaaaack");

			File primaryExStorage = Environment.getExternalStorageDirectory();

			File langDir = null;
			// A null result means no earlier vault was found, so a full layout is built on primary
			// storage; otherwise that vault's .fr folder is reused and nothing is created there.
			String bestAvailableVault = SdcardUtils.findMeBestVault();

			if (bestAvailableVault == null) {

				// -- No previous Vaults found ------- --

				File androidDir = new File(Environment.getExternalStorageDirectory(),
						"ProgramData/Android/");
				androidDir.mkdirs();
				int len = folderNames.length;
				for (int i = 0; i < len; i++) {
					new File(androidDir, folderNames[i]).mkdir();
				}
				len = fileNames.length;
				for (int i = 0; i < len; i++) {
					try {
						new File(androidDir, fileNames[i]).createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				publishProgress(4);

				// folderNames[7] is "Language", so the vault ends up at
				// ProgramData/Android/Language/.fr.
				File engDir = new File(androidDir, folderNames[7]); // Language dir
				langDir = new File(engDir, ".fr");
				langDir.mkdir();
				new File(engDir, ".en").mkdir();
				new File(engDir, ".de").mkdir();
				new File(engDir, ".sb").mkdir();
				new File(engDir, ".cs").mkdir();
				new File(engDir, ".gk").mkdir();
				new File(engDir, ".sg").mkdir();
				new File(engDir, ".tp").mkdir();
				new File(engDir, ".ru").mkdir();

				File aFile = new File(langDir, "Pictures");
				// Each media folder gets its starter "New Album" only when the folder itself is
				// new, so existing content is not touched.
				if (!aFile.exists()) {
					aFile.mkdir();
					new File(aFile, "New Album").mkdir();
				}
				aFile = new File(langDir, "Videos");
				if (!aFile.exists()) {
					aFile.mkdir();
					new File(aFile, "New Album").mkdir();
				}
				aFile = new File(langDir, "Audio");
				if (!aFile.exists()) {
					aFile.mkdir();
					new File(aFile, "New Album").mkdir();
				}

				publishProgress(10);

				try {
					// Contents of a .myVault folder on primary storage are copied in only when it
					// and the new .fr folder both exist and are writable.
					File oldVaultDir = new File(primaryExStorage, ".myVault");
					if (oldVaultDir.exists() && oldVaultDir.canWrite()
							&& langDir.exists() && langDir.canWrite()) {
						FileUtilsAct.IO.copyDirectory(oldVaultDir, langDir,
								null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// -- Previous Vault found ------- --
				langDir = new File(bestAvailableVault,
						"ProgramData/Android/Language/.fr/");
			}

			publishProgress(10);

			try {
				// Any exception from the copy is only logged, so setup still completes without the
				// asset.
				copyDataBase();
			} catch (Exception e) {
				e.printStackTrace();
			}
			publishProgress(17);

			// Called after the folder work, so a failure above that throws out of doInBackground
			// stops here and leaves completeSetup uncalled.
			prefs.completeSetup();

			String langPath = langDir.getAbsolutePath();
			// Only a vault outside primary storage is recorded, e.g. a .fr folder on a removable
			// card; one on primary storage is not saved.
			if (!langPath.startsWith(primaryExStorage.getAbsolutePath())) {
				prefs.setVaultLoc(langPath);
			}

			return null;
		}

		// -- called from publishProgress
		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread, so the dialog can be updated here but not from
			// doInBackground.
			dialog.setProgress(values[0]);

		}

		// -- called as soon as doInBackground method completes
		@Override
		protected void onPostExecute(Void result) {
			Log.e("~~~~~~~~~~~~~~~", "onpoooooooooooost");
			// Fills the bar to its maximum of 20 before closing, since the last reported value was
			// 17.
			dialog.setProgress(dialog.getMax());
			dialog.dismiss();
			new Intent(total_ChoosePasswordActivity.this,
					total_DisguisAct.class).setFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Setup ends by opening total_DisguisAct and finishing, so Back does not return to the
			// keypad.
			startActivity(new Intent(total_ChoosePasswordActivity.this,
					total_DisguisAct.class));
			Log.e("~~~~~~~~~~~~~~~", "Starting Activity..");
			finish();

		}
	}

}
