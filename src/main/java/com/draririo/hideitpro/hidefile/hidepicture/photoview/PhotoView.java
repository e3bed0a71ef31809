/*
 * Draws one bitmap through a single Matrix and changes that matrix in response to touch. bindPhoto
 * and onSizeChanged reset the matrix through fit, which also records fitScale. Pinch and double
 * tap go through zoomTo and drags through onScroll, and both end in settle, which maps the photo's
 * bounds into rect and shifts the photo back so no gap opens at an edge. The rect field is shared
 * by mapPhoto, settle, the two intercept checks and onDraw, so its contents only mean something
 * right after the call that filled it. The pager asks interceptMoveLeft and interceptMoveRight
 * whether a horizontal swipe still belongs to the photo.
 */
package com.draririo.hideitpro.hidefile.hidepicture.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows one photo fitted to the view. With image transforms enabled it zooms by pinch or double
 * tap and pans a zoomed photo; a single tap is a click. A video or gif page draws a play icon over
 * its thumbnail.
 */
public class PhotoView extends View {

	/**
	 * Both are factors of fitScale, not absolute scales: a photo fitted at 0.5 zooms to at most
	 * 2.0, and a double tap takes it to 1.25.
	 */
	private static final float MAX_ZOOM = 4f, DOUBLE_TAP_ZOOM = 2.5f;

	private Bitmap photo;
	private Bitmap videoIcon;
	/**
	 * Starts false, so scroll and pinch are ignored and a tap is a click at once until
	 * enableImageTransforms(true) is called.
	 */
	private boolean transformsEnabled = false;
	// maps the photo onto the view; fitScale is its scale when the whole photo fits
	private final Matrix matrix = new Matrix();
	private float fitScale = 1f;
	private final RectF rect = new RectF();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * The double-tap listener is attached only while transforms are enabled, and only then do
	 * onSingleTapConfirmed and onDoubleTap fire.
	 */
	private GestureDetector gestures;
	private ScaleGestureDetector scaler;

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// without transforms there is no double tap to wait for
			if (!transformsEnabled)
				performClick();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			performClick();
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (photo == null)
				return false;
			// The 1% margin absorbs float rounding: a photo back at fitScale, say 0.49999 against
			// 0.5, counts as not zoomed, so the tap zooms in to 2.5 times fitScale around the
			// tapped point instead of fitting again.
			if (getScale() > fitScale * 1.01f)
				fit();
			else
				zoomTo(fitScale * DOUBLE_TAP_ZOOM, e.getX(), e.getY());
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
			if (!transformsEnabled || photo == null)
				return false;
			// GestureDetector reports the distance as the last position minus the new one, so
			// negating it makes the photo follow the finger.
			matrix.postTranslate(-dx, -dy);
			// Pulls the photo back if the drag opened a gap at an edge.
			settle();
			return true;
		}
	};

	public PhotoView(Context context) {
		super(context);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		gestures = new GestureDetector(context, gestureListener);
		// Double taps start off because transforms start disabled.
		gestures.setOnDoubleTapListener(null);
		scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				if (!transformsEnabled || photo == null)
					return false;
				// getScaleFactor is the change since the last scale event, so it multiplies the
				// current scale; zoomTo then keeps the result between fitScale and MAX_ZOOM times
				// it.
				zoomTo(getScale() * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
				return true;
			}
		});
	}

	/** Shows the bitmap fitted to the view. A null bitmap keeps what is shown (e.g. a thumbnail). */
	public void bindPhoto(Bitmap bitmap) {
		if (bitmap == null)
			return;
		photo = bitmap;
		fit();
	}

	public boolean isPhotoBound() {
		return photo != null;
	}

	/** Lets go of the bitmaps, so they may be recycled. */
	public void clear() {
		photo = null;
		videoIcon = null;
		// The identity matrix only lasts until the next bindPhoto, whose fit replaces it.
		matrix.reset();
		invalidate();
	}

	/** Turns pinch/double-tap zoom and panning on or off; off shows the photo fitted again. */
	public void enableImageTransforms(boolean enable) {
		transformsEnabled = enable;
		// Without a double-tap listener the detector reports each tap at once through
		// onSingleTapUp; with one, a tap waits to see whether a second tap follows.
		gestures.setOnDoubleTapListener(enable ? gestureListener : null);
		if (!enable)
			fit();
	}

	/** An icon drawn in the middle, over the photo. */
	public void setVideoIcon(Bitmap icon) {
		videoIcon = icon;
		invalidate();
	}

	/** True when a move to the left is not the photo's: it is not zoomed past its right edge. */
	public boolean interceptMoveLeft(float origX, float origY) {
		if (!transformsEnabled || photo == null)
			return true;
		mapPhoto();
		// The 1 px slack lets a photo whose edge sits a fraction past the view's edge still count
		// as at that edge. Example: with width 1080 and a right edge at 1080.4 this is true, so
		// the pager may page.
		return rect.right <= getWidth() + 1f;
	}

	/** True when a move to the right is not the photo's: it is not zoomed past its left edge. */
	public boolean interceptMoveRight(float origX, float origY) {
		if (!transformsEnabled || photo == null)
			return true;
		mapPhoto();
		return rect.left >= -1f;
	}

	/**
	 * Reading only the x scale is enough because the matrix is only ever reset, set by
	 * setRectToRect with CENTER, scaled by postScale(f, f) or translated, so its scale stays
	 * uniform.
	 */
	private float getScale() {
		float[] v = new float[9];
		matrix.getValues(v);
		return v[Matrix.MSCALE_X];
	}

	/**
	 * Leaves the photo's on-screen bounds in rect; the caller must already have checked that photo
	 * is not null.
	 */
	private void mapPhoto() {
		rect.set(0, 0, photo.getWidth(), photo.getHeight());
		matrix.mapRect(rect);
	}

	private void fit() {
		// Before layout the size is 0, so fitting waits until onSizeChanged calls fit again.
		if (photo != null && getWidth() > 0 && getHeight() > 0) {
			// CENTER scales uniformly by the smaller of the two ratios and centres the photo.
			// Example: a 4000x3000 photo in a 1080x1920 view gets scale 0.27, is drawn 1080x810,
			// and sits 555 px from the top.
			matrix.setRectToRect(new RectF(0, 0, photo.getWidth(), photo.getHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
			// fitScale is the floor for zoomTo, the base for MAX_ZOOM and DOUBLE_TAP_ZOOM, and the
			// reference for the double-tap test.
			fitScale = getScale();
		}
		invalidate();
	}

	private void zoomTo(float scale, float focusX, float focusY) {
		// Clamps the target, then turns it into a factor against the current scale, because
		// postScale multiplies. Example: fitScale 0.5, current 1.0, asked 3.0: clamped to 2.0, f =
		// 2.0.
		scale = Math.max(fitScale, Math.min(scale, fitScale * MAX_ZOOM));
		float f = scale / getScale();
		matrix.postScale(f, f, focusX, focusY);
		settle();
	}

	// keeps the photo on screen: centred where it is smaller than the view, edge to edge elsewhere
	private void settle() {
		mapPhoto();
		float w = getWidth(), h = getHeight(), dx = 0, dy = 0;
		// Example with width 1080: a photo 2000 wide with its left edge at 100 gets dx = -100, so
		// its left edge meets the view's; one 800 wide at left 0 gets dx = 140, which centres it.
		if (rect.width() <= w)
			dx = (w - rect.width()) / 2 - rect.left;
		else if (rect.left > 0)
			dx = -rect.left;
		else if (rect.right < w)
			dx = w - rect.right;
		if (rect.height() <= h)
			dy = (h - rect.height()) / 2 - rect.top;
		else if (rect.top > 0)
			dy = -rect.top;
		else if (rect.bottom < h)
			dy = h - rect.bottom;
		matrix.postTranslate(dx, dy);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size, such as the first layout or a rotation, fits the photo again and drops any
		// zoom.
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Both detectors get every event. Returning true claims the gesture, so its later events
		// come to this view as well.
		scaler.onTouchEvent(ev);
		gestures.onTouchEvent(ev);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// FILTER_BITMAP_FLAG on paint smooths the photo when the matrix scales it.
		if (photo != null)
			canvas.drawBitmap(photo, matrix, paint);
		if (videoIcon != null) {
			// The icon is drawn at its own pixel size, centred. This overwrites rect, so any
			// bounds mapped into it earlier are gone.
			float left = (getWidth() - videoIcon.getWidth()) / 2f, top = (getHeight() - videoIcon.getHeight()) / 2f;
			rect.set(left, top, left + videoIcon.getWidth(), top + videoIcon.getHeight());
			canvas.drawBitmap(videoIcon, null, rect, paint);
		}
	}
}
