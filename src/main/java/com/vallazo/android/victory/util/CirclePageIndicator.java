/*
 * Passes each constructor straight to the library indicator, so it inflates from layout XML like
 * that one while also being usable wherever the app's PageIndicator type is expected.
 */
package com.vallazo.android.victory.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPagerIndicator's CirclePageIndicator, used through this app's PageIndicator interface.
 */
public class CirclePageIndicator extends com.viewpagerindicator.CirclePageIndicator implements PageIndicator {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
