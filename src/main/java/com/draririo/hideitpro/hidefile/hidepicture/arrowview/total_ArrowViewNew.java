/*
 * Adds nothing to total_ArrowView: both constructors pass straight through, so it draws and lays
 * out exactly as its parent does.
 */
package com.draririo.hideitpro.hidefile.hidepicture.arrowview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The arrow bubble of the empty-folder hints, which set their text through getTextView().
 */
public class total_ArrowViewNew extends total_ArrowView {

	public total_ArrowViewNew(Context context) {
		super(context);
	}

	public total_ArrowViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
