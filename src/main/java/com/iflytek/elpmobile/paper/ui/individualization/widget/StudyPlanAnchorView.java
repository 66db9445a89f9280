/*
 * The knowledge points (anchors) of a learning plan, in the plan detail screen: each with how many
 * practised it, this student's count, and buttons for video study and online practice. It gets
 * the plan through setStudyPlanInfo and loads the anchors when the screen refreshes it.
 */
package com.iflytek.elpmobile.paper.ui.individualization.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.individualization.AnchorPracticeStudyActivity;
import com.iflytek.elpmobile.paper.ui.individualization.adapter.AnchorInfoAdapter;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanDetailInfo;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoStudyActivity;
import com.iflytek.elpmobile.paper.widget.DataReceiver;
import com.iflytek.elpmobile.paper.widget.refreshable.BaseRefreshableLinearLayout;
import com.loopj.android.http.RequestHandle;

/**
 * Lists the plan's anchors in a plain LinearLayout, fills them from the plan request on each
 * refresh, and sends the row buttons to video study or to anchor practice for the current plan.
 */
public class StudyPlanAnchorView extends BaseRefreshableLinearLayout implements DataReceiver,
        AnchorInfoAdapter.AnchorActionListener {

    private StudyPlanInfo studyPlanInfo;
    private AnchorInfoAdapter adapter;
    private LinearLayout listLayout;

    public StudyPlanAnchorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(AppResources.Layout.paper_study_plan_anchor_view, this, true);
        listLayout = (LinearLayout) findViewById(AppResources.Id.anchor_list);
        // The adapter starts empty; requestData fills it after the server replies.
        adapter = new AnchorInfoAdapter(context, null);
        adapter.setActionListener(this);
    }

    @Override
    public void setStudyPlanInfo(StudyPlanInfo info) {
        studyPlanInfo = info;
    }

    @Override
    public void onDataReceived(Object data) {
        // practice counts change after a practice, so the anchors are read again
        requestData();
    }

    @Override
    public String getModuleName() {
        return "studyPlanAnchor";
    }

    @Override
    public RequestHandle requestData() {
        // With no plan set there is nothing to ask for, so the refresh is ended as failed at once.
        if (studyPlanInfo == null) {
            notifyRefreshComplete(false);
            return null;
        }
        // The request takes the subject first, then the exam, then the paper, which differs from
        // the order in which the plan stores them.
        PaperEngine.getInstance().getNetworkManager().requestLearningPlanInfo(getContext(), studyPlanInfo.getSubjectCode(),
                studyPlanInfo.getExamId(), studyPlanInfo.getPaperId(), new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        StudyPlanDetailInfo info = null;
                        try {
                            // A parse error is caught and leaves info null, so a bad reply ends
                            // the refresh as failed and leaves the rows already shown as they
                            // were.
                            info = new Gson().fromJson(String.valueOf(result), StudyPlanDetailInfo.class);
                        } catch (RuntimeException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                        if (info == null) {
                            notifyRefreshComplete(false);
                            return;
                        }
                        // getAnchors never returns null, so an answer without anchors gives an
                        // empty list and hides this view in showAnchors.
                        adapter.updateAnchors(info.getAnchors(), true);
                        showAnchors();
                        notifyRefreshComplete(true);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        notifyRefreshComplete(false);
                    }
                }, false);
        return null;
    }

    /**
     * Rebuilds all anchor rows from scratch on each load, so the rows always match the latest
     * answer, and hides the view when there are no anchors.
     */
    private void showAnchors() {
        listLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            listLayout.addView(adapter.getView(i, null, listLayout));
        }
        setVisibility(adapter.getCount() > 0 ? VISIBLE : GONE);
    }

    @Override
    public void onVideoStudy(int position, StudyPlanDetailInfo.AnchorInfo anchor) {
        // The anchor is not passed on; video study opens with only the context.
        VideoStudyActivity.start(getContext());
    }

    @Override
    public void onOnlinePractice(int position, StudyPlanDetailInfo.AnchorInfo anchor) {
        // Passes the anchor id together with the whole plan, so the practice screen knows both
        // which anchor it covers and which exam and subject it belongs to.
        AnchorPracticeStudyActivity.launch(getContext(), anchor.getId(), studyPlanInfo);
    }
}
