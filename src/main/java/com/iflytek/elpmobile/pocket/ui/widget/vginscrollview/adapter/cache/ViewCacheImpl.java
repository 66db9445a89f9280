/*
 * Keeps one queue of holders per layout type, created on first put. get takes from the front, so
 * reuse is first in, first out.
 */
package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache;

import android.util.SparseArray;

import java.util.LinkedList;

public class ViewCacheImpl implements IViewCache {

    private final SparseArray<LinkedList<ViewHolder>> cache = new SparseArray<>();

    @Override
    public ViewHolder get(int type) {
        LinkedList<ViewHolder> list = cache.get(type);
        // Returns null for an unknown type or an emptied queue; emptied queues stay in the map.
        return list == null || list.isEmpty() ? null : list.removeFirst();
    }

    @Override
    public void put(ViewHolder holder) {
        LinkedList<ViewHolder> list = cache.get(holder.type);
        if (list == null) {
            list = new LinkedList<>();
            cache.put(holder.type, list);
        }
        list.add(holder);
    }
}
