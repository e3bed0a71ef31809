package com.draririo.hideitpro.hidefile.hidepicture.imageutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;

/**
 * Makes the small bitmaps the lists show: square picture thumbnails, fixed-size video thumbnails
 * and rounded corners.
 */
public class MyThumbUtil {

	private static final float CORNER_RADIUS = 12f;

	/**
	 * Decodes the picture at path and crops its centre to size x size. The file is decoded at the
	 * largest power-of-two step down that still keeps both sides at least size, so a large photo
	 * never loads at full size. Returns null if the file cannot be decoded.
	 */
	public static Bitmap getSquareThumbnail(String path, int size) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0)
			return null;
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= size && opts.outHeight / (sample * 2) >= size)
			sample *= 2;
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		if (bmp == null)
			return null;
		return ThumbnailUtils.extractThumbnail(bmp, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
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
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), CORNER_RADIUS, CORNER_RADIUS, paint);
		// SRC_IN keeps the picture only where the rounded rectangle was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
