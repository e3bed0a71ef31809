/*
 * Wraps one static LruCache so that all screens share decoded bitmaps. sizeOf weighs entries in
 * bytes against a byte limit fixed when the class loads. get, put and remove guard against null
 * keys or values and hand everything else to the cache.
 */
package com.draririo.hideitpro.hidefile.hidepicture.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Process-wide bitmap cache, keyed by the path of the file the caller loads. It holds up to an eighth of the heap; the least
 * recently used bitmaps leave first and are not recycled, since a view may still show them.
 */
public class MemoryCache {

	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Bytes per row times rows, the same unit as the limit.
			return value.getRowBytes() * value.getHeight();
		}
	};

	public static Bitmap get(String key) {
		return key == null ? null : cache.get(key);
	}

	/**
	 * A null key or bitmap is not stored.
	 */
	public static void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null)
			cache.put(key, bitmap);
	}

	/**
	 * Returns the bitmap that was cached under key, or null, so the caller may recycle it.
	 */
	public static Bitmap remove(String key) {
		return key == null ? null : cache.remove(key);
	}
}
