/*
 * Sets the manual's title and the total_user_manual layout after LogoutAct's onCreate; the help
 * text comes entirely from that layout.
 */
package com.draririo.hideitpro.hidefile.hidepicture.misc;

import android.os.Bundle;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.util.LogoutAct;

/**
 * Shows the app's help text.
 */
public class total_UserManualEntryAct extends LogoutAct {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.total_user_manual);
		setContentView(R.layout.total_user_manual);
	}
}
