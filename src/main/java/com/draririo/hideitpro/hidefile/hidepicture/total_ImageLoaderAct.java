package com.draririo.hideitpro.hidefile.hidepicture;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

/**
 * Loads drawable resources into ImageViews on one background thread and keeps the decoded bitmaps
 * in total_VaultCacheAct, keyed by resource id.
 */
public class total_ImageLoaderAct {

	private Resources res;

	/**
	 * The loader thread runs one step below normal priority so decoding competes less with the UI
	 * thread.
	 */
	public total_ImageLoaderAct(Context ctx) {
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
		res = ctx.getResources();
	}

	/**
	 * Sets the loader thread to the given priority.
	 */
	public total_ImageLoaderAct(Context context, int thread_priority) {
		photoLoaderThread.setPriority(thread_priority);
		res = context.getResources();
	}

	/**
	 * Maps each view to the id it was last asked to show. The loader only displays a result that
	 * still matches this entry. Weak keys let discarded views be collected, and the map is
	 * synchronized because the loader thread reads it.
	 */
	private Map imageViews = Collections
			.synchronizedMap(new WeakHashMap());

	private void clearCache() {

	}

	public void DisplayImage(int id, Activity activity,

	ImageView imageView, int defId) {

		// The id is recorded before the cache lookup, so a load for an id this view asked for
		// earlier is no longer displayed.
		imageViews.put(imageView, id);
		Bitmap bitmap = total_VaultCacheAct.get(id);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			queuePhoto(id, activity, imageView);
			// The placeholder defId stays until the loader posts the decoded bitmap.
			imageView.setImageResource(defId);
		}
	}

	public void DisplayImage(Integer id, Activity activity,

	ImageView imageView) {
		imageViews.put(imageView, id);
		Bitmap bitmap = total_VaultCacheAct.get(id);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			queuePhoto(id, activity, imageView);
			// With no placeholder, the view is blank until the bitmap arrives.
			imageView.setImageBitmap(null);
		}
	}

	private void queuePhoto(Integer id, Activity activity,

	ImageView imageView) {

		// Earlier requests for this view are dropped first, so only its newest request stays
		// queued.
		photosQueue.Clean(imageView);

		PhotoToLoad p = new PhotoToLoad(id, imageView);

		synchronized (photosQueue.photosToLoad) {

			// The queue is a stack, so the most recent request is popped first.
			photosQueue.photosToLoad.push(p);

			photosQueue.photosToLoad.notifyAll();

		}

		// start thread if it's not started yet

		if (photoLoaderThread.getState() == Thread.State.NEW)

			photoLoaderThread.start();

	}

	/**
	 * The loader stops at its interrupted check, or when the interrupt ends its wait with an
	 * exception that run catches.
	 */
	public void stopThread() {
		photoLoaderThread.interrupt();
	}

	// returns the cached bitmap, or decodes the resource if it is not cached
	private Bitmap getBitmap(Integer id) {
		Bitmap b = total_VaultCacheAct.get(id);
		if (b == null) {
			return BitmapFactory.decodeResource(res, id);
		}
		return b;
	}

	/**
	 * Pairs a drawable resource id with the view that should show it.
	 */
	private class PhotoToLoad {

		public Integer id;

		public ImageView imageView;

		public PhotoToLoad(Integer resId, ImageView i) {

			id = resId;

			imageView = i;

		}

	}

	PhotosQueue photosQueue = new PhotosQueue();

	PhotosLoader photoLoaderThread = new PhotosLoader();

	class PhotosQueue {

		private Stack photosToLoad = new Stack();

		// removes all instances of this ImageView

		public void Clean(ImageView view) {
			try {

				// j advances only when nothing was removed, because a removal shifts the later
				// elements down to index j.
				for (int j = 0; j < photosToLoad.size();) {

					if (((PhotoToLoad) photosToLoad.get(j)).imageView == view)

						photosToLoad.remove(j);

					else
						++j;

				}
			} catch (Exception e) {

			}
		}

	}

	class PhotosLoader extends Thread {

		/**
		 * Until interrupted, waits for a request, pops the newest, decodes it, caches it, and posts it to the view if
		 * the view still wants that id. A request that fails is dropped and the next one is served.
		 */
		public void run() {
			while (true) {
			try {

				synchronized (photosQueue.photosToLoad) {

					// wait must be called while holding the stack's monitor, which the
					// synchronized block provides. The size is read under it too, so a request
					// pushed just before the wait is not missed.
					if (photosQueue.photosToLoad.size() == 0)

						photosQueue.photosToLoad.wait();

				}

				photosQueue.photosToLoad.size();

				PhotoToLoad photoToLoad;

				synchronized (photosQueue.photosToLoad) {

					photoToLoad = (PhotoToLoad) photosQueue.photosToLoad.pop();

				}
				Bitmap bmp = getBitmap(photoToLoad.id);

				// A null decode is stored too. get then returns null, so the next display queues
				// the id again.
				total_VaultCacheAct.put(photoToLoad.id, bmp);

				Object tag = imageViews.get(photoToLoad.imageView);
				if (((Integer) tag).equals(photoToLoad.id)) {
					BitmapDisplayer bmpDisplayer = new BitmapDisplayer(bmp,

					photoToLoad.imageView);

					// The view's context must be an Activity, because views may only be updated on
					// its UI thread.
					Activity a = (Activity) photoToLoad.imageView.getContext();

					a.runOnUiThread(bmpDisplayer);

				}

				if (Thread.interrupted())

					return;

			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
			}

		}

	}

	// Used to display bitmap in the UI thread
	class BitmapDisplayer implements Runnable {

		Bitmap bitmap;
		ImageView imageView;

		public BitmapDisplayer(Bitmap b, ImageView i) {
			bitmap = b;
			imageView = i;
		}

		/**
		 * A null bitmap leaves whatever the view already shows.
		 */
		public void run() {

			if (bitmap != null)

				imageView.setImageBitmap(bitmap);

		}

	}

}
