/*
 * Stand-in for a promotion screen from outside code that can't be had (it showed ads and offers):
 * a plain screen that says so and closes on a tap.
 */
package com.dv.usable;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class sitaram_AddActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("No offers right now. Tap to go back.");
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(text);
	}
}
