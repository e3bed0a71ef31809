/*
 * A screen that works as a flashlight. A tap on its one button flips lightOn, switches the window
 * brightness between full and the system setting, and relabels the button. A long press opens
 * total_PastDisguiseAct and closes this screen. startLight and stopLight must only run after
 * onCreate has looked up btn.
 */
package com.draririo.hideitpro.hidefile.hidepicture.disguise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.login.total_PastDisguiseAct;

public class total_DisguiseColorsAct extends Activity{
	
    private Button btn;
    private TextView help;
    boolean lightOn = false;
    
    public void goPastDisguise(){
    	startActivity(new Intent(this, total_PastDisguiseAct.class));
      	finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.total_activity_disguise_colors_disguise);
        btn = (Button) findViewById(R.id.total_button1);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  toggleLight();
            }
        });
        btn.setOnLongClickListener(new View.OnLongClickListener() {		
			@Override
			public boolean onLongClick(View v) {
				goPastDisguise();
				// Returning false leaves the long press unconsumed, so releasing the finger can
				// also deliver a click that toggles the light.
				return false;
			}
		});
        help = (TextView) findViewById(R.id.total_textView1);
        help.setVisibility(View.VISIBLE);
    }

	public void startLight(){
		lightOn = true;
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// 1.0 is full brightness, applied to this window only.
		attributes.screenBrightness = 1.0F;
		getWindow().setAttributes(attributes);
		btn.setText("Turn off brightness");
	}
	public void stopLight(){
		lightOn = false;
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// A negative value drops the override, so the window follows the user's system brightness
		// again.
		attributes.screenBrightness = -1F;
		getWindow().setAttributes(attributes);
		btn.setText("Turn on brightness");
	}
    public void toggleLight(){
    	if (lightOn){
    		stopLight();
    	} else {
    		startLight();
    	}
    
    }
}
