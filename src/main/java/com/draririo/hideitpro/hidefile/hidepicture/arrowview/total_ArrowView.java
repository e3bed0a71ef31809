/*
 * Draws a rounded bubble with a triangular arrow behind a centred white TextView child. Each size
 * setter converts dp to pixels with the screen density. applyPadding then pads the text by the
 * padding on every side, plus the arrow size on the arrow's side, so the text never sits over the
 * arrow, and it asks for a redraw. onDraw builds one path from the bubble rectangle, inset by the
 * arrow size on that side, and the arrow triangle. It fills that path before the child draws.
 */
package com.draririo.hideitpro.hidefile.hidepicture.arrowview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A text in a coloured bubble with an arrow on one side, pointing at what the text is about (the
 * + of the action bar, the list below). Sizes are given in dp.
 */
public class total_ArrowView extends FrameLayout {
	/**
	 * Sides accepted by setArrowPosition; any other value gives a plain bubble with no arrow and
	 * no extra padding, since neither applyPadding nor onDraw matches it.
	 */
	public static final int ARROW_LEFT = 0;
	public static final int ARROW_RIGHT = 1;
	public static final int ARROW_TOP = 2;
	public static final int ARROW_BOTTOM = 3;

	private final TextView textView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final float density;
	private int arrowPosition = ARROW_TOP;
	private int arrowSize, padding;
	private float cornerRadius;

	public total_ArrowView(Context context) {
		this(context, null);
	}

	public total_ArrowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// FrameLayout skips onDraw by default; without this the bubble would never be painted.
		setWillNotDraw(false);
		density = context.getResources().getDisplayMetrics().density;
		// Defaults converted to pixels: on a density-2 screen the arrow is 24 px, the padding 16
		// px and the radius 12 px.
		arrowSize = (int) (12 * density);
		padding = (int) (8 * density);
		cornerRadius = 6 * density;
		paint.setColor(0xFF1E6FD9);
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		applyPadding();
	}

	public TextView getTextView() {
		return textView;
	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}

	public void setTextSize(int unit, float size) {
		textView.setTextSize(unit, size);
	}

	/**
	 * One of ARROW_LEFT, ARROW_RIGHT, ARROW_TOP, ARROW_BOTTOM.
	 */
	public void setArrowPosition(int position) {
		arrowPosition = position;
		applyPadding();
	}

	/**
	 * The arrow is a triangle as deep as arrowSize with a base twice as wide, so this sets both
	 * its depth and its width.
	 */
	public void setArrowSize(int dp) {
		arrowSize = (int) (dp * density);
		applyPadding();
	}

	/**
	 * Space between the bubble's edge and the text.
	 */
	public void setPadding(int dp) {
		padding = (int) (dp * density);
		applyPadding();
	}

	/**
	 * Only the drawing depends on the radius, so the padding is left as it is.
	 */
	public void setCornerRadius(float dp) {
		cornerRadius = dp * density;
		invalidate();
	}

	private void applyPadding() {
		textView.setPadding(padding + (arrowPosition == ARROW_LEFT ? arrowSize : 0),
				padding + (arrowPosition == ARROW_TOP ? arrowSize : 0),
				padding + (arrowPosition == ARROW_RIGHT ? arrowSize : 0),
				padding + (arrowPosition == ARROW_BOTTOM ? arrowSize : 0));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example with ARROW_TOP, w 200, h 80, a 24: the bubble spans y 24 to 80, and the triangle
		// runs from (76,24) up to (100,0) and back down to (124,24).
		float w = getWidth(), h = getHeight(), a = arrowSize;
		RectF bubble = new RectF(arrowPosition == ARROW_LEFT ? a : 0, arrowPosition == ARROW_TOP ? a : 0,
				w - (arrowPosition == ARROW_RIGHT ? a : 0), h - (arrowPosition == ARROW_BOTTOM ? a : 0));
		path.reset();
		path.addRoundRect(bubble, cornerRadius, cornerRadius, Path.Direction.CW);
		// The arrow sits in the middle of its side
		switch (arrowPosition) {
		case ARROW_LEFT:
			path.moveTo(a, h / 2 - a);
			path.lineTo(0, h / 2);
			path.lineTo(a, h / 2 + a);
			break;
		case ARROW_RIGHT:
			path.moveTo(w - a, h / 2 - a);
			path.lineTo(w, h / 2);
			path.lineTo(w - a, h / 2 + a);
			break;
		case ARROW_TOP:
			path.moveTo(w / 2 - a, a);
			path.lineTo(w / 2, 0);
			path.lineTo(w / 2 + a, a);
			break;
		case ARROW_BOTTOM:
			path.moveTo(w / 2 - a, h - a);
			path.lineTo(w / 2, h);
			path.lineTo(w / 2 + a, h - a);
			break;
		}
		path.close();
		canvas.drawPath(path, paint);
		// The child TextView is drawn afterwards in dispatchDraw, so the text always lands on top
		// of the filled path.
		super.onDraw(canvas);
	}
}
