/*
 * A view that keeps the presenters working for it, so it can detach them when it goes away.
 */
package com.iflytek.icola.lib_base.ui;

import com.iflytek.icola.lib_base.presenter.BasePresenter;

public interface IAddPresenterView {
    void addPresenter(BasePresenter presenter);
}
