/*
 * Provides the overlay that picker dialogs sit in. initViews inflates a root view for the
 * activity's content area, and subclasses add their own views into contentContainer. show and
 * dismiss attach and detach that root view, guarded by a showing flag so repeated calls do
 * nothing. A touch on the outer area dismisses the picker while outSideCancelable is set.
 */
package com.iflytek.elpmobile.study.errorbook.widget.timePicker.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.AppResources;

/**
 * 从底部弹出的选择器基类：盖在当前界面上的半透明层，内容放进 contentContainer
 */
public class BasePickerView {

    protected Context context;
    protected ViewGroup contentContainer;
    /** 盖在界面上的根视图 */
    protected ViewGroup rootView;
    private ViewGroup decorView;
    private boolean outSideCancelable;
    private boolean showing;
    protected View clickView;

    public BasePickerView(Context context) {
        this.context = context;
    }

    /**
     * Must run before setOutSideCancelable, findViewById, show or dismiss, which all use the views
     * created here; the context has to be an Activity for the cast.
     */
    protected void initViews(int backgroundId) {
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated against decorView for its layout params but not attached; show attaches it.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(AppResources.Layout.layout_basepickerview, decorView, false);
        // The value is passed to setBackgroundColor as a color; 0 keeps the layout's own
        // background.
        if (backgroundId != 0) {
            rootView.setBackgroundColor(backgroundId);
        }
        contentContainer = (ViewGroup) rootView.findViewById(AppResources.Id.content_container);
    }

    protected void init() {
    }

    protected void initEvents() {
    }

    public void setOutSideCancelable(boolean cancelable) {
        outSideCancelable = cancelable;
        View outmost = rootView.findViewById(AppResources.Id.outmost_container);
        if (cancelable) {
            outmost.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The flag is rechecked at touch time; returning false lets the touch continue
                    // to other handlers.
                    if (event.getAction() == MotionEvent.ACTION_DOWN && outSideCancelable) {
                        dismiss();
                    }
                    return false;
                }
            });
        } else {
            outmost.setOnTouchListener(null);
        }
    }

    /**
     * Searches only inside contentContainer, not the whole overlay.
     */
    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public void show(View v) {
        // Remembered so a subclass can report which view opened the picker.
        clickView = v;
        show();
    }

    public void show() {
        // Adding a view that already has a parent throws, so a second show is ignored.
        if (showing) {
            return;
        }
        showing = true;
        decorView.addView(rootView);
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        decorView.removeView(rootView);
    }
}
