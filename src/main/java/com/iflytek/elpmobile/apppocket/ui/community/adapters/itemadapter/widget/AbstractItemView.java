/*
 * Base for community list item views: the constructor stores the item type and listener, then
 * calls initView to build the layout, and each bindData stores the thread and row position before
 * calling updateView to refresh the widgets.
 */
package com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.listener.ItemListener;
import com.iflytek.elpmobile.apppocket.ui.community.model.ThreadInfo;

public abstract class AbstractItemView<T> extends LinearLayout {

    protected int mPosition;
    protected T mType;
    protected ThreadInfo mThreadInfo;
    protected ItemListener mItemListener;

    public AbstractItemView(Context context, T type, ItemListener itemListener) {
        super(context);
        mType = type;
        mItemListener = itemListener;
        // Runs inside the constructor, so subclass field initializers have not run yet when
        // initView executes.
        initView();
    }

    public void bindData(ThreadInfo info, int pos) {
        mPosition = pos;
        mThreadInfo = info;
        if (getContext() != null) {
            updateView();
        }
    }

    public abstract void initView();

    public abstract void updateView();
}
