/*
 * A RecyclerView adapter for one item layout: it holds the items, builds a BaseTagViewHolder per
 * row and hands each row with its item to convert. A click on a row goes to the item click
 * listener; the selected position is kept for adapters that mark one row.
 */
package com.iflytek.elpmobile.paper.widget.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Row positions are shifted by getHeaderLayoutCount in the item count, click handling and binding
 * alike. Subclasses that add headers keep data indexes right by overriding that count.
 */
public abstract class BaseRecyclerAdapter<T, K extends BaseTagViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(BaseRecyclerAdapter<T, ? extends BaseTagViewHolder> adapter, View view, int position);
    }

    /**
     * Never null after the constructor or setData, which replace null with an empty list.
     */
    protected List<T> data;
    private final int layoutResId;
    private OnItemClickListener<T> onItemClickListener;
    /**
     * -1 means no row is selected. The setter does not notify the adapter, so the caller must
     * refresh the affected rows.
     */
    private int selectedPosition = -1;

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // A non-null list is kept as given, not copied. Later changes to it show once the adapter
        // is notified.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    protected int getHeaderLayoutCount() {
        return 0;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected View getItemView(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // The cast is unchecked. A subclass whose K is a subtype of BaseTagViewHolder must
        // override this, or the plain holder fails where it is used as K.
        return (K) new BaseTagViewHolder(view);
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    /**
     * Only staggered grid rows can span every column. Under other layout managers the holder is
     * left as it is.
     */
    protected void setFullSpan(RecyclerView.ViewHolder holder) {
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        return data.size() + getHeaderLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getDefItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final K holder = onCreateDefViewHolder(parent, viewType);
        // The listener is set once per created holder, not per bind. The position is read at click
        // time, so a recycled holder reports the row it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is -1 while the holder has no position. That, or a header
                // row, makes the result negative and the click is dropped. Example: with 1 header,
                // adapter position 3 is item 2.
                int position = holder.getAdapterPosition() - getHeaderLayoutCount();
                if (onItemClickListener != null && position >= 0) {
                    onItemClickListener.onItemClick(BaseRecyclerAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder((K) holder, position);
    }

    public void onBindItemViewHolder(K holder, int position) {
        // The position is turned into a data index by removing header rows. With no headers,
        // position 0 binds data.get(0).
        convert(holder, data.get(position - getHeaderLayoutCount()));
    }
}
