/*
 * Holds the look of one swipe-menu button, which SwipeMenuListView reads when it builds the
 * button's TextView.
 */
package com.iflytek.elpmobile.framework.ui.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: its background, width (pixels) and title.
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    /**
     * Used as the button's layout width in pixels; left at 0, the button takes no width.
     */
    private int width;
    private String title;
    /**
     * Only values above 0 are applied; 0 keeps the TextView's default size.
     */
    private int titleSize;
    /**
     * Passed to setTextColor as given, so an unset 0 is a fully transparent color.
     */
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** In sp. */
    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
