/*
 * Follows the window: every attach gets the kept presenter, created through createPresenter the
 * first time, and reattaches this layout; every detach clears it. The presenter field outlives
 * detach, so a layout removed and added again keeps the same presenter.
 */
package com.iflytek.elpmobile.framework.mvp.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegateCallback;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpViewDelegate;

/**
 * A LinearLayout driven by a presenter while it is attached to a window.
 */
public abstract class MvpLinearLayout extends LinearLayout implements MvpDelegateCallback, MvpView {

    private MvpPresenter presenter;
    /**
     * Made in the field initializer, before any constructor body runs. Handing over this so early
     * works because the delegate's constructor only stores the references.
     */
    private final MvpViewDelegate<MvpView, MvpPresenter<MvpView>> delegate =
            new MvpViewDelegate<MvpView, MvpPresenter<MvpView>>(this, this);

    public MvpLinearLayout(Context context) {
        super(context);
    }

    public MvpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MvpLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        delegate.attach();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detached before super, so the presenter drops the view while the layout is still
        // attached.
        delegate.detach();
        super.onDetachedFromWindow();
    }

    @Override
    public MvpView getMvpView() {
        return this;
    }

    @Override
    public MvpPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        this.presenter = presenter;
    }

    /** Loads the view's data again; views that load data override it. */
    public void reloadData() {
    }
}
