/*
 * Base of the dialogs shown as fragments: onCreate runs initData, onCreateView inflates layoutId
 * and runs initView and initEvent; the window has no title and a transparent background so the
 * layout draws its own frame.
 */
package com.iflytek.icola.lib_base.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BaseDialogFragment extends DialogFragment implements IMvpFragment {

    protected View mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        mRootView = inflater.inflate(layoutId(), container, false);
        initView();
        initEvent();
        return mRootView;
    }

    public <T extends View> T $(@IdRes int resId) {
        return mRootView.findViewById(resId);
    }
}
