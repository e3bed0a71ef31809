/*
 * Loads bitmaps for ImageViews off the UI thread through a shared stack of requests and one loader
 * thread. DisplayImage records the path each view wants, answers from the LruCache when it can,
 * and otherwise queues a PhotoToLoad. PhotosLoader pops a request, decodes it with getBitmap,
 * caches it, and hands it to BitmapDisplayer on the activity's UI thread. The imageViews map is
 * checked both before posting and on the UI thread, so a view only shows its newest path.
 * photoLoaderThread is set and cleared under the stack's lock, which lets an idle loader end
 * without losing a request.
 */
package com.draririo.hideitpro.hidefile.hidepicture.picture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.draririo.hideitpro.hidefile.hidepicture.imageutils.MyThumbUtil;

import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

/**
 * Loads image files into ImageViews on one background thread and keeps the decoded bitmaps in a
 * memory cache keyed by path. With (Context) the files are shown as they are (ready-made
 * thumbnails, e.g. a video's .thumb file); with (Context, true) each file is a full picture and is
 * cut down to a small square thumbnail first.
 */
public class ImageLoader {

	/**
	 * Fixed by the constructor; getBitmap uses it to choose between MyThumbUtil and a plain
	 * decode.
	 */
	private boolean makeThumbnail;
	private int thumbSize;

	/**
	 * Holds at most an eighth of the heap, counted in bitmap bytes.
	 */
	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Counted in bytes, the same unit as the limit. Example: a 256 MB heap gives a 32 MB
			// cache, room for about eight 1024x1024 ARGB_8888 bitmaps of 4 MB each before the
			// least recently used are dropped.
			return value.getByteCount();
		}
	};

	/**
	 * Maps each view to the path it was last asked to show. The loader only displays a result
	 * that still matches this entry, so a recycled row never gets an earlier row's picture.
	 */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	PhotosQueue photosQueue = new PhotosQueue();

	/**
	 * The running loader, or null. It ends after IDLE_MS without requests, so a loader whose
	 * screen is gone lets go of its cache; the next request starts a new one.
	 */
	PhotosLoader photoLoaderThread;

	private static final long IDLE_MS = 10000;

	public ImageLoader(Context context) {
		this(context, false);
	}

	/**
	 * makeThumbnail true: the paths are full pictures, shown as 48dp square thumbnails.
	 */
	public ImageLoader(Context context, Boolean makeThumbnail) {
		this.makeThumbnail = makeThumbnail;
		// 48dp in pixels, rounded: density 1.5 gives 72 + 0.5 = 72 px.
		thumbSize = (int) (48 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Shows the cached bitmap at once, or queues the file and leaves whatever the view shows
	 * (the caller's placeholder) until the bitmap arrives.
	 */
	public void DisplayImage(String path, Activity activity, ImageView imageView) {
		// Recorded before the cache lookup, so a load still running for this view's old path sees
		// the change and is not shown.
		imageViews.put(imageView, path);
		Bitmap bitmap = cache.get(path);
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		else
			queuePhoto(path, activity, imageView);
	}

	/**
	 * As above, but the view shows the placeholder resource while the file loads, and keeps it if
	 * the file cannot be decoded.
	 */
	public void DisplayImage(String path, Activity activity, ImageView imageView, int placeholder) {
		imageViews.put(imageView, path);
		Bitmap bitmap = cache.get(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(placeholder);
			queuePhoto(path, activity, imageView);
		}
	}

	private void queuePhoto(String path, Activity activity, ImageView imageView) {
		// Earlier requests for this view are dropped, so only its newest request stays queued.
		photosQueue.Clean(imageView);
		PhotoToLoad p = new PhotoToLoad(path, activity, imageView);
		synchronized (photosQueue.photosToLoad) {
			// The queue is a stack, so the rows shown last are loaded first.
			photosQueue.photosToLoad.push(p);
			// Wakes a loader that is waiting on this lock in run.
			photosQueue.photosToLoad.notifyAll();
			// The field is checked and set under the same lock the loader clears it under. A
			// request therefore never lands after an idle loader has decided to quit but before it
			// has cleared the field.
			if (photoLoaderThread == null) {
				photoLoaderThread = new PhotosLoader();
				// One step below normal, so decoding competes less with the UI thread.
				photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
				photoLoaderThread.setDaemon(true);
				photoLoaderThread.start();
			}
		}
	}

	/**
	 * Null when the file is missing or no picture; a failure is not cached, so the path is tried
	 * again the next time it is shown (a thumbnail may have been written since).
	 */
	private Bitmap getBitmap(String path) {
		try {
			if (makeThumbnail)
				return MyThumbUtil.getSquareThumbnail(path, thumbSize);
			return BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			// Drops the cache's references so later decodes have room; this file is given up and
			// nothing is cached for it.
			cache.evictAll();
			return null;
		}
	}

	private class PhotoToLoad {
		public String path;
		public Activity activity;
		public ImageView imageView;

		public PhotoToLoad(String p, Activity a, ImageView i) {
			path = p;
			activity = a;
			imageView = i;
		}
	}

	class PhotosQueue {
		private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();

		// removes all requests for this ImageView
		public void Clean(ImageView view) {
			synchronized (photosToLoad) {
				// j only moves past a kept item, because remove shifts the next item into position
				// j.
				for (int j = 0; j < photosToLoad.size();) {
					if (photosToLoad.get(j).imageView == view)
						photosToLoad.remove(j);
					else
						++j;
				}
			}
		}
	}

	class PhotosLoader extends Thread {

		/**
		 * Serves request after request: waits while the queue is empty, pops the newest, decodes
		 * it, caches it and posts it to the view if the view still wants that path. Ends when the
		 * queue stays empty for IDLE_MS; the check and the reset are under the queue's lock, so a
		 * request queued meanwhile starts a new loader.
		 */
		public void run() {
			try {
				while (true) {
					PhotoToLoad photoToLoad;
					synchronized (photosQueue.photosToLoad) {
						// wait releases the lock, so queuePhoto can push in the meantime; it
						// returns on notifyAll or after IDLE_MS.
						if (photosQueue.photosToLoad.size() == 0)
							photosQueue.photosToLoad.wait(IDLE_MS);
						// Still empty after waiting means idle. Clearing the field here, under the
						// lock, makes the next queuePhoto start a new thread.
						if (photosQueue.photosToLoad.size() == 0) {
							photoLoaderThread = null;
							return;
						}
						photoToLoad = photosQueue.photosToLoad.pop();
					}
					// Decoding runs outside the lock, so requests can still be queued while it
					// works.
					Bitmap bmp = getBitmap(photoToLoad.path);
					if (bmp != null) {
						// Cached even if no view wants it any more, so a row that scrolls back
						// finds it.
						cache.put(photoToLoad.path, bmp);
						// Not posted when the view has since been given another path.
						if (photoToLoad.path.equals(imageViews.get(photoToLoad.imageView)))
							photoToLoad.activity.runOnUiThread(new BitmapDisplayer(bmp, photoToLoad));
					}
				}
			} catch (InterruptedException e) {
				// An interrupted loader also clears the field, so a later request starts a new
				// one.
				synchronized (photosQueue.photosToLoad) {
					photoLoaderThread = null;
				}
			}
		}
	}

	// Used to display bitmap in the UI thread
	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		PhotoToLoad photoToLoad;

		public BitmapDisplayer(Bitmap b, PhotoToLoad p) {
			bitmap = b;
			photoToLoad = p;
		}

		/**
		 * Checked again here, because the row may have been bound to another path while this
		 * waited for the UI thread.
		 */
		public void run() {
			if (photoToLoad.path.equals(imageViews.get(photoToLoad.imageView)))
				photoToLoad.imageView.setImageBitmap(bitmap);
		}
	}
}
