/*
 * Plain fields for one media store row; getBuckets fills path, title, id, date, size, album and
 * duration.
 */
package com.draririo.hideitpro.hidefile.hidepicture.internalhide;

public class MediaItem {
    public double latitude;
    public double longitude;
    public long duration;
    public int orientation;
    public long size;
    public long dateTaken;
    public long id;
    public String origPath;
    public String title;
    public String filename;
    public String albumName;
}
