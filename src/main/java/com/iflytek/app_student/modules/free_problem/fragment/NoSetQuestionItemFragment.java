/*
 * Shows a single image with no per-instance data. Tapping it opens ImagePreviewActivity on a
 * one-element array whose URL is written into the click handler, not taken from arguments.
 */
package com.iflytek.app_student.modules.free_problem.fragment;

import android.view.View;
import android.widget.ImageView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;

public class NoSetQuestionItemFragment extends BaseMvpFragment {
    private ImageView imageView;

    public static NoSetQuestionItemFragment newInstance() {
        return new NoSetQuestionItemFragment();
    }

    @Override
    public int layoutId() {
        return R.layout.stu_no_set_question_item;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        imageView = $(R.id.img_question_item);
    }

    @Override
    public void initEvent() {
        // imageView is assigned in initView, so initView must run before initEvent or this call
        // fails on null.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreviewActivity.actionStart(getActivity(), new String[]{"http://d.ifengimg.com/mw978_mh598/p1.ifengimg.com/cmpp/2018_15/92a412b8ef6cd12_w1024_h685.jpg"});
            }
        });
    }
}
