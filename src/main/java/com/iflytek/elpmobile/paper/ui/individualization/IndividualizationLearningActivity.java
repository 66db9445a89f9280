/*
 * The child's learning plans by subject: one tab per subject that has plans, each listing them
 * (IndividualizationLearningFragment). Requests of this screen share the cancel tag queryType.
 */
package com.iflytek.elpmobile.paper.ui.individualization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.individualization.fragment.IndividualizationLearningFragment;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the subjects that have plans and then builds one pager tab per subject; a failed load
 * shows a retry prompt that calls loadSubjects again.
 */
public class IndividualizationLearningActivity extends BaseFragmentActivity implements
        ExceptionalSituationPromptView.OnPromptClickListener {

    /**
     * 本页请求的取消标记
     */
    public static final String queryType = "IndividualizationLearning";

    /**
     * Shows loading, empty and network-error states over the page; on success it is hidden before
     * the tabs are built.
     */
    private ExceptionalSituationPromptView mPromptView;
    /**
     * Filled only by loadSubjects and read by the pager adapter for the page count, each page's
     * subject and each tab title.
     */
    private final List<LearningSubject> mSubjects = new ArrayList<LearningSubject>();

    public static void start(Context context) {
        Intent intent = new Intent(context, IndividualizationLearningActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses to start it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(AppResources.Layout.paper_activity_individualization_learning);
        findViewById(AppResources.Id.head_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPromptView = (ExceptionalSituationPromptView) findViewById(AppResources.Id.prompt_view);
        loadSubjects();
    }

    private void loadSubjects() {
        mPromptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING);
        // The request carries queryType as its tag, so onDestroyActivity can cancel it if it is
        // still running.
        PaperEngine.getInstance().getNetworkManager().requestPlanSubjects(queryType, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                List<LearningSubject> subjects = LearningSubject.getSubjectListFormJson(String.valueOf(result));
                // An empty list shows the no-data prompt, and no tabs are built.
                if (subjects == null || subjects.isEmpty()) {
                    mPromptView.showPrompt("暂无个性化学习方案", AppResources.Drawable2.zxb_icon_nodata);
                    return;
                }
                mPromptView.hide();
                // The list is cleared before the fill, so a second successful load replaces the
                // subjects instead of adding to them.
                mSubjects.clear();
                mSubjects.addAll(subjects);
                // A new adapter is set on each successful load, and the tab strip is rebound to
                // it.
                setupPages();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Passing this activity as the click listener makes "重新加载" call promptClick, which
                // starts loadSubjects again.
                mPromptView.showPrompt(getString(AppResources.Strings.exception_network_error),
                        AppResources.Drawable2.excepion_network_error, "重新加载", IndividualizationLearningActivity.this);
            }
        });
    }

    private void setupPages() {
        ViewPager viewPager = (ViewPager) findViewById(AppResources.Id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets a new fragment with its subject under SUBJECT_KEY;
                // FragmentPagerAdapter calls getItem only when it has no fragment for that
                // position yet.
                IndividualizationLearningFragment fragment = new IndividualizationLearningFragment();
                Bundle args = new Bundle();
                args.putSerializable(IndividualizationLearningFragment.SUBJECT_KEY, mSubjects.get(position));
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return mSubjects.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The tab title is the subject's name.
                return mSubjects.get(position).name;
            }
        });
        ((PagerSlidingTabStrip) findViewById(AppResources.Id.pager_tab_strip)).setViewPager(viewPager);
    }

    @Override
    public void promptClick() {
        // Retry reloads the whole subject list.
        loadSubjects();
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onFragmentMessage(int messageId, Object... params) {
    }

    @Override
    public void onDestroyActivity() {
        // Cancels all requests tagged queryType, so no callback touches the prompt or pager after
        // the screen is gone.
        PaperEngine.getInstance().getNetworkManager().cancelRequests(queryType, false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }
}
