package com.iflytek.elpmobile.framework.ui.widget.swipemenulistview;

/**
 * Fills each row's swipe menu.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
