/*
 * display ties each ImageView to a path and answers from MemoryCache at once when it can.
 * Otherwise it blanks the view and queues a Loader on one static single-thread executor shared by
 * all instances. The task skips the work if the view was reassigned meanwhile, then loads and
 * caches the bitmap. It posts the result to the UI thread, which sets it only if the view still
 * wants that path. The two Display methods differ only in their Loader.
 */
package com.draririo.hideitpro.hidefile.hidepicture.internalhide;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.draririo.hideitpro.hidefile.hidepicture.photoview.ImageUtils;
import com.draririo.hideitpro.hidefile.hidepicture.util.MemoryCache;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows thumbnails of the phone's pictures and videos (not yet hidden) in ImageViews. The
 * MediaStore thumbnail of the row's id is used; when there is none the file itself is decoded,
 * scaled down. Work runs on one background thread and results stay in MemoryCache under the
 * file's path.
 */
public class ImageStoreLoader {
	/**
	 * Static, so every instance queues behind the same worker, and loads run one at a time in the
	 * order they were requested.
	 */
	private static final ExecutorService exec = Executors.newSingleThreadExecutor();

	private final ContentResolver cr;
	/**
	 * The path each view was last asked to show, so a recycled cell shows only its own picture.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * context is neither used nor kept.
	 */
	public ImageStoreLoader(Context context, ContentResolver cr) {
		this.cr = cr;
	}

	/**
	 * orientation is the picture's MediaStore orientation in degrees.
	 */
	public void DisplayImageThumb(final long id, final String path, final int orientation, Activity activity, ImageView imageView) {
		display(path, activity, imageView, new Loader() {
			public Bitmap load() {
				Bitmap b = null;
				try {
					// Any exception from the provider is swallowed and treated as having no stored
					// thumbnail.
					b = MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
				} catch (Exception e) {
				}
				if (b == null)
					return ImageUtils.getSquareThumbnail(path, ImageUtils.photosThumbSize, orientation);
				// Both branches turn by orientation: the fallback rotates inside
				// getSquareThumbnail, and the stored thumbnail is rotated here.
				return ImageUtils.rotate(b, orientation);
			}
		});
	}

	public void DisplayVideoThumb(final long id, final String path, Activity activity, ImageView imageView) {
		display(path, activity, imageView, new Loader() {
			public Bitmap load() {
				Bitmap b = null;
				try {
					b = MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Video.Thumbnails.MINI_KIND, null);
				} catch (Exception e) {
				}
				// Video thumbnails are never rotated.
				return b != null ? b : ImageUtils.getSquareVideoThumbnail(path, ImageUtils.photosThumbSize);
			}
		});
	}

	private interface Loader {
		Bitmap load();
	}

	private void display(final String path, final Activity activity, final ImageView imageView, final Loader loader) {
		// Recorded before the cache check, so a later request for the same view wins over any task
		// still queued for it.
		imageViews.put(imageView, path);
		Bitmap b = MemoryCache.get(path);
		if (b != null) {
			imageView.setImageBitmap(b);
			return;
		}
		// Clears the recycled view's old picture while the new one loads.
		imageView.setImageBitmap(null);
		exec.execute(new Runnable() {
			public void run() {
				if (!path.equals(imageViews.get(imageView)))
					return;
				Bitmap bmp = MemoryCache.get(path);
				if (bmp == null) {
					try {
						// An out-of-memory error leaves bmp null, so the UI step shows nothing.
						bmp = loader.load();
					} catch (OutOfMemoryError e) {
					}
					MemoryCache.put(path, bmp);
				}
				final Bitmap shown = bmp;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (shown != null && path.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(shown);
					}
				});
			}
		});
	}
}
