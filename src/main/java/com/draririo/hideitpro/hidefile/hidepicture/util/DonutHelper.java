/*
 * Two static helpers: hasTelephony asks the package manager whether the device reports the
 * telephony feature, and overridePendingTransition sets the transition animation for an activity.
 */
package com.draririo.hideitpro.hidefile.hidepicture.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.draririo.hideitpro.hidefile.hidepicture.R;

public class DonutHelper {
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public static boolean hasTelephony(Context ctxt) {
		PackageManager mgr = ctxt.getPackageManager();
		return (mgr.hasSystemFeature(PackageManager.FEATURE_TELEPHONY));
	}
	
	@TargetApi(android.os.Build.VERSION_CODES.ECLAIR)
	public static void overridePendingTransition(Activity activity) 
	{
		// The same animation resource serves as both the enter and the exit animation.
		activity.overridePendingTransition(R.anim.total_activity_open, R.anim.total_activity_open);
	}
}
