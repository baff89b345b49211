/*
 * Sets a SRC_ATOP colour filter on the ImageView, so the opaque pixels of whatever it shows take
 * the colour.
 */
package com.vallazo.android.victory.util;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * Tints a toolbar image with one colour.
 */
public class ToolbarColorizer {

    public static void colorizeImage(ImageView imageView, int color, Activity activity) {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
