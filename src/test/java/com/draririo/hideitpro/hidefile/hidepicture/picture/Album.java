/*
 * Helpers for the pictures tests: they build one-colour PNG bytes, hide a picture in an album
 * folder under its encoded name with a thumbnail in .thumbs, and wait for the screens' background
 * work. waitFor runs the main looper between checks, since the tasks run on real threads and post
 * their results back to it.
 */
package com.draririo.hideitpro.hidefile.hidepicture.picture;

import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.idle;

import android.graphics.Bitmap;

import com.draririo.hideitpro.hidefile.hidepicture.encodelib.HIPEncoder;
import com.draririo.hideitpro.hidefile.hidepicture.photoview.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Pictures for the pictures tests: real PNGs, albums holding them as the hider leaves them
 * (encoded names, a thumbnail each), and waiting for the screens' background work.
 */
public class Album {

	/** A PNG of one colour, w x h pixels. */
	public static byte[] png(int color, int w, int h) {
		// ARGB_8888 keeps the colour exact; PNG is lossless, so the quality argument of 100 has no
		// effect.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Hides a picture named name in the album folder, with its thumbnail; returns the hidden file. */
	public static File hide(File album, String name, byte[] content, long modified) throws IOException {
		// The file gets HIPEncoder's encoded name, the form the album screens expect to find on
		// disk.
		File f = new File(album, HIPEncoder.encodeName(name));
		album.mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(content);
		out.close();
		// Set after the file is closed, because writing it changes the modified time again.
		f.setLastModified(modified);
		// The thumbnail goes into the album's .thumbs folder, at the size the photo screens use.
		ImageUtils.createAndSaveThumbnail(f.getAbsolutePath(), ImageUtils.photosThumbSize, album + "/.thumbs/", 0);
		return f;
	}

	/** Runs the main looper until done is true (background tasks run on real threads). */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// Tries up to 500 times, 10 ms apart (about 5 s); idling before each check runs what the
		// background work posted, and a time-out fails with AssertionError.
		for (int i = 0; i < 500; i++) {
			idle();
			if (done.call())
				return;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}
}
