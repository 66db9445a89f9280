/*
 * Lays out every adapter item in one horizontal row inside a scroll view, with no view recycling.
 * populate discards all child views and asks the adapter for a fresh view for each position. The
 * registered DataSetObserver runs populate again whenever the adapter reports a change. Each
 * item's click listener passes on its captured position and the adapter's item id.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的一排视频；每项的视图由 adapter 提供，点击交给 OnItemClickListener（parent 为 null）
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout container;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
        setHorizontalScrollBarEnabled(false);
    }

    public void setupAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so a replaced adapter no longer
        // triggers rebuilds here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void populate() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so the adapter must create every item view, and each
            // data change rebuilds all of them.
            View item = adapter.getView(i, null, container);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The parent argument is null, so listeners must not rely on it. The
                        // position is the one captured when this item's view was built.
                        itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            container.addView(item);
        }
    }
}
