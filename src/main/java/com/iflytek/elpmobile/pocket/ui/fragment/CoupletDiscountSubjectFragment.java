/*
 * Lists every course of one course group type for a subject and grade. It reuses the parent page's
 * list, paging and parsing, and swaps in its own URL and request parameters. The group type and
 * grade code are stored in the arguments bundle next to the parent's values.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.os.Bundle;

import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.loopj.android.http.RequestParams;

/**
 * 联报优惠：一个课程组（densityType）在学科、年级下的全部课程
 */
public class CoupletDiscountSubjectFragment extends PocketNormalSubjectFragment {

    private int type;
    private String gradeCode;

    public CoupletDiscountSubjectFragment() {
    }

    public CoupletDiscountSubjectFragment(int type, SubjectInfo subjectInfo, String gradeCode) {
        // The parent constructor calls the overridden setArguments before type and gradeCode are
        // in the bundle, so they read as 0 and null at that point. The assignments below then set
        // the real values.
        super(subjectInfo, null, null, 0, 0, true);
        this.type = type;
        this.gradeCode = gradeCode;
        // 同父类：重建时从参数取回
        getArguments().putInt("type", type);
        getArguments().putString("gradeCode", gradeCode);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        type = args.getInt("type");
        gradeCode = args.getString("gradeCode");
    }

    @Override
    protected String getUrl() {
        return "https://www.learning-platform.example/apppocket/course/search/getGroupCourses";
    }

    @Override
    protected void fillParams(RequestParams params) {
        // subjectCode is sent as null when no subject was given.
        params.put("densityType", type);
        params.put("gradeCode", gradeCode);
        params.put("subjectCode", subject == null ? null : subject.getCode());
    }
}
