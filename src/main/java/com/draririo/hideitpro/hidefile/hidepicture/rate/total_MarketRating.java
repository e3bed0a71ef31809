/*
 * Counts app launches in the default shared preferences and, on every APP_LAUNCH-th launch, shows
 * a dialog asking the user to rate the app. Each constructor reads the stored count, adds one and
 * writes it back, then calls showDialog, so the check sees the count for the current launch. A
 * stored do-not-disturb flag stops further dialogs while it stays set. The flag is set when the
 * user accepts, or ticks the box and then picks Later.
 */
package com.draririo.hideitpro.hidefile.hidepicture.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.draririo.hideitpro.hidefile.hidepicture.R;

public class total_MarketRating 
{
	private final Context context;
	private final SharedPreferences prefs;
	private int launchCount;
	/**
	 * Static, so a count passed to the second constructor also changes the interval for every
	 * later instance in the process.
	 */
	private static int APP_LAUNCH = 5;
	Resources resources;
	public total_MarketRating(Context ctx)
	{
		System.out.println("Marketing Rating 1");
		context = ctx;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		resources = context.getResources();
		launchCount = launchCount() + 1;
		launchCount(launchCount);
		showDialog();
	}
	
	public total_MarketRating(Context ctx,int count)
	{
		System.out.println("marketing Rating");
		context = ctx;
		// With count 3 the dialog appears on launches 3, 6 and 9; with the default 5, on launches
		// 5, 10 and 15.
		APP_LAUNCH = count;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		resources = context.getResources();
		launchCount = launchCount() + 1;
		launchCount(launchCount);
		showDialog();
	}
	
	public boolean hasUserRequestedNotToDisturb()
	{
		return prefs.getBoolean("marketRatingHasRequestedNotToDisturb", false);
	}
	
	public boolean hasUserRequestedNotToDisturb(boolean value)
	{
		return prefs.edit().putBoolean("marketRatingHasRequestedNotToDisturb", value).commit();
	}
	
	public long lastDialogShown()
	{
		return prefs.getLong("marketRatingLastDialogShown",0l);
	}
	
	public boolean lastDialogShown(Long time)
	{
		return prefs.edit().putLong("marketRatingLastDialogShown", time) .commit();
	}
	
	public int launchCount()
	{
		return prefs.getInt("launchCount", 0);
	}
	
	public boolean launchCount(int count)
	{
		return prefs.edit().putInt("launchCount", count).commit();
	}
	
	public void showDialog()
	{
		System.out.println("------------show Dialog");
		// A launch count that is not a multiple of APP_LAUNCH returns early; an APP_LAUNCH of zero
		// makes this modulo throw ArithmeticException.
		if (hasUserRequestedNotToDisturb() || (launchCount % APP_LAUNCH != 0) )
		{
			return;
		}
		final CheckBox checkBox = new CheckBox(context);
		checkBox.setText("Do not show this message again");
		checkBox.setChecked(false);
		new AlertDialog.Builder(context)
	    .setMessage(resources.getString(R.string.total_marketRatingMessage))
	    .setView(checkBox)
	    .setTitle("Like Us ?")
	    .setPositiveButton("Alright", new DialogInterface.OnClickListener() 
	    {
	        public void onClick(DialogInterface dialog, int which)
	        {
	            // Accepting silences the dialog before the store opens, whether or not the box was
	            // ticked.
	            hasUserRequestedNotToDisturb(true);
	            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
	            context.startActivity(Intent.createChooser(intent, "Lets Go"));
	            dialog.dismiss();
	        }   
	    }) 
	    .setNegativeButton("Later", new DialogInterface.OnClickListener()
	    {
	        public void onClick(DialogInterface dialog, int which) 
	        {
	            // The checkbox is read only here; without a tick, Later lets the dialog return at
	            // the next multiple of APP_LAUNCH.
	            if (checkBox.isChecked())
	            {
	            	hasUserRequestedNotToDisturb(true);  	
	            }
	            dialog.dismiss();
	        }
	    })    
	    .create()
	    .show();
	}
}
