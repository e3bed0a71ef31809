package com.draririo.hideitpro.hidefile.hidepicture;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.SparseArrayCompat;

/**
 * Static cache of the vault icon bitmaps, keyed by drawable resource id.
 */

public class total_VaultCacheAct {
    /**
     * Keys are drawable resource ids, and the Integer arguments are unboxed to int.
     */
    public static SparseArrayCompat cacheMap = new SparseArrayCompat();
    public static final Integer[] images = {R.drawable.total_vault_pic,
            R.drawable.total_vault_video, R.drawable.total_vault_music,
            R.drawable.total_vault_notes, R.drawable.total_vault_files};

    /**
     * Stores a bitmap under the given resource id in the {@link SparseArrayCompat}
     */
    public static void put(Integer id, Bitmap bmap) {
        synchronized (total_VaultCacheAct.class) {
            try {
                cacheMap.put(id,
                        bmap);
            } catch (Throwable t) {
                throw t;
            }
        }
    }

    /**
     * Returns the cached bitmap for the given resource id, or null if it is
     * missing or recycled
     */
    public static synchronized Bitmap get(Integer id) {
        // A recycled bitmap is treated as missing, so callers decode it again instead of drawing a
        // recycled bitmap.
        Bitmap bmp = cacheMap.get(id) == null ? null : (Bitmap) cacheMap.get(id);
        if (bmp != null && bmp.isRecycled()) {
            return null;
        } else {
            return bmp;
        }
    }

    /**
     * Decodes the vault icons into the {@link SparseArrayCompat} on a
     * background thread if the cache is empty
     */
    public static void addToCache(final Resources resources) {
        Thread t = new Thread() {
            public void run() {
                // The cache is filled only if it is completely empty. If any entry already exists,
                // nothing is decoded here.
                if (cacheMap.size() == 0) {
                    int length = images.length;
                    for (int i = 0; i < length; i++) {
                        put(images[i],
                                BitmapFactory.decodeResource(
                                        resources,
                                        images[i]));
                    }
                }
            }
        };
        // Decoding runs on a minimum-priority thread, so the caller returns before the cache is
        // filled.
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }
}
