/*
 * All decoding goes through decodeSampled, which reads the bounds first and picks a power-of-two
 * inSampleSize. square then cuts out the centre and scales it, and rotate turns the result. Each
 * step recycles its input when it returns a new bitmap, so callers must use only the returned one.
 * The singleton only holds the screen's longer side for full-size viewing; the thumbnail helpers
 * are static.
 */
package com.draririo.hideitpro.hidefile.hidepicture.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes the vault's pictures: screen-sized bitmaps for the viewers, and the square thumbnails
 * kept beside them (an album's ".thumbnail" cover and the ".thumbs" folder of the grid).
 */
public class ImageUtils {
	/** Side in pixels of an album's cover. */
	public static final int albumThumbSize = 300;
	/** Side in pixels of a picture's thumbnail in the grid. */
	public static final int photosThumbSize = 200;

	/**
	 * Created once from the application context, so no activity is held; maxSide stays at the
	 * first display size seen.
	 */
	private static ImageUtils instance;
	private final int maxSide;

	private ImageUtils(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The longer side, so one limit fits either orientation.
		maxSide = Math.max(dm.widthPixels, dm.heightPixels);
	}

	public static synchronized ImageUtils getInstance(Context context) {
		if (instance == null)
			instance = new ImageUtils(context.getApplicationContext());
		return instance;
	}

	/**
	 * The picture at path, scaled down to fit the screen and turned by rotation degrees. Null
	 * when it cannot be decoded.
	 */
	public Bitmap createLocalBitmap(String path, int rotation) {
		// Sampled by the larger side: a 4000x3000 picture on a screen 1920 pixels wide decodes at
		// inSampleSize 2, as 2000x1500.
		return rotate(decodeSampled(path, false, maxSide), rotation);
	}

	/**
	 * Saves the square thumbnail of path as thumbFolder/<file name>.
	 */
	public static boolean createAndSaveThumbnail(String path, int size, String thumbFolder, int orientation) {
		return createAndSaveThumbnailFullPath(path, size, new File(thumbFolder, new File(path).getName()).getAbsolutePath(), orientation);
	}

	public static boolean createAndSaveThumbnailFullPath(String path, int size, String savePath, int orientation) {
		// Recycled after saving, since only the file is wanted; a decode failure gives a null
		// bitmap and so false.
		Bitmap b = getSquareThumbnail(path, size, orientation);
		boolean saved = saveThumbnail(b, savePath);
		if (b != null)
			b.recycle();
		return saved;
	}

	/**
	 * The picture cut to its centre square, size pixels a side, turned by orientation degrees.
	 */
	public static Bitmap getSquareThumbnail(String path, int size, int orientation) {
		// Sampled by the smaller side, so the square can still be size pixels. For 3000x2000 at
		// 200, the sample is 8, giving 375x250, which is cropped to 250x250 and scaled down to
		// 200.
		return rotate(square(decodeSampled(path, true, size), size), orientation);
	}

	/**
	 * A frame of the video, cut to its centre square; null when none can be had.
	 */
	public static Bitmap getSquareVideoThumbnail(String path, int size) {
		try {
			// Any exception from frame extraction gives null; a null frame also passes through
			// square as null.
			return square(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND), size);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes the bitmap as a PNG at path, creating its folder. False for a null bitmap or a failed
	 * write.
	 */
	public static boolean saveThumbnail(Bitmap bitmap, String path) {
		if (bitmap == null)
			return false;
		File target = new File(path);
		if (target.getParentFile() != null)
			target.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(target);
			// PNG is lossless, so the quality value 100 is ignored.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The picture decoded at the largest power-of-two step down that keeps its smaller (or
	 * larger) side at least target; null when it cannot be decoded.
	 */
	private static Bitmap decodeSampled(String path, boolean bySmallerSide, int target) {
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, o);
			// Bounds of zero or less mean BitmapFactory could not read the file as a picture.
			if (o.outWidth <= 0 || o.outHeight <= 0)
				return null;
			int side = bySmallerSide ? Math.min(o.outWidth, o.outHeight) : Math.max(o.outWidth, o.outHeight);
			o.inSampleSize = 1;
			// Doubles only while the sampled side stays at or above target; a target of 0 or less
			// leaves it at 1, which is full size.
			while (target > 0 && side / (o.inSampleSize * 2) >= target)
				o.inSampleSize *= 2;
			o.inJustDecodeBounds = false;
			// An out-of-memory error here is caught below and gives null.
			return BitmapFactory.decodeFile(path, o);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private static Bitmap square(Bitmap src, int size) {
		if (src == null)
			return null;
		int side = Math.min(src.getWidth(), src.getHeight());
		// The offsets centre the square: 375x250 is cut from x 62, y 0.
		Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
		Bitmap scaled = Bitmap.createScaledBitmap(cut, size, size, true);
		// createBitmap can return src itself when the crop covers the whole bitmap, so src is
		// recycled only when it is a separate object.
		if (cut != src)
			src.recycle();
		if (scaled != cut)
			cut.recycle();
		return scaled;
	}

	/**
	 * src turned by degrees (src itself when there is nothing to turn; a turned copy recycles it).
	 */
	public static Bitmap rotate(Bitmap src, int degrees) {
		// degrees % 360 == 0 also covers 360 and -360; negative angles turn the other way.
		if (src == null || degrees % 360 == 0)
			return src;
		Matrix m = new Matrix();
		m.postRotate(degrees);
		// filter true smooths the turned pixels; for 90 and 270 degrees the width and height swap.
		Bitmap turned = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
		if (turned != src)
			src.recycle();
		return turned;
	}
}
