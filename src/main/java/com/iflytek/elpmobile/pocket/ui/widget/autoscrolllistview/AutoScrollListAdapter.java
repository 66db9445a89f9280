package com.iflytek.elpmobile.pocket.ui.widget.autoscrolllistview;

/**
 * 自动滚动列表的适配器（直播引导页预留）
 */
public class AutoScrollListAdapter {
}
