/*
 * Builds a vertical, scrollable list of clickable image or text rows and shows it in a popup below
 * or above an anchor view. Rows are added in order with addView before showAtView. Each show wraps
 * the same scroll view in a new PopupWindow, kept in window so that dismiss can close it. Because
 * the content view is reused, the previous popup is closed before showing again.
 */
package com.draririo.hideitpro.hidefile.hidepicture.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;

public class PopupMenuCompatAct {
	
	private Activity act;
	private ScrollView scroll;
	private LinearLayout ll;
	/**
	 * Row padding in pixels: 10 dp on the top, bottom and left, and 30 dp on the right.
	 */
	private int paddingTop,paddingLeft,paddingRight;
	
	@SuppressWarnings("deprecation")
	public PopupMenuCompatAct(Activity activity) {
		
		act = activity;
		scroll = new ScrollView(activity);
		scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		ll = new LinearLayout(activity);
		ll.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		ll.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(ll);
		paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,activity.getResources().getDisplayMetrics());
		paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,activity.getResources().getDisplayMetrics());
		paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30,activity.getResources().getDisplayMetrics());
	}
	
	/**
	 * Adds an image row with the given id and click listener and returns it so the caller can
	 * change it later.
	 */
	public View addView(int id, int imageRes, View.OnClickListener listener) {
		
		ImageView v = new ImageView(act);
		v.setOnClickListener(listener);
		v.setImageResource(imageRes);
		v.setId(id);
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		v.setPadding(paddingLeft, paddingTop, paddingRight, paddingTop);
		v.setBackgroundResource(R.drawable.total_galbtn);
		ll.addView(v);
		return v;
	}

	/**
	 * Adds a text row; topImage, when given, is drawn to the left of the text, not above it.
	 */
	public View addView(int id, String text, Drawable topImage, View.OnClickListener listener) {
		TextView v = new TextView(act);
		v.setOnClickListener(listener);
		v.setText(text);
		v.setId(id);
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (topImage != null)
			v.setCompoundDrawablesWithIntrinsicBounds(topImage, null, null, null);
		v.setPadding(paddingLeft, paddingTop, paddingRight, paddingTop);
		v.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		v.setTextColor(Color.WHITE);
		v.setBackgroundResource(R.drawable.total_galbtn);
		v.setGravity(Gravity.CENTER_VERTICAL);
		ll.addView(v);
		return v;
	}
	
	/**
	 * Set by showAtView and null until the first show, so dismiss does nothing before then.
	 */
	PopupWindow window;
	public void dismiss() {
		if (window != null) {
			window.dismiss();
		}
	}
	@SuppressWarnings("deprecation")
	public void showAtView(View anchor, boolean showAbove, PopupWindow.OnDismissListener listener) {
		
		// Being focusable and outside-touchable, with a background set, lets the popup take the
		// back key and close on a touch outside it.
		window = new PopupWindow(scroll, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.darkGreyDrawable));
		window.setFocusable(true);
		if (listener != null)
			window.setOnDismissListener(listener);
		if (showAbove) {
			// measure(0, 0) uses unspecified specs, which gives the content's natural height
			// before the popup lays it out.
			scroll.measure(0, 0);
			// Moves the drop-down up by the anchor height plus the content height, so its bottom
			// meets the anchor's top. Example: an anchor of 48 px and content of 200 px give -248,
			// which puts the popup's top 200 px above the anchor's top edge.
			int contentHeight = -(anchor.getHeight() + scroll.getMeasuredHeight());
			window.showAsDropDown(anchor, 0, contentHeight); // show above anchor
			// The minimum widths are set after showing, so they apply from the next layout pass
			// rather than to the first measurement.
			scroll.setMinimumWidth(anchor.getWidth());
			ll.setMinimumWidth(anchor.getWidth());
			
		} else {
			window.showAsDropDown(anchor);
		}
		
	}
	
}
