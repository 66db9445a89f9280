/*
 * Item view base that adds no behaviour: it passes type and listener to AbstractItemView, whose
 * constructor then runs initView.
 */
package com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.widget;

import android.content.Context;

import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.listener.ItemListener;

public abstract class ObjectItemView<T> extends AbstractItemView {
    public ObjectItemView(Context context, Object type, ItemListener itemListener) {
        super(context, type, itemListener);
        mItemListener = itemListener;
    }
}
