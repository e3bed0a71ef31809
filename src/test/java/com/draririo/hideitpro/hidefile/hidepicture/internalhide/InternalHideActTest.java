/*
 * Sets up a vault and a fake media store with three images in two folders, and an album "Beach"
 * that already holds a hidden a.jpg. The test then follows the album's add menu into
 * InternalHideAct, checks the folder spinner, picks Camera, and selects two pictures. One of them
 * is deleted on disk before the hide runs. Afterwards the other sits encoded under a numbered name
 * with a thumbnail, its source file is gone, and the database records its original folder for
 * unhiding.
 */
package com.draririo.hideitpro.hidefile.hidepicture.internalhide;

import static com.draririo.hideitpro.hidefile.hidepicture.picture.Album.*;
import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.*;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.*;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.encodelib.HIPEncoder;
import com.draririo.hideitpro.hidefile.hidepicture.picture.ThumbView;
import com.draririo.hideitpro.hidefile.hidepicture.testutil.FakeMediaStore;
import com.draririo.hideitpro.hidefile.hidepicture.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/**
 * Hiding the phone's pictures into an album, from the album's "add" menu.
 */
@RunWith(RobolectricTestRunner.class)
public class InternalHideActTest {

	@Test
	public void hidesSelectedGalleryPicturesIntoTheAlbum() throws Exception {
		PrefrenceManagerActivity prefs = setUpVault();
		FakeMediaStore store = FakeMediaStore.install();
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		File sd = Environment.getExternalStorageDirectory();
		store.add(images, sd + "/DCIM/Camera/a.jpg", png(0xFFFF0000, 60, 40), 300);
		store.add(images, sd + "/Pictures/Screens/b.png", png(0xFF00FF00, 60, 40), 200);
		store.add(images, sd + "/DCIM/Camera/c.jpg", png(0xFF0000FF, 60, 40), 100);
		File album = new File(prefs.getMyPictures(), "Beach");
		// Because a.jpg is already in the album, the new a.jpg must take the free name a(1).jpg.
		hide(album, "a.jpg", png(0xFF000000, 10, 10), 0);

		Intent open = new Intent().putExtra("directory", album.getPath());
		ThumbView thumbs = Robolectric.buildActivity(ThumbView.class, open).setup().get();
		shadowOf(thumbs).clickMenuItem(R.id.total_menu_add);
		Intent add = shadowOf(thumbs).getNextStartedActivity();
		assertEquals(InternalHideAct.class, classOf(add));
		// The album is passed by name, not by path.
		assertEquals("Beach", add.getStringExtra("folder"));

		InternalHideAct hider = Robolectric.buildActivity(InternalHideAct.class, add).setup().get();
		Spinner spinner = (Spinner) hider.findViewById(R.id.total_spinner1);
		GridView grid = (GridView) hider.findViewById(R.id.total_gridView1);
		// Spinner and grid fill in asynchronously, so the test waits for the expected counts.
		waitFor(() -> spinner.getAdapter() != null && grid.getAdapter().getCount() == 3);
		assertEquals(3, spinner.getAdapter().getCount());
		// Folder rows are named by the picture's parent folder and show how many pictures it
		// holds.
		assertEquals("All Photos (3)", title(spinner, 0));
		assertEquals("Camera (2)", title(spinner, 1));
		assertEquals("Screens (1)", title(spinner, 2));
		// Choosing Camera narrows the grid to its two pictures.
		spinner.setSelection(1);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.total_image);
		// The test waits until the first cell's thumbnail has loaded.
		waitFor(() -> cell.getDrawable() != null);

		// a.jpg (newest first) and c.jpg; c.jpg vanishes before the hide, so its move fails
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		// the count beside the spinner (whose rows reuse the counter's id)
		TextView counter = (TextView) ((ViewGroup) spinner.getParent()).getChildAt(1);
		// The counter shows the number selected, in parentheses.
		assertEquals("(2)", counter.getText().toString());
		new File(sd, "DCIM/Camera/c.jpg").delete();
		hider.findViewById(R.id.total_button1).performClick();
		assertEquals(hider.getString(R.string.total_select_folder), shadowOf(dialog()).getTitle().toString());
		// This confirms the folder dialog, which starts the hide.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the progress stays up, so no tap changes the selection while the hide reads it
		while (!(ShadowDialog.getLatestDialog() instanceof ProgressDialog))
			shadowOf(Looper.getMainLooper()).runOneTask();
		ShadowDialog.getLatestDialog().onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Once the hide is done, only c.jpg is left in the grid, since its row is still in the
		// store.
		waitFor(() -> grid.getAdapter().getCount() == 1);

		String hidden = HIPEncoder.encodeName("a(1).jpg");
		assertTrue(new File(album, hidden).isFile());
		assertTrue(new File(album, ".thumbs/" + hidden).isFile());
		assertTrue(new File(album, ".thumbnail").isFile());
		assertFalse(new File(sd, "DCIM/Camera/a.jpg").exists());
		// b.png keeps its store row, and so does c.jpg, whose move failed.
		assertEquals(Arrays.asList(sd + "/Pictures/Screens/b.png", sd + "/DCIM/Camera/c.jpg"), store.paths(images));
		MediaDatabase db = MediaDatabase.getDatabase(hider);
		// The unhide path recorded is the picture's source folder.
		assertEquals(sd + "/DCIM/Camera", db.getUnhidePath("Beach", hidden, 1));
		// A failed move records nothing.
		assertNull(db.getUnhidePath("Beach", HIPEncoder.encodeName("c.jpg"), 1));
		// The counter is cleared after the hide.
		assertEquals("", counter.getText().toString());
	}

	private static String title(Spinner spinner, int i) {
		// Spinner rows carry their label in total_textView1.
		return ((TextView) spinner.getAdapter().getView(i, null, spinner).findViewById(R.id.total_textView1)).getText().toString();
	}
}
