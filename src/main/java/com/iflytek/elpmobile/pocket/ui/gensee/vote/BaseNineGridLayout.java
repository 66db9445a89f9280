/*
 * Lays out a ListAdapter's items as rows of equal-width cells, columnCount per row. Every child is
 * rebuilt from scratch on each adapter change, column change or adapter swap. The observer keeps
 * the grid in step with the adapter's notify calls.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 按列数把适配器的各项排成网格（每行等宽），数据变化时重排
 */
public class BaseNineGridLayout extends LinearLayout {

    private ListAdapter adapter;
    private int columnCount = 3;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutItems();
        }

        @Override
        public void onInvalidated() {
            layoutItems();
        }
    };

    public BaseNineGridLayout(Context context) {
        this(context, null);
    }

    public BaseNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setColumnCount(int columnCount) {
        // Values below 1 become 1, which keeps the modulo in layoutItems from dividing by zero.
        this.columnCount = Math.max(1, columnCount);
        layoutItems();
    }

    public void setAdapter(ListAdapter adapter) {
        // The grid unregisters from the old adapter first so that adapter's later changes no
        // longer rebuild it.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        layoutItems();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    private void layoutItems() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A new row starts at every multiple of columnCount. With 7 items and 3 columns, rows
            // start at 0, 3 and 6. The last row holds one cell, and it takes the full width
            // because each cell has width 0 and weight 1.
            if (i % columnCount == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // No convertView is passed, so the adapter builds a fresh view for every item on each
            // rebuild.
            row.addView(adapter.getView(i, null, row), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
