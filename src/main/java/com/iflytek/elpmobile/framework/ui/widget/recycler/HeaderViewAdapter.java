/*
 * Puts a list of header views ahead of another adapter's rows. Positions below the header count
 * are headers, and the rest map to the inner adapter shifted down by that count. Headers get view
 * types counting up from Integer.MIN_VALUE, one per header, and are never bound. The inner
 * adapter's change events are forwarded with the same shift.
 */
package com.iflytek.elpmobile.framework.ui.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter and shows the added header views above its rows.
 */
public class HeaderViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i has type MIN_VALUE + i; with two headers these are MIN_VALUE and MIN_VALUE + 1, so
     * the inner adapter must not use those types.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter<VH> inner;
    private final List<View> headers = new ArrayList<View>();

    public HeaderViewAdapter(RecyclerView.Adapter<VH> inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            // The inner adapter's rows sit below the headers: its positions move down by their count.
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + headers.size(), toPosition + headers.size());
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // A full refresh, because every inner row moves down one place.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With two headers, position 3 gets the inner adapter's type for its position 1.
        return position < headers.size() ? TYPE_HEADER + position : inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            // The header view itself becomes the holder's itemView, chosen by the type's offset
            // from MIN_VALUE.
            return new RecyclerView.ViewHolder(headers.get(viewType - TYPE_HEADER)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders need no binding: their view already is the header.
        if (position >= headers.size()) {
            inner.onBindViewHolder((VH) holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }
}
