/*
 * A named album holding its MediaItems in insertion order; the screen keeps these in a list and
 * finds them by title.
 */
package com.draririo.hideitpro.hidefile.hidepicture.internalhide;

import java.util.ArrayList;

public class MediaBucket {
    public ArrayList<MediaItem> images;
    public String title;

    public MediaBucket(String title) {
        this.title = title;
        this.images = new ArrayList<>();
    }

    /**
     * Linear search by exact title; returns -1 when nothing matches or buckets is null.
     */
    public static int indexOfBucket(ArrayList buckets, String name) {
        if (buckets != null) {
            int len = buckets.size();

            for (int i = 0; i < len; ++i) {
                if (((MediaBucket) buckets.get(i)).title.equals(name)) {
                    return i;
                }
            }
        }

        return -1;
    }

    public MediaItem getThumbImage() {
        return this.images.size() > 0 ? this.images.get(0) : null;
    }
}
