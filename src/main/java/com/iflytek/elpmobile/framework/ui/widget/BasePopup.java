/*
 * Base for popups built on a focusable PopupWindow that closes when touched outside. The
 * constructor builds the window around the subclass's content view, sizes it from dimension
 * resources, and then lets the subclass wire its click handlers; showing the popup is left to the
 * subclass's show.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.framework.AppResources;

public abstract class BasePopup {
    protected Context mContext;
    protected View mView;
    protected View mParent;
    /**
     * These starting values are overwritten by initBasePixels before the window is sized; they
     * only remain if a subclass override leaves them alone.
     */
    protected int mBaseX = 220;
    protected int mBaseY = 140;

    protected PopupWindow mWindow = null;

    /**
     * loadContentView and handleClickView run inside this constructor, before the subclass's field
     * initializers and constructor body, so they cannot rely on subclass fields assigned there.
     */
    protected BasePopup(Context context, View parentView) {
        this.mContext = context;
        this.mParent = parentView;
        initPopWindow();
        handleClickView();
    }

    private void initPopWindow() {
        mWindow = new PopupWindow(mContext);
        mView = loadContentView();
        mWindow.setContentView(mView);
        // Must run before setWidth and setHeight, which read mBaseX and mBaseY; a subclass can
        // override it to change the popup's size.
        initBasePixels();
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setWidth(mBaseX);
        mWindow.setHeight(mBaseY);
        // 设置PopupWindow出入动画
        mWindow.setAnimationStyle(AppResources.StyleRes.sel_popupwindow_animation);
        mWindow.setFocusable(true);
        mWindow.setTouchable(true);
        mWindow.setOutsideTouchable(true); // 设置可触摸弹出框以外区域
    }

    protected void initBasePixels() {
        mBaseX = (int) mContext.getResources().getDimension(AppResources.DimenRes.px220);
        mBaseY = (int) mContext.getResources().getDimension(AppResources.DimenRes.px165);
    }

    public void close() {
        if (isShowing()) {
            mWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mWindow != null && mWindow.isShowing();
    }

    protected abstract View loadContentView();

    protected abstract void handleClickView();

    protected abstract void show();

}
