/*
 * Checks a remote JSON document for a newer app version at most once per interval and offers a
 * dialog to download it. The constructor compares the stored lastUpdateChecked time with the
 * interval, starts the Check task when it is due and stores the current time at once. Check
 * fetches and parses the document off the UI thread via parseJson. Back on the UI thread it calls
 * showAlertDialog only when the reported version exceeds the app's version code.
 */
package com.draririo.hideitpro.hidefile.hidepicture.updatecheker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.http.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class total_CheckUpdate
{
	Context ctx;
	private final HttpUtils http;
	/**
	 * 3 × 86,400 × 1,000 = 259,200,000 ms, which fits in an int before boxing.
	 */
	public static final Long DEFAULT_UPDATE_INTERVAL = new Long(3 * 86400 * 1000); // 3 days
	public total_CheckUpdate(Context ctxGiven, Long interval) 
	{
		ctx	=	ctxGiven;
		http 			= new HttpUtils();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		Long millis 	= prefs.getLong("lastUpdateChecked", new Long(0));
		Long time		= System.currentTimeMillis();
		time					=	time- interval ;
		// result is how far the last check lies beyond the interval. With a 3-day interval and a
		// check 4 days ago it is one day in ms and positive, so a check runs; a check 2 days ago
		// gives a negative value and nothing runs. A missing key reads as 0, so a first run
		// checks.
		Long result = time - millis;
		if(result > 0) 
		{
			new Check().execute();
			// The time is stored as soon as the task starts, so a fetch that fails still waits a
			// full interval before the next try.
			prefs.edit().putLong("lastUpdateChecked", System.currentTimeMillis()).commit();
		}
	}
	
	public class Check extends AsyncTask<Void,Void,total_UpdateObj> 
	{
		@Override
		protected total_UpdateObj doInBackground(Void... params)
		{
			total_UpdateObj updateObj	=	null;
			try 
			{
				String url	=	 ctx.getResources().getString(R.string.total_updateCheckUrl);
				String json =  http.getPage(url);
				updateObj	=	parseJson(json);
			} 
			catch (Exception e)
			{
				// Any failure leaves updateObj null, which onPostExecute treats as no update.
				e.printStackTrace();
			}
			
			return updateObj;
		}
		@Override
		protected void onPostExecute(total_UpdateObj update) 
		{
			if (update!=null) 
			{
				int versionCode			=  Integer.parseInt(ctx.getResources().getString(R.integer.versionCode));
				if(update.version > versionCode)
				{
					showAlertDialog(update);
				}
			}
		}
	}
	
	public total_UpdateObj parseJson(String json) throws JSONException
	{
		total_UpdateObj update = new total_UpdateObj();
		JSONObject jsonObj = new JSONObject(json);
		// getString and getInt throw JSONException when a key is absent, so all six keys must be
		// present for a result.
		update.downloadLink = jsonObj.getString("downloadLink");
		update.button1 = jsonObj.getString("button1");
		update.button2 = jsonObj.getString("button2");
		update.message = jsonObj.getString("message");
		update.title = jsonObj.getString("title");
		update.version = jsonObj.getInt("version");
		return update;
	}
	
	private void showAlertDialog(final total_UpdateObj update)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
		alertDialog.setMessage(update.message);
		if (update.title!=null)
		{
			alertDialog.setTitle(update.title);	
		}
		
		alertDialog.setPositiveButton(update.button1, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(update.downloadLink));
		        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(Intent.createChooser(i, "Lets Go"));
			}
		});
		
		alertDialog.setNegativeButton(update.button2, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				dialog.dismiss();
			}
		});
		alertDialog.create().show();
	}
	
	

}
