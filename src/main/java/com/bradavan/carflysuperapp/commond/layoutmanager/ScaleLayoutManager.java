/*
 * Extends a horizontal LinearLayoutManager: half of itemSpace is set as each child's side margins
 * before it is measured, and after every layout pass and scroll each child is scaled by how close
 * its centre is to the list's middle. The scale only changes how a child is drawn, so measuring
 * and scrolling use unscaled sizes. setScaleFactor shows at the next layout or scroll, while
 * setItemSpace asks for a layout at once.
 */
package com.bradavan.carflysuperapp.commond.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal list whose items grow towards the middle, up to scaleFactor, with itemSpace
 * pixels between them.
 */
public class ScaleLayoutManager extends LinearLayoutManager {

    private float scaleFactor = 1f;

    private int itemSpace;

    public ScaleLayoutManager(Context context, int itemSpace) {
        super(context, HORIZONTAL, false);
        this.itemSpace = itemSpace;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        requestLayout();
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // An odd itemSpace loses a pixel: 15 gives 7 on each side.
        params.leftMargin = itemSpace / 2;
        params.rightMargin = itemSpace / 2;
        super.measureChildWithMargins(child, widthUsed, heightUsed);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float middle = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - middle);
            // Example with width 1000 and scaleFactor 1.2: a centre at 500 gives 1.2, at 250 gives
            // 1.1, at 0 or farther out 1. max(middle, 1) keeps the division finite while the width
            // is still 0.
            float scale = 1f + (scaleFactor - 1f) * Math.max(0f, 1f - distance / Math.max(middle, 1f));
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
