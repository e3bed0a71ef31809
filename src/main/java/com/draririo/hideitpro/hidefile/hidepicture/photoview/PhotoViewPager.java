/*
 * Adds a per-gesture permission in front of MyViewPager's touch interception. At ACTION_DOWN it
 * records x and asks the listener for an InterceptType. Each later move is measured from that x,
 * and a move in a direction the type forbids is refused before MyViewPager sees it, leaving the
 * event to the page. A second finger takes away both directions for the rest of the gesture.
 * PageAnimations holds the transformers that decide how pages look while paging.
 */
package com.draririo.hideitpro.hidefile.hidepicture.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.MyViewPager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pager of the full-screen viewer. Before it takes a swipe over from a page it asks its
 * OnInterceptTouchListener which directions it may take, so a zoomed photo is panned first and
 * the pager only pages once the photo is at its edge.
 */
public class PhotoViewPager extends MyViewPager {

	/** The swipe directions the pager may take over: a left move pages forward, a right move back. */
	public enum InterceptType {
		/**
		 * BOTH is used when no listener is set; NONE leaves the whole gesture to the page.
		 */
		NONE, LEFT, RIGHT, BOTH
	}

	public interface OnInterceptTouchListener {
		/** Called when a finger goes down, with that point; answers for the whole gesture. */
		InterceptType onTouchIntercept(float origX, float origY);
	}

	private OnInterceptTouchListener listener;
	/**
	 * Holds from one ACTION_DOWN until the next, unless a second finger sets it to NONE first.
	 */
	private InterceptType interceptType = InterceptType.BOTH;
	/**
	 * A move's direction is measured from this first-finger position, not from the previous move.
	 */
	private float downX;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnInterceptTouchListener(OnInterceptTouchListener l) {
		listener = l;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			// The listener is asked once per gesture, so its answer cannot change while the finger
			// moves.
			interceptType = listener != null ? listener.onTouchIntercept(ev.getX(), ev.getY()) : InterceptType.BOTH;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// a second finger means a pinch: it belongs to the photo
			interceptType = InterceptType.NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: down at 500 and a move at 470 give dx = -30, a left move, allowed only for
			// LEFT or BOTH; with RIGHT the pager refuses the event. A dx of 0 passes both checks.
			float dx = ev.getX() - downX;
			if (dx < 0 && interceptType != InterceptType.LEFT && interceptType != InterceptType.BOTH)
				return false;
			if (dx > 0 && interceptType != InterceptType.RIGHT && interceptType != InterceptType.BOTH)
				return false;
			break;
		}
		// Down, pointer-down and allowed moves still reach MyViewPager, which keeps its own drag
		// state and decides whether to start paging.
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Page animations: fade, zoom and depth for the slideshow, ICSgallery for browsing. position is
	 * the page's place against the current one: 0 shown, -1 one page left, 1 one page right.
	 */
	@SuppressLint("NewApi")
	public static class PageAnimations {

		/**
		 * Pages are reused across positions, so every property a transformer may set is put back
		 * first; otherwise a page left faded or scaled would keep that look when shown again.
		 */
		private static void reset(View page) {
			page.setAlpha(1f);
			page.setTranslationX(0f);
			page.setScaleX(1f);
			page.setScaleY(1f);
		}

		/** Pages stay in place and cross-fade. */
		public static ViewPager.PageTransformer fadePageTransformer() {
			return new ViewPager.PageTransformer() {
				public void transformPage(View page, float position) {
					reset(page);
					// Pages one or more pages away are hidden.
					if (position <= -1f || position >= 1f) {
						page.setAlpha(0f);
					} else {
						// Undoing the pager's own slide keeps the page in place. At position 0.5
						// it is shifted back by half its width and drawn at alpha 0.5.
						page.setTranslationX(-position * page.getWidth());
						page.setAlpha(1f - Math.abs(position));
					}
				}
			};
		}

		/** Pages slide while shrinking to 85% and fading. */
		public static ViewPager.PageTransformer zoomPageTransformer() {
			return new ViewPager.PageTransformer() {
				public void transformPage(View page, float position) {
					reset(page);
					if (position <= -1f || position >= 1f) {
						page.setAlpha(0f);
					} else {
						// Example: position 0.5 gives scale 0.925 and alpha 0.75.
						float scale = 1f - 0.15f * Math.abs(position);
						page.setScaleX(scale);
						page.setScaleY(scale);
						page.setAlpha(1f - 0.5f * Math.abs(position));
					}
				}
			};
		}

		/**
		 * The right page slides in over the shown one, which stays in place, shrinking to 75% and
		 * fading out (the pager draws the right page last).
		 */
		public static ViewPager.PageTransformer depthPageTransformer() {
			return new ViewPager.PageTransformer() {
				public void transformPage(View page, float position) {
					reset(page);
					// Only a page leaving to the left is changed; a page between 0 and 1 keeps the
					// pager's normal slide and enters over it.
					if (position <= -1f) {
						page.setAlpha(0f);
					} else if (position < 0f) {
						// Example: position -0.5 gives scale 0.875 and alpha 0.5 while the page is
						// held in place; near -1 it nears 0.75 and alpha 0.
						float scale = 0.75f + 0.25f * (1f + position);
						page.setTranslationX(-position * page.getWidth());
						page.setScaleX(scale);
						page.setScaleY(scale);
						page.setAlpha(1f + position);
					}
				}
			};
		}

		/** Browsing: the right page slides over the shown one, which stays in place and dims. */
		public static ViewPager.PageTransformer ICSgalleryTransformer() {
			return new ViewPager.PageTransformer() {
				public void transformPage(View page, float position) {
					reset(page);
					// Like the depth transformer without scaling: position -0.5 gives alpha 0.65,
					// going down toward 0.3 as the page leaves.
					if (position > -1f && position < 0f) {
						page.setTranslationX(-position * page.getWidth());
						page.setAlpha(1f + 0.7f * position);
					}
				}
			};
		}
	}
}
