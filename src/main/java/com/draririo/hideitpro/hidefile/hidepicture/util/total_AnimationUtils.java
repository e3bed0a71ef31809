/*
 * Builds fresh view animations that fade views or slide them in or out along an edge. Each call
 * returns a new instance, so callers can attach listeners or start one without affecting others.
 * Every slide shares one interpolator and measures distance as a fraction of the animated view's
 * own size.
 */
package com.draririo.hideitpro.hidefile.hidepicture.util;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class total_AnimationUtils {
    /**
     * Shared by every slide animation; the two fades keep the default interpolator.
     */
    static AccelerateDecelerateInterpolator interpolater = new AccelerateDecelerateInterpolator();

    public static AlphaAnimation fadeIn() {
        AlphaAnimation a = new AlphaAnimation(0, 1);
        // 300 ms is the common duration; exitBottom alone uses 200 ms.
        a.setDuration(300);
        return a;
    }

    public static AlphaAnimation fadeOut() {
        AlphaAnimation a = new AlphaAnimation(1, 0);
        a.setDuration(300);
        return a;
    }

    public static TranslateAnimation enterLeft() {

        // TranslateAnimation arguments come in type/value pairs: from-X, to-X, from-Y, to-Y. Here
        // X runs from -1, one full own width to the left, to 0, the view's laid-out place.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(300);
        anim.setInterpolator(interpolater);

        return anim;
    }

    public static TranslateAnimation enterBottom() {

        // Y starts one own height below (1) and ends at 0.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(300);
        anim.setInterpolator(interpolater);

        return anim;
    }

    public static TranslateAnimation enterTop() {

        // Y starts one own height above (-1) and ends at 0.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(300);
        anim.setInterpolator(interpolater);

        return anim;
    }

    public static TranslateAnimation enterRight() {

        // X starts one own width to the right (1) and ends at 0.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        anim.setDuration(300);
        anim.setInterpolator(interpolater);

        return anim;
    }

    public static TranslateAnimation exitLeft() {

        // X moves from 0 to -1, one full width to the left; no fill-after is set, so once it ends
        // the view is drawn in place again unless hidden.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(300);
        anim.setInterpolator(interpolater);

        return anim;
    }

    public static TranslateAnimation exitTop() {

        // Y moves from 0 to -1, one own height upward.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f);
        anim.setDuration(300);
        anim.setInterpolator(interpolater);

        return anim;
    }

    public static TranslateAnimation exitBottom() {

        // Y moves from 0 to 1, one own height downward, in 200 ms rather than 300.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f);
        anim.setDuration(200);
        anim.setInterpolator(interpolater);

        return anim;
    }

    public static TranslateAnimation exitRight() {

        // X moves from 0 to 1, one own width to the right.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        anim.setDuration(300);
        anim.setInterpolator(interpolater);

        return anim;
    }

}
