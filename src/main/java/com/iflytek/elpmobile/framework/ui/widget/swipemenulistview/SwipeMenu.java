package com.iflytek.elpmobile.framework.ui.widget.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row shows when swiped to the left.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
