/*
 * Adds a left gap of horizontal pixels and a top gap of vertical pixels to every RecyclerView item
 * except the first, so space appears only between items.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView子项间距：除第一项外，左侧留horizontal、顶部留vertical
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;

    public SpaceItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 and views with no adapter position (-1) get no offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = horizontal;
            outRect.top = vertical;
        }
    }
}
