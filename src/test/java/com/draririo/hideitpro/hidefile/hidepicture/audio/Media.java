/*
 * Package helpers that the video and music tests call between steps. They create files and
 * database records in the vault, register a decodable frame for a video path, poll the looper
 * until a background result shows, and read list rows as one "|"-joined string. await and press
 * both idle the main looper, so results posted by the screens reach the views before a check.
 */
package com.draririo.hideitpro.hidefile.hidepicture.audio;

import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.idle;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ListView;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.internalhide.MediaItem;
import com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui;
import com.draririo.hideitpro.hidefile.hidepicture.util.MediaDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Steps shared by the video and music tests: files in the vault, a video's frame for the
 * phone's decoder, waiting for the screens' background tasks, and the rows a list shows.
 */
class Media {

	/** Writes size bytes at dir/name, last modified at the given time. */
	static File file(String dir, String name, int size, long modified) throws IOException {
		File f = new File(dir, name);
		// Parent folders are created, so a file can go into an album that does not exist yet.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[size]);
		out.close();
		// The time is set after writing, because writing would change it.
		f.setLastModified(modified);
		return f;
	}

	/** A MediaDatabase record: name in album, hidden from /sdcard/Movies. */
	static void record(String album, String name, int type) {
		MediaItem item = new MediaItem();
		item.filename = name;
		// The unhide path is the folder part of origPath, so every record made here unhides to
		// /sdcard/Movies, whatever its type.
		item.origPath = "/sdcard/Movies/" + name;
		ArrayList<MediaItem> items = new ArrayList<MediaItem>();
		items.add(item);
		MediaDatabase.getDatabase(RuntimeEnvironment.getApplication()).addItems(album, items, type);
	}

	/** The video at path decodes to a 64x48 frame (as ThumbnailUtils asks for it). */
	static void frame(String path) {
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2");
		// The frame is registered at time 1000, which MediaMetadataRetriever reads in
		// microseconds, alongside the width, height and duration metadata.
		ShadowMediaMetadataRetriever.addFrame(path, 1000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
	}

	/** Runs the main looper until the condition holds (tasks work on real threads). */
	static void await(Callable<Boolean> condition) throws Exception {
		// Up to 1000 rounds with a 10 ms sleep allow about ten seconds plus looper time. The final
		// assert fails with "timed out" if the condition still does not hold.
		for (int i = 0; i < 1000; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.call());
	}

	/** Presses a button of the latest dialog (its listener runs from the looper). */
	static void press(int which) {
		// Ui.dialog() gives the latest dialog. Idling afterwards runs whatever the click posted.
		Ui.dialog().getButton(which).performClick();
		idle();
	}

	/** Whether a progress dialog with this message was shown. */
	static boolean progressShown(String message) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// The search covers every dialog shown so far, not only the latest, so a progress
			// dialog already dismissed still counts. The message is compared as a string.
			if (d instanceof ProgressDialog && message.equals(String.valueOf(Shadows.shadowOf((ProgressDialog) d).getMessage()))) {
				return true;
			}
		}
		return false;
	}

	/** The text of the given view of each row, joined with "|". */
	static String rows(ListView list, int textId) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row view is built anew with a null convertView, so the text comes from the
			// adapter's current data rather than from views on screen.
			s.append(i > 0 ? "|" : "").append(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText());
		}
		return s.toString();
	}
}
