/*
 * Supplies one pager fragment per SubjectInfo held in subjects, so the page count is the size of
 * whatever list setSubjects last copied in. getItem picks the fragment class by position, by
 * whether AccountManager reports a school tab and by whether the subject has sub-tags. getItem
 * passes on stageCode and showDetail, so callers must set them before pages are created.
 * getPageTitle reads the CourseUserIndex from AccountManager on every call to choose between the
 * school title, the selected-tab title and the subject name.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.framework.independent.module.BaseApplicationLike;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.manager.AccountManager;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.PocketNormalSubjectFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.PocketNormalSubjectTabFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.PocketSubjectFragment;
import com.iflytek.elpmobile.pocket.ui.model.CourseUserIndex;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CoursePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The adapter's own list: setSubjects changes its contents but never the reference, so
     * getCount, getItem and getPageTitle all read the same list.
     */
    private List<SubjectInfo> subjects = new ArrayList<SubjectInfo>();
    private Context context;

    /**
     * Passed only to the normal subject fragments; it is read when getItem creates a page, so a
     * later change does not reach pages that already exist.
     */
    private String stageCode;

    /**
     * Defaults to true and is handed to every fragment type at creation.
     */
    private boolean showDetail = true;

    public CoursePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public void setStageCode(String stageCode) {
        this.stageCode = stageCode;
    }

    /**
     * Clears the list and then copies into it, so a null argument leaves zero pages; it does not
     * call notifyDataSetChanged itself.
     */
    public void setSubjects(List<SubjectInfo> subjects) {
        this.subjects.clear();
        if (subjects != null) {
            this.subjects.addAll(subjects);
        }
    }

    /**
     * Bounds-checked lookup that returns null instead of throwing, e.g. position 3 or -1 with
     * three subjects gives null.
     */
    public SubjectInfo getSubject(int position) {
        if (position >= 0 && position < subjects.size()) {
            return subjects.get(position);
        }
        return null;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    /**
     * Returns an empty title while no CourseUserIndex exists. With a custom school, customPosition
     * is tested before homePosition, so it wins if both hold the same index. Any other position
     * uses its subject's name, e.g. homePosition 0 with subjects [A, B] gives the selected title
     * and then "B".
     */
    @Override
    public CharSequence getPageTitle(int position) {
        CourseUserIndex courseUserIndex = AccountManager.getInstance(context).getCourseUserIndex();
        if (courseUserIndex == null) {
            return "";
        }
        if (courseUserIndex.isCustomSchool()) {
            if (position == courseUserIndex.customPosition) {
                return context.getString(PocketResources.StringRes.str_pocket_main_tab_school_title);
            } else if (position == courseUserIndex.homePosition) {
                return getSelectedTabTitle();
            } else {
                return subjects.get(position).getName();
            }
        } else {
            if (position == courseUserIndex.homePosition) {
                return getSelectedTabTitle();
            } else {
                return subjects.get(position).getName();
            }
        }
    }

    private String getSelectedTabTitle() {
        if (BaseApplicationLike.eListenAndSpeaking) {
            return context.getString(PocketResources.StringRes.str_p_selected);
        } else {
            return context.getString(PocketResources.StringRes.str_p_selected);
        }
    }

    /**
     * Leading pages get a PocketSubjectFragment built with its position. Later pages get
     * PocketNormalSubjectFragment when the subject has no sub-tags and
     * PocketNormalSubjectTabFragment when it has any. With a school tab, position 2 is the first
     * normal page; without one, position 1 is.
     */
    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;

        // The leading tabs (two with a school tab, one without) show PocketSubjectFragment
        if (AccountManager.getInstance(context).hasSchoolTab()) {

            if (position > 1) {
                SubjectInfo subjectInfo = subjects.get(position);
                if (ListUtils.isEmpty(subjectInfo.getSubTags())) {
                    fragment = new PocketNormalSubjectFragment(subjectInfo, "", stageCode, 0, 0, showDetail);
                } else {
                    fragment = new PocketNormalSubjectTabFragment(subjectInfo, stageCode, position, showDetail);
                }
            } else {
                fragment = new PocketSubjectFragment(subjects.get(position), position, showDetail);
            }
        } else {
            if (position > 0) {
                SubjectInfo subjectInfo = subjects.get(position);
                if (ListUtils.isEmpty(subjectInfo.getSubTags())) {
                    fragment = new PocketNormalSubjectFragment(subjectInfo, "", stageCode, 0, 0, showDetail);
                } else {
                    fragment = new PocketNormalSubjectTabFragment(subjectInfo, stageCode, position, showDetail);
                }
            } else {
                fragment = new PocketSubjectFragment(subjects.get(position), position, showDetail);
            }
        }

        return fragment;
    }

    /**
     * Every position below this count is used directly as an index into subjects by getItem and
     * getPageTitle.
     */
    @Override
    public int getCount() {
        return subjects.size();
    }

}
