/*
 * Has no behaviour of its own beyond SubjectiveQuestionAnswerFragment; it only adds a factory that
 * puts the small question into the fragment arguments as a Parcelable under the key
 * "optionListBean", which any reader of these arguments must use.
 */
package com.iflytek.app_student.modules.free_problem.fragment;

import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import android.os.Bundle;

/**
 * 订正中（或已订正）的主观题报告：订正后的图片替换同序号的原作答图片显示
 */
public class RevisingSubjectiveQuestionFragment extends SubjectiveQuestionAnswerFragment {

    public static RevisingSubjectiveQuestionFragment newInstance(BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionBean) {
        Bundle args = new Bundle();
        // Stored in the arguments Bundle, the bean is kept when the system recreates the fragment.
        args.putParcelable("optionListBean", optionBean);
        RevisingSubjectiveQuestionFragment fragment = new RevisingSubjectiveQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
