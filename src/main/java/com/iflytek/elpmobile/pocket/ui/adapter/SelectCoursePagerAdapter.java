/*
 * Course-selection pager with one TrolleySubjectFragment per subject. Each page receives the
 * subject, the current grade code and its own position, and its title is the subject name.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.pocket.ui.fragment.TrolleySubjectFragment;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选课：每个学科一页，页面按所选年级筛选课程
 */
public class SelectCoursePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * A copy of the caller's list. Neither setter notifies the pager, so callers must call
     * notifyDataSetChanged for changes to appear.
     */
    private final List<SubjectInfo> subjects = new ArrayList<>();
    private String gradeCode;

    public SelectCoursePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    public void setSubjects(List<SubjectInfo> subjects) {
        this.subjects.clear();
        if (subjects != null) {
            this.subjects.addAll(subjects);
        }
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    @Override
    public Fragment getItem(int position) {
        return TrolleySubjectFragment.newInstance(subjects.get(position), gradeCode, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE forces every page to be rebuilt on notifyDataSetChanged, which picks up a
        // new grade code.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subjects.get(position).getName();
    }
}
