/*
 * A full-screen popup that hosts an ErrorBookFilterView over a dimmed backdrop. It forwards the
 * view's month and paper choices to a listener it holds weakly. Showing slides the panel in. Every
 * close path goes through hide, which slides the panel out and calls dismiss only once that
 * animation ends. The popup registers itself as both listeners on the view, so confirm and
 * backdrop taps come back here before anything reaches the outside listener.
 */
package com.iflytek.elpmobile.study.errorbook.widget.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class ErrorBookFilterPopupWindow extends PopupWindow implements ErrorBookFilterView.FilterSelectListener,ErrorBookFilterView.DismissListener{

    private ErrorBookFilterView filterView;
    /**
     * Held weakly, so the popup does not keep the listener alive; if it has been collected,
     * selections are silently dropped.
     */
    private WeakReference<ErrorBookFilterView.FilterSelectListener> listenerRef;
    /**
     * True from the start of a slide-out until its animation ends; it stops repeated hide calls
     * from starting a second animation.
     */
    private boolean dismissing=false;

    public ErrorBookFilterPopupWindow(Context context){
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        initView(context);
    }

    private void initView(Context context){
        filterView =new ErrorBookFilterView(context);
        filterView.setSelectListener(this);
        filterView.setDismissListener(this);
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        filterView.setLayoutParams(layoutParams);
        setContentView(filterView);
        // Translucent black backdrop, given as ARGB, so the screen behind shows dimmed.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The slide-in starts on the content before the window is attached, so the panel animates
        // in from the right as soon as it appears.
        filterView.slideIn();
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setFilterData(String subjectCode, ErrorBookMenuTab menuTab, List<ErrorBookTermFilterInfo> termList, ErrorBookTermFilterInfo selectedTerm, ErrorBookMonthFilterInfo gridTermFilterInfo, ErrorBookPaperFilterInfo paperFilterInfo) {
        filterView.setFilterData(subjectCode,menuTab,termList,selectedTerm,gridTermFilterInfo,paperFilterInfo);
    }

    public void setSelectListener(ErrorBookFilterView.FilterSelectListener listener) {
        listenerRef=new WeakReference<ErrorBookFilterView.FilterSelectListener>(listener);
    }

    @Override
    public void onMonthSelected(ErrorBookTermFilterInfo termInfo, ErrorBookMonthFilterInfo monthInfo) {
        // The close animation starts first, then the choice is passed on; the listener gets it
        // while the panel is still sliding out.
        hide();
        if(listenerRef!=null){
            ErrorBookFilterView.FilterSelectListener listener=listenerRef.get();
            if(listener!=null){
                listener.onMonthSelected(termInfo,monthInfo);
            }
        }
    }

    @Override
    public void onPaperSelected(ErrorBookTermFilterInfo termInfo, ErrorBookPaperFilterInfo paperFilterInfo) {
        hide();
        if(listenerRef!=null){
            ErrorBookFilterView.FilterSelectListener listener=listenerRef.get();
            if(listener!=null){
                listener.onPaperSelected(termInfo,paperFilterInfo);
            }
        }
    }

    /**
     * Safe to call repeatedly: while a slide-out is running, further calls return at once.
     */
    public void hide(){
        if(dismissing){
            return;
        }
        dismissing=true;
        // dismiss only after the slide-out animation has finished
        filterView.slideOut(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissing=false;
                // The flag is cleared before dismiss, so the popup can be hidden again after it is
                // shown once more.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onDismiss() {
        // A backdrop tap in the view routes through hide, so it gets the same animated close as a
        // selection.
        hide();
    }
}
