/*
 * A RecyclerView holder that finds its child views by id once and sets their text, colour,
 * picture and visibility in chains.
 */
package com.iflytek.elpmobile.paper.widget.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseTagViewHolder extends RecyclerView.ViewHolder {

    /**
     * Views are cached by id, so each id is looked up in the row at most once while it is found.
     */
    private final SparseArray<View> views = new SparseArray<View>();

    public BaseTagViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A missing id is searched again on every call, since a stored null reads as absent.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. The caller's target type must match the view's class, or the
        // assignment throws ClassCastException.
        return (T) view;
    }

    public BaseTagViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseTagViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseTagViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseTagViewHolder setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, so they leave no space in the row.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
