/*
 * Creates a SubjectFragment for one front tab and stores the tab position and subject in the
 * arguments bundle.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.os.Bundle;

import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;

/**
 * 首页前部的标签（精选、学校课程）：SubjectFragment加上标签位置和学科
 */
public class PocketSubjectFragment extends SubjectFragment {

    private static final String KEY_SUBJECT = "subject";

    public PocketSubjectFragment() {
    }

    public PocketSubjectFragment(SubjectInfo subjectInfo, int position, boolean showDetail) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable(KEY_SUBJECT, subjectInfo);
        setArguments(args);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // After the parent has handled the bundle, the subject is read back and passed to
        // setSubjectInfo, so a recreated instance gets the same subject.
        setSubjectInfo((SubjectInfo) args.getSerializable(KEY_SUBJECT));
    }
}
