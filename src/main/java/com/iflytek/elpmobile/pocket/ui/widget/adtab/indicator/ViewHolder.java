/*
 * Caches findViewById results per id in a SparseArray stored as the view's tag, so repeated
 * lookups on the same item view skip the tree search.
 */
package com.iflytek.elpmobile.pocket.ui.widget.adtab.indicator;

import android.util.SparseArray;
import android.view.View;

/**
 * 在视图的tag中缓存子视图的查找结果
 */
public final class ViewHolder {

    private ViewHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // Requires the tag to be unset or already this cache; any other tag object makes this cast
        // throw.
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        // An id that is not found caches null, so it is searched for again on the next call.
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
