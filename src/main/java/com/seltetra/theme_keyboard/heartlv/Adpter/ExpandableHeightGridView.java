/*
 * A GridView that, when its expanded flag is set, measures itself at the full height of all its
 * rows instead of the height its parent offers, and writes that height into its layout params.
 * setExpanded only stores the flag; onMeasure reads it on every measure pass, so callers must
 * request a new layout for a change to take effect.
 */
package com.seltetra.theme_keyboard.heartlv.Adpter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {
    /**
     * False by default, so the grid measures like a plain GridView until setExpanded(true) is
     * called.
     */
    boolean expanded = false;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    /**
     * Only the height spec is replaced; the width spec from the parent is passed through unchanged
     * in both branches.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // Calculate entire height by providing a very large height hint.
            // But do not use the highest 2 bits of this integer; those are
            // reserved for the MeasureSpec mode.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 7, View.MeasureSpec.AT_MOST);
            // Integer.MAX_VALUE >> 7 is 16,777,215 (2^24 - 1), far below the size limit of a
            // MeasureSpec, so AT_MOST this value lets the grid report the total height of every
            // row.
            super.onMeasure(widthMeasureSpec, expandSpec);

            // Storing the measured height in the layout params keeps the grid at that full height
            // in later layout passes.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
