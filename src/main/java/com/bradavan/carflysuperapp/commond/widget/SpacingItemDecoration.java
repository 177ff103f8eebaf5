/*
 * Sets the same offset on all four sides of every item, without regard to its position.
 */
package com.bradavan.carflysuperapp.commond.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given number of pixels between the items of a list or grid: half of it on each side
 * of every item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacingItemDecoration(int spacePx) {
        space = spacePx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: 10 gives 5 on each side, 10 between items and 5 at the edges; an odd 9 gives 4,
        // so 8 between.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
