/*
 * Adds nothing to ShimmerFrameLayout; its two constructors let the view be created in code or
 * inflated from XML with attributes.
 */
package com.seltetra.theme_keyboard.heartlv.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * The main screen's shimmering header.
 */
public class ShimmerLayout extends ShimmerFrameLayout {

    public ShimmerLayout(Context context) {
        super(context);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
