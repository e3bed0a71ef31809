/*
 * Keeps one shared instance: its single-thread executor decodes files in order, and its Handler
 * brings results back to the main thread. DisplayImage answers at once from MemoryCache. Otherwise
 * it blanks the view and queues a task, which skips work the view no longer wants, then decodes
 * and caches the file. The posted runnable checks the view's path once more before showing the
 * bitmap.
 */
package com.draririo.hideitpro.hidefile.hidepicture.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.draririo.hideitpro.hidefile.hidepicture.util.MemoryCache;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the vault's thumbnail files (".thumbs/<name>", an album's ".thumbnail") in ImageViews.
 * Files are decoded on one background thread and kept in MemoryCache under the path they were
 * asked for.
 */
public class NewLoader {
	private static NewLoader instance;

	/**
	 * The path each view was last asked to show; a decoded bitmap is shown only if it still
	 * matches, so a recycled grid cell never gets an old picture.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService exec = Executors.newSingleThreadExecutor();
	/**
	 * Bound to the main looper, so posted results run on the UI thread whichever thread posts
	 * them.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private NewLoader() {
	}

	/**
	 * The context is not kept; one loader, executor and map serve every caller.
	 */
	public static synchronized NewLoader getInstance(Context context) {
		if (instance == null)
			instance = new NewLoader();
		return instance;
	}

	/**
	 * The view is blank until the file is decoded; it stays blank when the file can't be read.
	 */
	public void DisplayImage(final String path, final ImageView imageView) {
		imageViews.put(imageView, path);
		Bitmap b = MemoryCache.get(path);
		// A recycled bitmap in the cache counts as a miss and is decoded again.
		if (b != null && !b.isRecycled()) {
			imageView.setImageBitmap(b);
			return;
		}
		imageView.setImageBitmap(null);
		exec.execute(new Runnable() {
			public void run() {
				// A view that was given another path before this task ran skips the decode
				// entirely.
				if (!path.equals(imageViews.get(imageView)))
					return;
				Bitmap bmp = MemoryCache.get(path);
				if (bmp == null || bmp.isRecycled()) {
					bmp = BitmapFactory.decodeFile(path);
					MemoryCache.put(path, bmp);
				}
				final Bitmap shown = bmp;
				handler.post(new Runnable() {
					public void run() {
						// Checked again on the main thread, because the view may have been rebound
						// or the bitmap recycled while this runnable waited.
						if (shown != null && !shown.isRecycled() && path.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(shown);
					}
				});
			}
		});
	}
}
