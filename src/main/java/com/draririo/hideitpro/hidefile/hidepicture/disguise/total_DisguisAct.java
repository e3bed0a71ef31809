/*
 * Routes each launch of this disguise screen. An EXIT extra closes it at once; otherwise the
 * intent flags are stored, and the screen is skipped, replaced by total_DisguiseColorsAct, or left
 * up while a posted runnable moves on. The runnable sends a user whose setup is not completed to
 * total_ChoosePasswordActivity, and everyone else through goPastDisguise, which returns a result,
 * just closes, or opens total_pswdLoginAct. When the intent has fromRemoteHide, the login is
 * started for a result with request code 11, and onActivityResult passes its result code back to
 * this screen's caller.
 */
package com.draririo.hideitpro.hidefile.hidepicture.disguise;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.login.total_pswdLoginAct;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_ChoosePasswordActivity;
import com.draririo.hideitpro.hidefile.hidepicture.objects.SingleTon;
import com.draririo.hideitpro.hidefile.hidepicture.util.NoTitleLogoutAct;

public class total_DisguisAct extends NoTitleLogoutAct {
	boolean isActivate, isPreview;

	/**
	 * Posted from onCreate, so it runs on the main thread after onCreate has returned and the
	 * layout has been set.
	 */
	private Runnable goPastDisguise = new Runnable() {
		public void run() {
			if (prefs.isSetupCompleted()) {
				Log.e("~~~~~~~~~~~","setup completed.........");
				goPastDisguise();
			} else {
				Log.e("~~~~~~~~~~","setup not completed..");
				startActivity(new Intent(total_DisguisAct.this, total_ChoosePasswordActivity.class));
				finish();
			}
		}

	};

	private void goPastDisguise() {
		// An activate launch hands RESULT_OK back with the same intent it was started with, so the
		// caller gets its own extras back.
		if (isActivate) {
			setResult(Activity.RESULT_OK, getIntent());
		}
		if (isPreview || isActivate) {
			finish();
		} else {
			Class loginClass = total_pswdLoginAct.class;
			// With fromRemoteHide this screen waits for the login instead of closing now; the
			// login gets the shouldFinish extra, and its outcome comes back under request code 11.
			if (getIntent().getBooleanExtra("fromRemoteHide", false)) {
				Intent intent = new Intent(this, loginClass);
				intent.putExtra("shouldFinish", true);
				startActivityForResult(intent, 11);
			} else {
				startActivity(new Intent(this, loginClass));
				finish();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results under any other request code are ignored and leave this screen open.
		if (requestCode == 11) {
			setResult(resultCode);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.total_disguise);
		Log.e("~~~~~~~~~~~", "inside total_DisguisAct");
		if (getIntent().getBooleanExtra("EXIT", false)) { 
			finish();
			return;
		}
		// Static shared value, overwritten on every creation that gets past the EXIT check; false
		// when the extra is absent.
		SingleTon.isSMS = getIntent().getBooleanExtra("sms",false); 
		isPreview = getIntent().getBooleanExtra("preview", false);
		isActivate = getIntent().getBooleanExtra("activate", false);
		// When showDisguise() is false the screen is never left up; goPastDisguise runs inline
		// instead of being posted.
		if (!prefs.showDisguise()) {
			goPastDisguise();
			finish();
			return;
		}
		// The launcher's entries all lead here; while Pick disguise has White Light enabled, it
		// shows in place of this screen.
		if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getPackageManager().getComponentEnabledSetting(new ComponentName(this,
				total_DisguiseColorsAct.class)) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
			startActivity(new Intent(this, total_DisguiseColorsAct.class));
			finish();
			return;
		}
		Handler h = new Handler();
		h.post(goPastDisguise);
 		
	}
}
