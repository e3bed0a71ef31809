/*
 * Opens the password login screen as soon as it is created, then finishes so this activity leaves
 * no entry in the back stack.
 */
package com.draririo.hideitpro.hidefile.hidepicture.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class total_PastDisguiseAct extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		goPastDisguise();

		finish();

	}

	private void goPastDisguise() {

		startActivity(new Intent(this, total_pswdLoginAct.class));

	}

}
