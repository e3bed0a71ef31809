/*
 * Builds the preference screen from XML. The main settings are added only when the intent lacks
 * "showSlideshow", and four of their entries are given intents that open other screens. The
 * slideshow preferences are always appended last.
 */
package com.draririo.hideitpro.hidefile.hidepicture.misc;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.total_MoveVaultAct;
import com.draririo.hideitpro.hidefile.hidepicture.disguise.total_PickActDisguise;
import com.draririo.hideitpro.hidefile.hidepicture.disguise.total_PickIconDisguiseAct;

/**
 * The settings screen. Its values go to the default shared preferences under the keys
 * PrefrenceManagerActivity reads; with "showSlideshow" (the slideshow's settings button) only the
 * slideshow part is shown.
 */
@SuppressWarnings("deprecation")
public class total_SettingsActinaudio extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.total_settings);

		if (!getIntent().getBooleanExtra("showSlideshow", false)) {
			addPreferencesFromResource(R.xml.total_settings);
			// findPreference gives null for a key that is missing from total_settings, so these
			// four keys have to stay in that XML.
			findPreference("changeIcon").setIntent(new Intent(this, total_PickIconDisguiseAct.class));
			findPreference("pickDisguise").setIntent(new Intent(this, total_PickActDisguise.class));
			findPreference("moveVault").setIntent(new Intent(this, total_MoveVaultAct.class));
			findPreference("earnGold").setIntent(new Intent(this, total_VirtualGodsAct.class));
		}
		// Outside the if, so the slideshow group shows in both modes, after the main settings when
		// those are present.
		addPreferencesFromResource(R.xml.total_settings_slideshow);
	}
}
