/*
 * Returns the display width in pixels from system display metrics.
 */
package com.galbebex.utils;

import android.content.res.Resources;

public class ScreenUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
