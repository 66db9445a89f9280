/*
 * ListView adapter whose rows are built in code. createView is called only when no recycled view
 * is passed in, and setView binds the item on every getView call, whether the view is new or
 * recycled.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 不用布局文件的适配器：子类在createView中创建行视图，在setView中绑定。
 */
public abstract class ViewBaseAdapterEx<E> extends BaseListAdapter<E> {

    public ViewBaseAdapterEx(Context context) {
        super(context);
    }

    public abstract View createView(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position passed to createView only shapes new views; a recycled view made for
        // another position is reused as it is.
        if (convertView == null) {
            convertView = createView(position);
        }
        setView(position, convertView, getItem(position));
        return convertView;
    }
}
