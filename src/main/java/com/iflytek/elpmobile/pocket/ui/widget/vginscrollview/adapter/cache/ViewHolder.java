/*
 * Pairs an item view with its layout type, and the type picks the cache queue.
 */
package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache;

import android.view.View;

/**
 * 子项视图及其布局类型
 */
public class ViewHolder {

    public final View itemView;
    public final int type;

    public ViewHolder(View itemView, int type) {
        this.itemView = itemView;
        this.type = type;
    }
}
