/*
 * The homework tab of the history screen: one page per subject from the "subject_list" argument,
 * each a HomeworkHistorySubjectFragment for that subject, under a tab strip. The first page loads
 * while its view is built; every other page loads the first time it is selected.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.paper.model.HomeSubjectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that pages through subjects: it creates one HomeworkHistorySubjectFragment per subject,
 * shows them in a ViewPager under a tab strip, and asks a page for its data when it is selected.
 */
public class HomeworkHistoryListFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private View mRootView;
    private ArrayList<HomeSubjectInfo> mSubjectList;
    private int mFromPageInt;
    private boolean mIsGuideBindParent;
    private final List<HomeworkHistorySubjectFragment> mFragments = new ArrayList<HomeworkHistorySubjectFragment>();

    /**
     * The subject list, source page and guide flag come from the arguments and are passed on to
     * every subject page.
     */
    @Override
    public void onFragmentCreate(Bundle bundle) {
        Bundle args = getArguments();
        if (args != null) {
            mSubjectList = args.getParcelableArrayList("subject_list");
            mFromPageInt = args.getInt("from_page");
            mIsGuideBindParent = args.getBoolean("is_guide_bind_parent");
        }
        // A missing list becomes an empty one, which gives a pager with no pages and no tabs.
        if (mSubjectList == null) {
            mSubjectList = new ArrayList<HomeSubjectInfo>();
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pages are created only with the root view, so mFragments holds exactly one page per
        // subject and is never filled twice.
        if (mRootView == null) {
            mRootView = inflater.inflate(AppResources.Layout.paper_fragment_homework_history_list, container, false);
            for (int i = 0; i < mSubjectList.size(); i++) {
                HomeworkHistorySubjectFragment fragment = new HomeworkHistorySubjectFragment();
                Bundle args = new Bundle();
                args.putString("subjectCode", mSubjectList.get(i).getCode());
                args.putInt("from_page", mFromPageInt);
                args.putBoolean("is_guide_bind_parent", mIsGuideBindParent);
                // Each page gets its position, which is the same index it has in mFragments and
                // mSubjectList.
                args.putInt("page_index", i);
                fragment.setArguments(args);
                mFragments.add(fragment);
            }
            ViewPager viewPager = (ViewPager) mRootView.findViewById(AppResources.Id.view_pager);
            viewPager.setAdapter(new SubjectPagerAdapter(getChildFragmentManager()));
            // Keeps every page alive as the user moves through them; for example, 5 subjects give
            // a limit of 5. The minimum of 1 applies when there are no subjects.
            viewPager.setOffscreenPageLimit(Math.max(1, mFragments.size()));
            PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) mRootView.findViewById(AppResources.Id.pager_tab_strip);
            tabStrip.setViewPager(viewPager);
            // The listener is added after the tab strip is linked, and from then on each selection
            // reaches onPageSelected.
            viewPager.addOnPageChangeListener(this);
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onPageSelected(int position) {
        // Runs getDatas on the selected page every time it is selected, including when the user
        // returns to a page already seen.
        mFragments.get(position).getDatas();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The adapter uses one position for both lists, which works because mFragments was built in
     * the same order as mSubjectList, so each title matches its page.
     */
    private class SubjectPagerAdapter extends FragmentPagerAdapter {

        SubjectPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances made in onCreateFragmentView, not new ones.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mSubjectList.get(position).getName();
        }
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
    }
}
