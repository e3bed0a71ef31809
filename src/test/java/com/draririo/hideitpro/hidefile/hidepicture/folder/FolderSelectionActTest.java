/*
 * Runs FolderSelectionAct from the storage root, where it finds two folders, walks into DCIM,
 * creates a subfolder twice from the menu, and confirms a choice. The arrow view's text tracks the
 * current path, and total_textView1 is shown while the current folder has no subfolders. The
 * chosen path comes back as the action of the result intent.
 */
package com.draririo.hideitpro.hidefile.hidepicture.folder;

import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.arrowview.total_ArrowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The folder picker of the unhide dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderSelectionActTest {

	@Test
	public void browsesCreatesAndReturnsAWritableFolder() {
		File sd = Environment.getExternalStorageDirectory();
		new File(sd, "Music").mkdirs();
		new File(sd, "DCIM").mkdirs();
		FolderSelectionAct picker = Robolectric.buildActivity(FolderSelectionAct.class).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.total_ListView01);
		TextView where = ((total_ArrowView) picker.findViewById(R.id.total_arrowView1)).getTextView();
		assertEquals(sd.getPath(), where.getText().toString());
		// Subfolders are listed in name order.
		assertEquals("DCIM", name(list, 0));
		assertEquals("Music", name(list, 1));

		list.performItemClick(null, 0, 0);
		// A tap goes down one level; DCIM is empty, so the empty text shows.
		assertEquals(sd + "/DCIM", where.getText().toString());
		assertEquals(View.VISIBLE, picker.findViewById(R.id.total_textView1).getVisibility());
		for (int i = 0; i < 2; i++) {
			// Menu item 1 creates a folder; the second attempt with the same name fails, leaving
			// one entry.
			shadowOf(picker).clickMenuItem(1);
			((EditText) shadowOf(dialog()).getView()).setText("Camera");
			dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}
		assertEquals("Error Occured while creating the folder", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.GONE, picker.findViewById(R.id.total_textView1).getVisibility());

		// As root every folder is writable; one removed meanwhile is not
		list.performItemClick(null, 0, 0);
		new File(sd, "DCIM/Camera").delete();
		// Button01 confirms the current folder, which no longer exists, so a toast appears and the
		// picker stays open.
		picker.findViewById(R.id.total_Button01).performClick();
		assertEquals("Please choose another folder. We do not have write access to this folder", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());

		// Back goes up from Camera to DCIM instead of leaving the picker.
		picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(sd + "/DCIM", where.getText().toString());
		picker.findViewById(R.id.total_Button01).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The path is returned as the intent's action, not as an extra.
		assertEquals(sd + "/DCIM", shadowOf(picker).getResultIntent().getAction());
		assertTrue(picker.isFinishing());
	}

	private static String name(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
	}
}
