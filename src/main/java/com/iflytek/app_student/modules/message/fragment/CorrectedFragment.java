/*
 * A fragment that only supplies its layout, stu_fragment_corrected, to BaseMvpFragment. Its data,
 * view and event setup hooks are all left empty.
 */
package com.iflytek.app_student.modules.message.fragment;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;

public class CorrectedFragment extends BaseMvpFragment {


    @Override
    public int layoutId() {
        return AppResources.layout.stu_fragment_corrected;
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
