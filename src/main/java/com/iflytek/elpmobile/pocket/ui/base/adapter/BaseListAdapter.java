/*
 * Subclasses either pass a layout through setContext or override getView, and bind a row in
 * setView. getView inflates a row only when there is no recycled view, then hands it the item from
 * getItem. The adapter owns its own list.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表和行布局，子类在setView中绑定一行。
 */
public abstract class BaseListAdapter<E> extends BaseAdapter {

    protected Context mContext;
    protected int mLayoutId;
    /**
     * setList, addList and clear do not notify, so callers must call notifyDataSetChanged
     * afterwards.
     */
    protected final List<E> mList = new ArrayList<>();

    public BaseListAdapter() {
    }

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    /**
     * getView inflates mLayoutId, so this must run before the list is shown when the no-argument
     * constructor is used.
     */
    public void setContext(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    public Context getContext() {
        return mContext;
    }

    public void setList(List<E> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
    }

    public void addList(List<E> list) {
        if (list != null) {
            mList.addAll(list);
        }
    }

    public List<E> getList() {
        // Returns the live list, so changes made to it change the adapter's data.
        return mList;
    }

    public void clear() {
        mList.clear();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public E getItem(int position) {
        // Out-of-range positions give null instead of throwing: with 3 items, positions -1 and 3
        // both return null.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        }
        // data is the item from getItem, so it is null only if the position is out of range.
        setView(position, convertView, getItem(position));
        return convertView;
    }

    /** 绑定一行 */
    public void setView(int position, View convertView, Object data) {
    }
}
