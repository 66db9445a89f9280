/*
 * Draws a bitmap indicator under a TabLayout and gives every tab a fixed width. On the first
 * layout pass with tabs, the listener calls layoutTabs once. layoutTabs reaches TabLayout's
 * private tab strip by reflection, sizes each tab to screenWidth / tabsPerScreen (or to a fixed
 * dimension from five tabs up), and centres the indicator under the first tab. dispatchDraw paints
 * the bitmap at indicatorX plus indicatorOffset, and setScrollOffset moves that offset as pages
 * scroll. tabsPerScreen must be set before the first layout, because the listener never runs
 * layoutTabs again.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.app_student.AppResources;

import java.lang.reflect.Field;

public class CustomTabLayoutNew extends TabLayout {

    private int indicatorPadding = 4;
    private int tabsPerScreen = 1;
    private static final float UNUSED_RATIO = 0.55f;
    private static final int DEFAULT_TAB_COUNT = 4;
    /**
     * One-shot latch for the constructor's listener and never reset, so later layout changes leave
     * tab widths and the indicator position as they were unless layoutTabs is called directly.
     */
    private boolean indicatorPositioned = false;

    /**
     * Indicator bitmap drawn under the tabs.
     */
    private Bitmap indicatorBitmap;

    /**
     * Indicator X position.
     */
    private int indicatorX;

    /**
     * Pixel width per tab, set by updateIndicatorPosition; it stays 0 until then, so
     * setScrollOffset moves nothing before the first layout.
     */
    private int tabWidth;

    /**
     * Indicator Y position.
     */
    private int indicatorY;

    /**
     * Indicator X-axis offset.
     */
    private int indicatorOffset;

    /**
     * The width of the screen.
     */
    private int screenWidth;

    public CustomTabLayoutNew(Context context) {
        this(context, null);
    }

    public CustomTabLayoutNew(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomTabLayoutNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorBitmap = loadBitmapFromDrawable(getContext(), AppResources.BackgroundResources.tab_indicator);
        // Tab widths come from the full display width, not this view's width, so they assume the
        // bar spans the screen.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                if (indicatorPositioned) {
                    return;
                }
                // The tab strip always exists, so this waits until it holds a tab;
                // postInvalidate then repaints the indicator at its new position.
                if (getTabCount() > 0 && getChildAt(0) != null) {
                    layoutTabs();
                    postInvalidate();
                    indicatorPositioned = true;
                }
            }
        });
    }

    private static Bitmap loadBitmapFromDrawable(Context context, int drawableResId) {
        // On API 22 and up, the drawable is drawn at its intrinsic size onto an ARGB_8888 bitmap,
        // which also covers XML drawables that BitmapFactory cannot decode; API 21 and lower
        // decode the resource directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = context.getDrawable(drawableResId);
            Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bmp;
        } else {
            return BitmapFactory.decodeResource(context.getResources(), drawableResId);
        }
    }

    /**
     * Same drawing as loadBitmapFromDrawable, but stretched to the given width and height; the
     * pre-API-22 branch ignores both sizes.
     */
    private static Bitmap createBitmapFromDrawable(Context context, int drawResourceId, int width, int height) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = context.getDrawable(drawResourceId);
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bmp;
        } else {
            return BitmapFactory.decodeResource(context.getResources(), drawResourceId);
        }
    }

    // Sets TabLayout's private min/max tab widths via reflection.
    private void applyTabWidths() {
        try {
            Class tabClass = TabLayout.class;
            Field requestedTabMaxWidth = tabClass.getDeclaredField("mRequestedTabMaxWidth");
            Field requestedTabMinWidth = tabClass.getDeclaredField("mRequestedTabMinWidth");
            requestedTabMaxWidth.setAccessible(true);
            // Min and max get the same value, so each tab is pinned to one width: a 1080-pixel
            // screen with tabsPerScreen 3 gives 360 pixels, while five or more tabs use dimen_156.
            if (tabsPerScreen < 5) {
                requestedTabMaxWidth.set(this, screenWidth / tabsPerScreen);
            } else {
                requestedTabMaxWidth.set(this, getResources().getDimensionPixelOffset(AppResources.Dimen.dimen_156));
            }

            requestedTabMinWidth.setAccessible(true);
            if (tabsPerScreen < 5) {
                requestedTabMinWidth.set(this, screenWidth / tabsPerScreen);
            } else {
                requestedTabMinWidth.set(this, getResources().getDimensionPixelOffset(AppResources.Dimen.dimen_156));
            }
        } catch (NoSuchFieldException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (SecurityException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (IllegalArgumentException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Set the indicator position on the X axis.
     *
     * @param position
     * @param positionOffset
     */
    public void setScrollOffset(int position, float positionOffset) {
        // Takes the page index and fraction from a pager scroll callback; position 1,
        // positionOffset 0.5 and tabWidth 270 shift the indicator 405 pixels right of its
        // first-tab spot.
        indicatorOffset = (int) ((position + positionOffset) * tabWidth);
        invalidate();
    }

    /**
     * Set the tab indicator.
     *
     * @param resId indicator bitmap.
     */
    public void setIndicatorBitmap(Bitmap resId) {
        // A new bitmap does not recompute indicatorX or indicatorY, so a bitmap of another size
        // stays placed by the old one's dimensions until layoutTabs runs again.
        indicatorBitmap = resId;
        invalidate();
    }

    public void setIndicatorResource(int resId) {
        indicatorBitmap = loadBitmapFromDrawable(getContext(), resId);
        invalidate();
    }

    // Reads TabLayout's private tab strip via reflection.
    @Nullable
    public LinearLayout getTabStrip(){
        Class tabClass = TabLayout.class;
        Field tabStrip = null;
        try {
            tabStrip = tabClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return null;
        }
        tabStrip.setAccessible(true);
        LinearLayout linearLayout = null;
        try {
            linearLayout = (LinearLayout) tabStrip.get(this);
        } catch (IllegalAccessException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return null;
        }
        // Clipping is turned off so tab children may draw past the strip's bounds.
        linearLayout.setClipChildren(false);

        return linearLayout;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (indicatorBitmap != null) {
            canvas.save();
            // The indicator is painted before super.dispatchDraw, so the tabs draw on top of it.
            canvas.translate(indicatorX + indicatorOffset, indicatorY);
            canvas.drawBitmap(indicatorBitmap, 0, 0, null);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }


    public void layoutTabs() {
        LinearLayout linearLayout = getTabStrip();
        if (null == linearLayout) {
            return;
        }

        // Each tab gets the same width rule as applyTabWidths, with WRAP_CONTENT height and
        // clipping disabled so its content may overflow.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            LinearLayout tabView = (LinearLayout) linearLayout.getChildAt(i);
            LinearLayout.LayoutParams params;
            if (tabsPerScreen < 5) {
                params = new LinearLayout.LayoutParams(screenWidth / tabsPerScreen,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(AppResources.Dimen.dimen_156), LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            tabView.setLayoutParams(params);
            tabView.setClipChildren(false);
            tabView.setClipToPadding(false);
        }

        updateIndicatorPosition(linearLayout, screenWidth);
    }

    private void updateIndicatorPosition(LinearLayout linearLayout, int screenWidth) {
        if (indicatorBitmap != null) {
            if (tabsPerScreen < 5) {
                // Example: screenWidth 1080 and tabsPerScreen 4 give tabWidth 270; tabsPerScreen
                // must be at least 1 here because it is the divisor.
                tabWidth = screenWidth / tabsPerScreen;
            } else {
                tabWidth = getResources().getDimensionPixelOffset(AppResources.Dimen.dimen_156);
            }

            View childView = linearLayout.getChildAt(0);
            if (childView != null) {
                // Centres the bitmap under the first tab: left 0, tabWidth 270 and a 60-pixel-wide
                // bitmap give indicatorX 105, and indicatorY puts the bitmap's bottom on this
                // view's bottom edge.
                indicatorX = childView.getLeft()  + (tabWidth) / 2 - indicatorBitmap.getWidth() / 2;
                indicatorY = getBottom() - getTop() - indicatorBitmap.getHeight();
            }
        }
    }

    /**
     * The value is only stored; it applies the next time layoutTabs runs, which happens on its own
     * only at the first layout.
     */
    public void setTabsPerScreen(int tabsPerScreen) {
        this.tabsPerScreen = tabsPerScreen;
    }

}
