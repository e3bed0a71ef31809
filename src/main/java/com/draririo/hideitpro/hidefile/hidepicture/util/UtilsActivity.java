/*
 * Resolves a theme attribute of the given activity to a Drawable.
 */
package com.draririo.hideitpro.hidefile.hidepicture.util;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public class UtilsActivity {

    public static Drawable getDrawableFromAttr(Activity act, int resid) {
        int[] attrs = new int[]{resid};
        TypedArray ta = act.obtainStyledAttributes(attrs);
        Drawable d = ta.getDrawable(0);
        // The drawable is read before recycle, since a recycled TypedArray must not be used again.
        ta.recycle();
        return d;
    }

}
