/*
 * Builds two-color GradientDrawables that run from bottom-right to top-left. The default and
 * alternate helpers only pass fixed ARGB pairs to createGradient.
 */
package com.obtaro.donot.touch.myphone2018.alert.util;

import android.graphics.drawable.GradientDrawable;

public class GradientUtils {

    public static GradientDrawable defaultGradient() {
        return createGradient(0xff5e29bb, 0xffd92d67);
    }


    public static GradientDrawable createGradient(final int color1, final int color2) {
        //return an instance of GradientDrawable
        return new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{color1, color2});
    }

    public static GradientDrawable alternateGradient() {
        return createGradient(0xff2b97c6, 0xff58de9b);
    }
}
