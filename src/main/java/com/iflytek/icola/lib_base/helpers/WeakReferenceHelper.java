/*
 * A weak reference to a page for a request the page makes itself, without a presenter: it is
 * registered with the page like a presenter, so the page's onDestroy clears it and a late answer
 * no longer reaches the page.
 */
package com.iflytek.icola.lib_base.helpers;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

import java.lang.ref.WeakReference;

public class WeakReferenceHelper<V> extends WeakReference<V> {

    public WeakReferenceHelper(IAddPresenterView owner, V view) {
        super(view);
        new BasePresenter<IAddPresenterView>(owner) {
            @Override
            public void detachView() {
                super.detachView();
                WeakReferenceHelper.this.clear();
            }
        };
    }
}
