/*
 * The hooks BaseMvpFragment runs: the layout to inflate, then data, views and events.
 */
package com.iflytek.icola.lib_base.ui.fragment;

public interface IMvpFragment {
    int layoutId();

    void initData();

    void initView();

    void initEvent();
}
