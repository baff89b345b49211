package com.vallazo.android.victory.util;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;

/**
 * Tints the icons of a menu's items with one colour.
 */
public class MenuColorizer {

    public static void colorIcons(Activity activity, Menu menu, int color) {
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                // mutate() so the tint does not reach other users of the same drawable.
                icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
