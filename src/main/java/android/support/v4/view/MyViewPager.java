/*
 * A ViewPager with no behaviour of its own: both constructors pass straight to ViewPager's, so it
 * measures, pages and scrolls exactly as ViewPager does.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's own pager, kept in the support package beside ViewPager. The gallery's adapter adds
 * and removes its pages through it; PhotoViewPager builds its touch handling on top of it.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
