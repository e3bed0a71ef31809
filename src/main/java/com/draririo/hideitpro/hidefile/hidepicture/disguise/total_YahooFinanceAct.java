/*
 * Shows a working currency converter as a disguise screen, left through a long press on one
 * button. onCreate wires the two currency buttons, whose tags hold the chosen codes, and starts a
 * first conversion. GetDataTask fetches the rate on a background thread through API.getData and
 * multiplies the typed amount on the UI thread. The preview and activate extras, read at the end
 * of onCreate, decide whether the long press returns to the caller or opens the login screen.
 */
package com.draririo.hideitpro.hidefile.hidepicture.disguise;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.disguise.objects.total_DataObject;
import com.draririo.hideitpro.hidefile.hidepicture.http.HttpUtils;
import com.draririo.hideitpro.hidefile.hidepicture.login.total_pswdLoginAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.NoTitleLogoutAct;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class total_YahooFinanceAct extends NoTitleLogoutAct {
	EditText fromEdit, toEdit;
	View convertBtn;
	ProgressBar pBar;
	Button fromBtn, toBtn, pastDisguise;
	boolean isPreview, isActivate;
	/**
	 * Codes offered in the chooser; the from and to buttons start at USD and INR.
	 */
	final CharSequence[] items = { "USD", "INR", "EUR", "GBP", "AUD" };

	/**
	 * Only one conversion runs at a time: a running task is cancelled before a new one replaces
	 * task.
	 */
	private void doConvert() {
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
		task = new GetDataTask();
		task.execute();
	}

	/**
	 * Activation echoes the launching intent back with RESULT_OK, so its component extra reaches
	 * the icon picker; preview and activation both just finish. Otherwise the login screen opens,
	 * started for result above this activity when fromRemoteHide is set, or replacing it.
	 */
	private void goPastDisguise() {
		if (isActivate) {
			setResult(RESULT_OK, getIntent());
		}
		if (isPreview || isActivate) {
			finish();
		} else {
			Class<?> loginClass = total_pswdLoginAct.class;
			if (getIntent().getBooleanExtra("fromRemoteHide", false)) {
				Intent i = new Intent(this, loginClass);
				i.putExtra("shouldFinish", true);
				startActivityForResult(i, 11);
			} else {
				startActivity(new Intent(this, loginClass));
				finish();
			}
		}
	}

	private void showCurrencyDialog(final Button button) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Picking the code already shown does nothing, so no needless request is made.
				if (!button.getTag().equals(items[item])) {
					button.setTag(items[item]);
					button.setText(items[item]);
					doConvert();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	GetDataTask task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.total_activity_disguise_currency_converter);

		pastDisguise = (Button) findViewById(R.id.total_button1);
		pastDisguise.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				goPastDisguise();
				// Returning false leaves the long press unconsumed, so a normal click may still
				// follow.
				return false;
			}
		});
		fromBtn = (Button) findViewById(R.id.total_button2);
		toBtn = (Button) findViewById(R.id.total_button3);
		fromBtn.setText(items[0]);
		fromBtn.setTag(items[0]);
		toBtn.setText(items[1]);
		toBtn.setTag(items[1]);
		pBar = (ProgressBar) findViewById(R.id.total_progressBar1);
		fromBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCurrencyDialog((Button) v);

			}
		});
		toBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCurrencyDialog((Button) v);

			}
		});
		fromEdit = (EditText) findViewById(R.id.total_editText1);
		toEdit = (EditText) findViewById(R.id.total_editText2);
		convertBtn = findViewById(R.id.total_imageButton1);
		convertBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doConvert();

			}
		});
		// The first conversion starts before preview and activate are read; the task does not use
		// them.
		doConvert();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isPreview = extras.getBoolean("preview", false);
			isActivate = extras.getBoolean("activate", false);
		}

	}

	class GetDataTask extends AsyncTask<Void, Void, total_DataObject[]> {

		@Override
		protected total_DataObject[] doInBackground(Void... params) {
			total_DataObject[] result;
			StringBuilder sb = new StringBuilder();
			// The pair code is the two tags joined, e.g. USD and INR give USDINR.
			sb.append(fromBtn.getTag()).append(toBtn.getTag());
			try {
				result = API.getData(new String[] { sb.toString() });
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(total_DataObject[] result) {
			if (!isCancelled() && result != null) {
				try {
					// Only the first rate is used because one pair is requested; e.g. an amount of
					// 10 with rate 2.5 shows 25.0.
					float converted = Float.parseFloat(fromEdit.getText().toString())
							* result[0].rate;
					toEdit.setText(String.valueOf(converted));
				} catch (NumberFormatException e) {
					// an empty or unreadable amount has nothing to convert
					toEdit.setText("");
				}
			}
			// The button and spinner are restored even when no result arrived.
			convertBtn.setVisibility(View.VISIBLE);
			pBar.setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onPreExecute() {
			convertBtn.setVisibility(View.INVISIBLE);
			pBar.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Builds a YQL query over the xchange table for the given pairs and parses each returned rate
	 * into a total_DataObject.
	 */
	static class API {
		static final String url_pre = "http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20yahoo.finance.xchange%20where%20pair%20in%20(";
		static final String url_post = ")&format=json&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys&callback=";

		public static total_DataObject[] getData(String[] pairs)
				throws JSONException {
			try {
				total_DataObject[] result = new total_DataObject[pairs.length];
				StringBuilder sb = new StringBuilder();
				sb.append(url_pre);
				for (String pair : pairs) {
					// Each pair is quoted and followed by a comma; the final comma is removed
					// next, so one pair yields ("USDINR").
					sb.append("\"").append(pair).append("\"").append(",");
				}
				sb.deleteCharAt(sb.length() - 1);
				sb.append(url_post);
				String value = new HttpUtils().getPage(sb.toString());
				JSONObject jsonObject = new JSONObject(value);
				JSONObject resultsObject = jsonObject.getJSONObject("query")
						.getJSONObject("results");
				// One pair gives query.results.rate as an object, several as an array.
				JSONArray jsonArray = resultsObject.optJSONArray("rate");
				// With the object form jsonArray is null, so the loop is skipped and the single
				// rate fills result[0].
				final int length = jsonArray == null ? 0 : jsonArray.length();

				for (int i = 0; i < length; i++) {
					result[i] = (new total_DataObject(
							jsonArray.getJSONObject(i)));
				}
				if (jsonArray == null)
					result[0] = (new total_DataObject(
							resultsObject.getJSONObject("rate")));
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

	}

}
