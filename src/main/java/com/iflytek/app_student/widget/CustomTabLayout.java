/*
 * A TabLayout whose tabs each take a fixed share of the screen width and whose indicator is a
 * bitmap drawn by hand. On the first layout pass that finds tabs, layoutTabs reaches the
 * private tab strip by reflection and resizes every tab to screenWidth divided by tabCount plus
 * visibleTabRatio. It then places the indicator centered under the first tab at the bottom edge.
 * After that, updateIndicatorOffset shifts the bitmap by whole and partial tab widths as the
 * caller reports scroll progress, and dispatchDraw paints it before the tabs.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.app_student.R;

import java.lang.reflect.Field;

/**
 * 自定义 要展现的Tab数量/每个Tab的宽度/指示器图片/指示器偏移量
 *
 */

public class CustomTabLayout extends TabLayout {
    /**
     * indicatorLeft and indicatorTop are computed once by updateIndicatorPosition; later movement
     * goes only through indicatorOffset.
     */
    private int           indicatorTop;
    private int           indicatorLeft;
    private int indicatorOffset;
    /**
     * Width of one tab in pixels, zero until updateIndicatorPosition has run, so offsets reported
     * before then stay zero.
     */
    private int tabWidth;

    /**
     * Number of tabs meant to fit on screen, not the number of tabs present; the extra
     * visibleTabRatio lets part of the next tab show.
     */
    private int            tabCount            = DEFAULT_TAB_COUNT;                 // 默认tab数目
    private float          visibleTabRatio     = DEFAULT_TAB_RATIO;                 // Tab宽度比
    private static final int DEFAULT_TAB_COUNT = 4;                                 // 默认数量
    private static final float DEFAULT_TAB_RATIO = 0.55f;                           // 默认宽度系数

    /**
     * Set after the first layoutTabs call so later layout changes do not resize the tabs again.
     */
    private boolean        laidOut             = false;
    private int screenWidth;
    private Bitmap indicatorBitmap;                                                                 //指示器图片


    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //默认indicatorBitmap
        indicatorBitmap = loadBitmap(getContext(), R.drawable.tab_indicator);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                // Waits until the layout has a tab, since before then there are no tabs to
                // resize.
                if (!laidOut && getTabCount() > 0 && getChildAt(0) != null) {//getChildCount()>0
                    layoutTabs();
                    postInvalidate();
                    laidOut = true;
                }
            }
        });
    }

    private static Bitmap loadBitmap(Context context, int resourceId) {
        Bitmap bitmap;
        // On API levels above 21 the drawable is drawn into a new ARGB_8888 bitmap at its
        // intrinsic size; on older levels the resource is decoded directly.
        if (Build.VERSION.SDK_INT > 21) {
            Drawable drawable = context.getDrawable(resourceId);
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);//生成与drawable同等大小的可画的bitmap
            Canvas canvas = new Canvas(bitmap);//构建画布
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());//设置drawable bounds
            drawable.draw(canvas);//绘制 到 画布 canvas上
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        return bitmap;
    }


    private static Bitmap loadScaledBitmap(Context context, int resourceId, int width, int height) {
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT > 21) {
            Drawable drawable = context.getDrawable(resourceId);
            bitmap = Bitmap.createBitmap(width,
                    height, Bitmap.Config.ARGB_8888);//生成指定大小的可画的bitmap
            Canvas canvas = new Canvas(bitmap);//构建画布
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());//设置drawable bounds
            drawable.draw(canvas);//绘制 到 画布 canvas上
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        return bitmap;
    }


    /**
     *  反射获取 Field 设置 Tab 宽度
     *  与设置父类值同步
     */
    private void updateRequestedTabWidths() {
        try {
            Field mRequestedTabMaxWidth = TabLayout.class.getDeclaredField("mRequestedTabMaxWidth");
            Field mRequestedTabMinWidth = TabLayout.class.getDeclaredField("mRequestedTabMinWidth");
            mRequestedTabMaxWidth.setAccessible(true);
            mRequestedTabMaxWidth.set(this, (int) (screenWidth / (tabCount + visibleTabRatio)));
            mRequestedTabMinWidth.setAccessible(true);
            mRequestedTabMinWidth.set(this, (int) (screenWidth / (tabCount + visibleTabRatio)));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void updateIndicatorOffset(int position, float positionOffset) {
        // Example: with tabWidth 237, position 1 and positionOffset 0.5 give an offset of 355
        // pixels, half way between the second and third tab.
        indicatorOffset = (int) ((position + positionOffset) * tabWidth);
        invalidate();
    }

    public void setIndicatorBitmap(Bitmap indicatorBitmap) {
        this.indicatorBitmap = indicatorBitmap;
        invalidate();
    }

    public void setIndicatorResource(int resourceId) {
        this.indicatorBitmap = loadBitmap(getContext(), resourceId);
        invalidate();
    }

    /**
     * 通过反射获取内部 tab_strip
     *
     * @return 返回一个内部的tab_strip，获取失败时返回null
     */
    @Nullable
    public LinearLayout getTabStrip() {
        // Returns null whenever the private field is missing or cannot be read; layoutTabs then
        // skips all resizing.
        Field mTabStrip = null;
        try {
            mTabStrip = TabLayout.class.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if (mTabStrip == null) {
            return null;
        }
        mTabStrip.setAccessible(true);
        LinearLayout tabStrip = null;
        try {
            tabStrip = (LinearLayout) mTabStrip.get(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (tabStrip == null) {
            return null;
        }
        tabStrip.setClipChildren(false);// 设置mTabStrip绘制特效绘制到父控件之后
        return tabStrip;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (indicatorBitmap == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // The indicator is drawn before super.dispatchDraw, so tabs paint over it where they
        // overlap; save and restore keep the translation from affecting the children.
        canvas.save();
        // 在当前偏移处手动绘制指示器图片
        canvas.translate(indicatorLeft + indicatorOffset, indicatorTop);
        // drawBitmap在画板的左上角
        canvas.drawBitmap(indicatorBitmap, 0, 0, null);
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    public void layoutTabs() {
        LinearLayout tabStrip = getTabStrip();
        if (tabStrip == null) {
            return;
        }
        // The local count is the number of tabs actually present, while the width divides by the
        // configured field. For example, screenWidth 1080 and tabCount 4 give every tab 1080 /
        // 4.55 = 237 pixels.
        int tabCount = tabStrip.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            LinearLayout tabView = (LinearLayout) tabStrip.getChildAt(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (screenWidth /(this.tabCount + visibleTabRatio)),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tabView.setLayoutParams(params);
            tabView.setClipChildren(false);                             // 设置tabView内容绘制后出界
            tabView.setClipToPadding(false);
        }

        // The screen width is passed in, and updateIndicatorPosition divides it the same way, so
        // tabWidth equals the width just set on each tab.
        updateIndicatorPosition(tabStrip, screenWidth);        // 更新 indicator 位置
    }

    /**
     * 按总宽度计算每个Tab的宽度，并把指示器居中放在第一个Tab下方
     */
    private void updateIndicatorPosition(LinearLayout tabStrip, int tabWidth) {
        if (indicatorBitmap == null) {
            return;
        }

        this.tabWidth = (int) (tabWidth/ (this.tabCount + visibleTabRatio));//总宽度除以可见的tab数
        View selectedTab = tabStrip.getChildAt(0);
        if (selectedTab != null) {
            // Example: a first tab at left 0, tabWidth 237 and a 40 pixel wide bitmap give
            // indicatorLeft 118 - 20 = 98.
            indicatorLeft = selectedTab.getLeft() + this.tabWidth / 2 - indicatorBitmap.getWidth() / 2;
            // The top is the view height minus the bitmap height, so the bitmap's bottom sits on
            // the layout's bottom edge.
            indicatorTop = getBottom() - getTop() - indicatorBitmap.getHeight();
        }
    }


}
