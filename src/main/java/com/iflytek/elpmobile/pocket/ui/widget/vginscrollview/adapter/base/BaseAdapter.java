/*
 * Base for adapters that fill a ViewGroup inside a scroll view. It holds the context, an inflater
 * built from it and the data list, and subclasses define how views are recycled.
 */
package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 向ScrollView中的ViewGroup直接添加子项的适配器
 */
public abstract class BaseAdapter<T> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas;

    public BaseAdapter(Context context, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // A null list becomes an empty one so subclasses can iterate without checks. A non-null
        // list is kept by reference, so later changes the caller makes show through.
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public BaseAdapter(Context context) {
        this(context, null);
    }

    public abstract void recycleView(ViewGroup parent, ViewHolder vh);

    public abstract void recycleViews(ViewGroup parent);
}
