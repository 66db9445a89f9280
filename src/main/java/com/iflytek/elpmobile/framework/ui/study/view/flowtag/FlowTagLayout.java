/*
 * Lays out the views of a ListAdapter from left to right, starting a new row when the next view
 * would pass the width, and tracks which positions are selected. setAdapter registers an observer,
 * so any data change calls reload. reload rebuilds every child and takes the starting selection
 * from the adapter when it implements FlowTagSelectable. A tap on a child goes through toggle,
 * which follows the check mode and sends a copy of the selection to FlowTagSelectListener.
 * onMeasure and onLayout walk the children with the same wrapping rule, so the measured height
 * fits the rows that get laid out.
 */
package com.iflytek.elpmobile.framework.ui.study.view.flowtag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in rows that wrap, taken from an adapter. In single mode (1) one tag can be
 * selected, in multi mode (2) any number; a tap toggles a tag and the listener hears the selection.
 */
public class FlowTagLayout extends ViewGroup {

    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter adapter;
    /**
     * In NONE mode taps change nothing, so a mode must be set before taps can select tags.
     */
    private int checkMode = FLOW_TAG_CHECKED_NONE;
    /**
     * Holds positions, not views, in the order they were selected; reload rebuilds it from
     * scratch.
     */
    private final List<Integer> selected = new ArrayList<Integer>();
    private FlowTagSelectListener listener;
    private DataSetObserver observer;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagCheckMode(int mode) {
        checkMode = mode;
    }

    public void setOnTagSelectListener(FlowTagSelectListener listener) {
        this.listener = listener;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter's observer is removed, so later changes in that adapter no longer
        // rebuild this layout.
        if (this.adapter != null && observer != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                reload();
            }
        };
        adapter.registerDataSetObserver(observer);
        reload();
    }

    public void clearSelection() {
        selected.clear();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    private void reload() {
        removeAllViews();
        // The selection is cleared before rebuilding, because old positions may not match the new
        // data.
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The position is copied into a final local, so each click listener keeps its own
            // index.
            final int position = i;
            View tag = adapter.getView(i, null, this);
            boolean isSelected = adapter instanceof FlowTagSelectable && ((FlowTagSelectable) adapter).isSelected(i);
            tag.setSelected(isSelected);
            if (isSelected && !selected.contains(i)) {
                selected.add(i);
            }
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position, v);
                }
            });
            addView(tag);
        }
    }

    private void toggle(int position, View view) {
        if (checkMode == FLOW_TAG_CHECKED_NONE) {
            return;
        }
        // Tapping a selected tag deselects it. Selecting a new tag in single mode first clears all
        // the others. For example, in single mode with [2] selected, a tap on 4 gives [4], and a
        // second tap on 4 gives [].
        if (selected.contains(position)) {
            selected.remove((Integer) position);
            view.setSelected(false);
        } else {
            if (checkMode == FLOW_TAG_CHECKED_SINGLE) {
                clearSelection();
            }
            selected.add(position);
            view.setSelected(true);
        }
        if (listener != null) {
            // A copy is passed, so the listener cannot change the layout's own list.
            listener.onTagSelected(this, new ArrayList<Integer>(selected));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: width 300 and children of 120×40, 120×50 and 120×30. The first two fit on row
        // one (x reaches 240, row height 50). The third would reach 360, so it wraps to y 50, and
        // the height asked for is 50 + 30 = 80.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test stops a child wider than the whole width from opening an empty row;
            // that child sits alone on its own row.
            if (x + child.getMeasuredWidth() > width && x > 0) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The width always takes the full given size, while resolveSize fits the total row height
        // to the parent's limit.
        setMeasuredDimension(width, resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Same wrapping rule as onMeasure, so children land on the rows the measured height
            // made room for.
            if (x + child.getMeasuredWidth() > width && x > 0) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
