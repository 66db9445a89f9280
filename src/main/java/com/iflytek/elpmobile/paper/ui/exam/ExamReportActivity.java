/*
 * The native exam report: a page holding the score analysis of one exam. The exam comes in the
 * intent ("examInfo"), with "isGuideParent" when the report is opened for a parent still to be
 * bound; both are handed to the ExamScoreAnalysisFragment it shows.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;

public class ExamReportActivity extends BaseFragmentActivity {

    private ExamScoreAnalysisFragment mFragment;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(AppResources.Layout.paper_activity_exam_report);
        findViewById(AppResources.Id.head_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFragment = (ExamScoreAnalysisFragment) getSupportFragmentManager().findFragmentById(AppResources.Id.id_fragment_container);
        if (mFragment == null) {
            mFragment = new ExamScoreAnalysisFragment();
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            mFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(AppResources.Id.id_fragment_container, mFragment).commit();
        }
    }

    @Override
    public boolean onMessage(Message message) {
        // 35: the exam has been signed for; 34: the VIP state changed.
        if (mFragment != null) {
            if (message.what == 35 && message.obj != null) {
                mFragment.setSingedFlag(message.obj.toString());
            } else if (message.what == 34) {
                mFragment.updateViews();
            }
        }
        return false;
    }

    @Override
    public void onFragmentMessage(int messageId, Object... params) {
    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }
}
