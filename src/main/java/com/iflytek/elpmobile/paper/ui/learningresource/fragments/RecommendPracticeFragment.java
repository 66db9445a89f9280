/*
 * Hosts the recommended-practice screen. It fetches the subject list, then builds one
 * RecommendPracticeDetailFragment per subject and shows them in a ViewPager with a sliding tab
 * strip. The prompt view shows a loading state until the subjects arrive; it is hidden once pages
 * are built, and it becomes a reload action when the request fails or returns no subjects. Tab
 * switches are recorded by subject name, exercise updates are routed to the tab whose subject code
 * matches, and resource requests are cancelled when the fragment is destroyed.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningSubject;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.util.ArrayList;
import java.util.List;

public class RecommendPracticeFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        ExceptionalSituationPromptView.OnPromptClickListener {

    /**
     * RecommendPracticeDetailFragment reads the subject with this same key written as a literal,
     * so the two must stay equal.
     */
    public static final String SUBJECT_KEY = "KEY_SUBJECT";

    private View rootView = null;
    private PagerSlidingTabStrip tabStrip;
    private LinearLayout tabLayout;
    private ViewPager viewPager;
    private PracticePagerAdapter pagerAdapter;
    private ExceptionalSituationPromptView promptView;
    private List<LearningSubject> subjects;
    private List<RecommendPracticeDetailFragment> detailFragments = new ArrayList<RecommendPracticeDetailFragment>();

    @Override
    public void onFragmentCreate(Bundle bundle) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                                     Bundle bundle) {
        // The view is inflated, wired and loaded only once. Later calls return the cached view
        // after detaching it from any old parent, because a view that still has a parent cannot be
        // added again.
        if (rootView == null) {
            rootView = layoutInflater.inflate(AppResources.Layout.recommend_practice_layout,
                    viewGroup, false);
            initViews();
            loadSubjects();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(AppResources.Id.pager_tab_strip);
        tabLayout = (LinearLayout) rootView.findViewById(AppResources.Id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(AppResources.Id.view_pager);
        viewPager.addOnPageChangeListener(this);
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(AppResources.Id.prompt_view);
        promptView.setPromptEnabled(true);
        promptView.setOnPromptClickListener(this);
        // The loading state goes up at once, since the subject request starts right after
        // initViews returns.
        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.show();
    }

    /**
     * Each subject gets a new detail fragment whose arguments carry the subject, plus a tab entry
     * that keeps the subject's name as the title and its code for routing updates. The first
     * subject is recorded here because it is the page shown when the adapter is set. An empty or
     * missing list leads to the reload prompt with the tabs hidden.
     */
    private void initPages() {
        if (subjects != null && subjects.size() > 0) {
            updateTabVisibility(false);
            List<TabEntry> entries = new ArrayList<TabEntry>();
            for (LearningSubject subject : subjects) {
                RecommendPracticeDetailFragment detailFragment = new RecommendPracticeDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable(SUBJECT_KEY, subject);
                detailFragment.setArguments(bundle);
                entries.add(new TabEntry(detailFragment, subject.name, subject.code));
                detailFragments.add(detailFragment);
            }
            pagerAdapter = new PracticePagerAdapter(getChildFragmentManager(), entries);
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
            OperateRecord.recordSubjectSwitch("推荐练习",
                    subjects.get(0).name);
        } else {
            Log.e("异常", "initBoards失败");
            updateTabVisibility(true);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The page title is the subject name, so this makes the same record initPages makes for
        // the first page.
        OperateRecord.recordSubjectSwitch("推荐练习",
                (String) pagerAdapter.getPageTitle(i));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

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
        // Cancels resource-service requests made with this fragment's context.
        PaperEngine.getInstance().getNetworkManager().cancelRequests(getContext(), false, CancelReason.CANCEL_REASON_USER);
    }

    private void loadSubjects() {
        PaperEngine.getInstance().getNetworkManager().requestAllSubjects(getContext(), new HttpClient.RequestCallback() {

            @Override
            public void onSuccess(Object response) {
                // A finishing activity ends the callback without changing any view; a null body
                // leads to the reload prompt.
                if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                    return;
                }
                subjects = response == null ? null : LearningSubject.getSubjectListFormJson(response.toString());
                initPages();
            }

            @Override
            public void onFailed(int error, String reason) {
                if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                    return;
                }
                // On failure, the tabs are hidden and the reload prompt is shown.
                updateTabVisibility(true);
            }
        });
    }

    /**
     * Passing true hides the tab bar and shows the reload prompt; passing false shows the tabs and
     * hides the prompt.
     */
    private void updateTabVisibility(boolean hasError) {
        updatePromptView(hasError);
        if (hasError) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updatePromptView(boolean hasError) {
        if (hasError) {
            promptView.showPrompt(getString(AppResources.Strings.app_paper_loading_fail_str),
                    AppResources.Drawable2.excepion_network_error,
                    getString(AppResources.Strings.exception_btn_text_reload), this);
        } else {
            promptView.hide();
        }
    }

    /**
     * Retries only when there is a network: the loading state comes back and the subjects are
     * requested again. Otherwise a toast is shown and the prompt stays as it is.
     */
    @Override
    public void promptClick() {
        if (OSUtils.isNetworkAvailable(mContext)) {
            promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.show();
            loadSubjects();
        } else {
            CustomToast.show(mContext, getString(AppResources.Strings.app_paper_network_invaliable),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * Binds a page's fragment to its tab title and subject code; handleExerciseUpdate matches on
     * the code.
     */
    private class TabEntry {
        public Fragment fragment;
        public String title;
        public String code;

        public TabEntry(Fragment fragment, String title, String code) {
            this.fragment = fragment;
            this.title = title;
            this.code = code;
        }
    }

    /**
     * Returns the prebuilt fragments in subject order instead of creating them on demand.
     */
    private class PracticePagerAdapter extends FragmentStatePagerAdapter {

        private List<TabEntry> tabs = new ArrayList<TabEntry>();
        FragmentManager fragmentManager;

        public PracticePagerAdapter(FragmentManager fm, List<TabEntry> entries) {
            super(fm);
            tabs = entries;
            fragmentManager = fm;
        }

        /**
         * POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged,
         * so all pages are rebuilt.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position).fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }


        // no fragment state is kept across recreation
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // A NullPointerException raised while the base class commits page fragments is logged
            // and swallowed instead of being rethrown.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                Logger.error("RecommendPracticeFragment",
                        "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        public List<TabEntry> getTabs() {
            return tabs;
        }
    }

    /**
     * Forwards message 4000 to the detail fragment of the first tab whose subject code equals the
     * exercise's subjectCode. Other codes and unmatched subjects are ignored, and true is always
     * returned.
     */
    public boolean handleExerciseUpdate(Message msg) {
        switch (msg.what) {
            case 4000:
                if (msg.obj != null) {
                    RecExerciseInfo exerciseInfo = (RecExerciseInfo) msg.obj;
                    List<TabEntry> tabEntries = pagerAdapter.getTabs();
                    if (tabEntries != null && tabEntries.size() > 0) {
                        for (TabEntry temp : tabEntries) {
                            if (temp.code.equals(exerciseInfo.subjectCode)) {
                                if (temp.fragment instanceof RecommendPracticeDetailFragment) {
                                    ((RecommendPracticeDetailFragment) temp.fragment).handleExerciseUpdate(msg);
                                }
                                break;
                            }
                        }
                    }
                }
                break;
        }
        return true;
    }
}
