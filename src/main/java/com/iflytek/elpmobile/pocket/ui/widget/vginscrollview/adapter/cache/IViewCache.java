/*
 * Stores item holders by layout type for reuse and hands them back.
 */
package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache;

/**
 * 按布局类型缓存的子项
 */
public interface IViewCache {

    /** 取出一个该类型的缓存，没有时为null */
    ViewHolder get(int type);

    void put(ViewHolder holder);
}
