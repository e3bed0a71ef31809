/*
 * A joke-of-the-day disguise: a background task loads one joke as JSON over HTTP and shows it. A
 * tap on the main layout loads another, and a long press on the layout or the button leaves
 * through goPastDisguise. GetJoke shows the progress bar and hides both texts before fetching,
 * then on the main thread either fills title and text or shows a retry message. goPastDisguise
 * uses the preview and activate flags read in onCreate to return a result, just close, or open
 * total_pswdLoginAct, starting it for a result with request code 11 when fromRemoteHide is set.
 */
package com.draririo.hideitpro.hidefile.hidepicture.disguise;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.http.HttpUtils;
import com.draririo.hideitpro.hidefile.hidepicture.login.total_pswdLoginAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.NoTitleLogoutAct;

import org.json.JSONObject;

public class total_JokeACT extends NoTitleLogoutAct {
	TextView text, title;
	ProgressBar pBar;
	boolean isActivate, isPreview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.total_activity_disguise_joke_of_the_day);
		View v = findViewById(R.id.total_linearLayout1);
		v.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				new GetJoke().execute();				
			}
		});
		v.setOnLongClickListener(new View.OnLongClickListener() {		
			@Override
			public boolean onLongClick(View v) {
				goPastDisguise();
				return false;
			}
		});
		v = findViewById(R.id.total_button1);
		v.setOnLongClickListener(new View.OnLongClickListener() {		
			@Override
			public boolean onLongClick(View v) {
				goPastDisguise();
				return false;
			}
		});

		pBar = (ProgressBar) findViewById(R.id.total_progressBar1);
		title = (TextView) findViewById(R.id.total_textView1);
		text = (TextView) findViewById(R.id.total_textView2);
		// The flags below are read after this fetch starts; that is enough because they are only
		// used from long presses, which come after onCreate.
		new GetJoke().execute();
		
		Bundle extras = getIntent().getExtras();
		// Without extras both flags stay false, so a long press opens the login.
		if (extras != null) {
			isPreview = extras.getBoolean("preview", false);
			isActivate = extras.getBoolean("activate", false);
		}
		
	}
	
	private void goPastDisguise() {
		if (isActivate){
			setResult(Activity.RESULT_OK,getIntent());
		}
		if (isPreview || isActivate) {
			finish();
		} else {			
			Class loginClass=total_pswdLoginAct.class;
			if (getIntent().getBooleanExtra("fromRemoteHide", false)){
				Intent intent=new Intent(this,loginClass);
				intent.putExtra("shouldFinish", true);
				startActivityForResult(intent, 11);
			} else {
				startActivity(new Intent(this,loginClass));
				finish();
			}
		}
	}
	class JokeItem{
		public String title;
		public Spanned text;
		
		public JokeItem(String title, String text){
			this.title = title;
			// The joke body is parsed as HTML, so markup in it shows as styled text instead of raw
			// tags.
			this.text = Html.fromHtml(text);
		}
		
	}
	class GetJoke extends AsyncTask<Void, Void, JokeItem>{
		
		@Override
		protected JokeItem doInBackground(Void... params) {
			JokeItem item = null;
			// Any failure, such as no connection, bad JSON or a missing catTitle or joke key, is
			// caught and leaves item null.
			try {
				String json = HttpUtils.getStaticPage("http://jokes.example/jokes/1/newjoke.php");
				if (json != null){
					JSONObject j = new JSONObject(json);
					item = new JokeItem(j.getString("catTitle"), j.getString("joke"));
				}
			} catch (Exception e){
				e.printStackTrace();
			}
			return item;
		}
		
		@Override
		public void onPostExecute(JokeItem joke){
			pBar.setVisibility(View.GONE);
			// A null item shows the retry text; the layout's tap starts a new GetJoke, so tapping
			// does retry.
			if (joke != null){
				title.setText(joke.title);
				title.setVisibility(View.VISIBLE);
				text.setText(joke.text);
				text.setVisibility(View.VISIBLE);
			} else {
				title.setVisibility(View.GONE);
				text.setText("No Internet connection. Tap to refresh");
				text.setVisibility(View.VISIBLE);
			}
			
		}
		
		/**
		 * Runs on the main thread before doInBackground, hiding the previous joke while the new
		 * one loads.
		 */
		public void onPreExecute(){
			pBar.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
		}
		
	}
	
}
