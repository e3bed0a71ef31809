/*
 * Drives the settings activity through its preference list as a user would, both the full screen
 * reached from the vault menu and the cut-down one opened with the showSlideshow extra, and checks
 * the help activity's title and text. Choices are made by tapping rows and picking dialog items.
 * They are then read back through PrefrenceManagerActivity, so the first test pins the preference
 * keys and the values both sides agree on. Each test builds its own activities, and only the first
 * sets up a vault before doing so.
 */
package com.draririo.hideitpro.hidefile.hidepicture.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.total_MoveVaultAct;
import com.draririo.hideitpro.hidefile.hidepicture.total_VaultAct;
import com.draririo.hideitpro.hidefile.hidepicture.disguise.total_PickActDisguise;
import com.draririo.hideitpro.hidefile.hidepicture.disguise.total_PickIconDisguiseAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.PrefrenceManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screen (from the vault menu and the slideshow's button) and the help screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndHelpTest {

	/** Taps the row of the preference with this key, as the user does. */
	private static void tap(total_SettingsActinaudio settings, String key) {
		// Walks every row of the preference list to find the one for the key; the row position is
		// needed because the click must go through the list, not the Preference object.
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The adapter's items are the Preference objects themselves, so identity against
			// findPreference(key) finds the row; a key missing from the screen gives null, matches
			// no row and ends in the AssertionError below.
			if (adapter.getItem(i) == settings.findPreference(key)) {
				// Clicking through the list runs the same path a user's tap does, and idle lets
				// the dialog or started activity it produces appear before the caller looks for
				// it.
				list.performItemClick(adapter.getView(i, null, list), i, i);
				idle();
				return;
			}
		}
		throw new AssertionError(key + " is not shown");
	}

	@Test
	public void settingsWriteWhatThePrefsReadAndOpenTheScreens() {
		PrefrenceManagerActivity prefs = setUpVault();
		total_VaultAct vault = Robolectric.buildActivity(total_VaultAct.class).setup().get();
		shadowOf(vault).clickMenuItem(R.id.total_settings);
		total_SettingsActinaudio settings = Robolectric.buildActivity(total_SettingsActinaudio.class,
				shadowOf(vault).getNextStartedActivity()).setup().get();
		// Reads the title from the window's decor view, so the check covers the title bar actually
		// being shown, not only the activity's title string.
		TextView title = (TextView) settings.getWindow().getDecorView().findViewById(android.R.id.title);
		assertEquals(settings.getString(R.string.total_settings), title.getText().toString());
		assertTrue(title.isShown());

		// Item 3 of the duration list is read back as 5000, and item 1 of the order and animation
		// lists as "random" and "zoom"; showDisguise opens no dialog, and one tap leaves it false.
		tap(settings, "slideshowDuration");
		shadowOf(dialog()).clickOnItem(3);
		tap(settings, "slideshowOrder");
		shadowOf(dialog()).clickOnItem(1);
		tap(settings, "slideshowAnim");
		shadowOf(dialog()).clickOnItem(1);
		tap(settings, "showDisguise");
		assertEquals(5000, prefs.slideshowDuration());
		assertEquals("random", prefs.slideshowOrder());
		assertEquals("zoom", prefs.slideshowAnim());
		assertFalse(prefs.showDisguise());

		// Each of these rows starts an activity, and next(settings) is checked right after each
		// tap, before the following tap starts another one.
		tap(settings, "changeIcon");
		assertEquals(total_PickIconDisguiseAct.class, next(settings));
		tap(settings, "pickDisguise");
		assertEquals(total_PickActDisguise.class, next(settings));
		tap(settings, "moveVault");
		assertEquals(total_MoveVaultAct.class, next(settings));
		tap(settings, "earnGold");
		assertEquals(total_VirtualGodsAct.class, next(settings));
	}

	@Test
	public void slideshowButtonOpensOnlyTheSlideshowPart() {
		// With showSlideshow set, the slideshow preferences stay while the disguise and vault ones
		// are left out, so findPreference returns null for their keys.
		Intent intent = new Intent().putExtra("showSlideshow", true);
		total_SettingsActinaudio settings = Robolectric.buildActivity(total_SettingsActinaudio.class, intent).setup().get();
		assertNotNull(settings.findPreference("slideshowAnim"));
		assertNull(settings.findPreference("showDisguise"));
		assertNull(settings.findPreference("moveVault"));
	}

	@Test
	public void helpShowsTheHelpText() {
		// The text must both begin with the vault-opening section and contain the pin section;
		// passing text as the assertion message prints the whole help text when the check fails.
		total_UserManualEntryAct help = Robolectric.buildActivity(total_UserManualEntryAct.class).setup().get();
		assertEquals("Help", String.valueOf(help.getTitle()));
		String text = ((TextView) help.findViewById(R.id.total_textView1)).getText().toString();
		assertTrue(text, text.startsWith("Opening the vault") && text.contains("Forgot your pin?"));
	}
}
