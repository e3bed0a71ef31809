/*
 * Three static bitmap helpers. Square thumbnails are delegated to photoview.ImageUtils, exact-size
 * ones to ThumbnailUtils.extractThumbnail, and rounded corners are made here by masking through an
 * offscreen canvas.
 */
package com.draririo.hideitpro.hidefile.hidepicture.imageutils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;

import com.draririo.hideitpro.hidefile.hidepicture.photoview.ImageUtils;

/**
 * Makes the small bitmaps the lists show: square picture thumbnails, fixed-size video thumbnails
 * and rounded corners.
 */
public class MyThumbUtil {

	/**
	 * Given in pixels, not dp, so the corners look smaller on denser screens.
	 */
	private static final float CORNER_RADIUS = 12f;

	/**
	 * The picture at path cropped to its centre, size x size, decoded no larger than needed (as
	 * photoview.ImageUtils makes it); null if the file cannot be decoded.
	 */
	public static Bitmap getSquareThumbnail(String path, int size) {
		// Passes orientation 0, so the result is never turned.
		return ImageUtils.getSquareThumbnail(path, size, 0);
	}

	/**
	 * Scales and centre-crops source to exactly width x height; source itself is kept. A null
	 * source gives null.
	 */
	public static Bitmap getThumbnail(Bitmap source, int width, int height) {
		if (source == null)
			return null;
		return ThumbnailUtils.extractThumbnail(source, width, height);
	}

	/**
	 * Returns a copy of bitmap whose corners are cut round; the corners are transparent. A null
	 * bitmap gives null.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		// ARGB_8888 gives the copy an alpha channel, which the cut-away corners need in order to
		// be transparent even when the source has none.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// This first pass paints an opaque mask. Its colour does not matter, because SRC_IN then
		// keeps only the picture's pixels, where the mask covers.
		canvas.drawRoundRect(new RectF(rect), CORNER_RADIUS, CORNER_RADIUS, paint);
		// SRC_IN keeps the picture only where the rounded rectangle was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
