/*
 * A fragment that only gives BaseMvpFragment its layout, stu_fragment_not_correcting. Its data,
 * view and event setup hooks do nothing.
 */
package com.iflytek.app_student.modules.message.fragment;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;

public class NotCorrectingFragment extends BaseMvpFragment {

    @Override
    public int layoutId() {
        return AppResources.layout.stu_fragment_not_correcting;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initEvent() {
    }
}
