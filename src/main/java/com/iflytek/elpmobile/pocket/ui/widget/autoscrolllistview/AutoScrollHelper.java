package com.iflytek.elpmobile.pocket.ui.widget.autoscrolllistview;

/**
 * 自动滚动列表的控制（直播引导页预留）
 */
public class AutoScrollHelper {
}
