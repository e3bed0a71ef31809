/*
 * Removes the window title bar, requesting it before super.onCreate because window features must
 * precede content.
 */
package com.draririo.hideitpro.hidefile.hidepicture.util;

import android.os.Bundle;
import android.view.Window;

public class NoTitleLogoutAct extends LogoutAct {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
}
