/*
 * Only sets its title after LogoutAct's onCreate; everything else about the screen comes from
 * LogoutAct.
 */
package com.draririo.hideitpro.hidefile.hidepicture.misc;

import android.os.Bundle;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.util.LogoutAct;

/**
 * The hidden apps screen, opened from the vault's root popup.
 */
public class total_HiddenAppsActivity extends LogoutAct {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.total_hidden_apps);
	}
}
