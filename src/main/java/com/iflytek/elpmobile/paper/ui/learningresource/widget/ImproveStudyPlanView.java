/*
 * Shows a header row and a horizontal strip of study plans, and hides itself whenever there is
 * nothing to show. onFinishInflate finds the child views, wires the header's detail click to the
 * plan list screen and starts the view hidden. requestData asks for the plan list and returns the
 * request handle. The callback stores the parsed result, shows the strip only for a non-empty list
 * and reports the outcome to the refreshable base.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.individualization.IndividualizationLearningActivity;
import com.iflytek.elpmobile.paper.ui.individualization.model.IndividualizationResult;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.widget.ImproveStudyHorizontalScrollView;
import com.iflytek.elpmobile.paper.widget.refreshable.BaseRefreshableLinearLayout;
import com.iflytek.elpmobile.paper.widget.refreshable.RefreshableView;
import com.iflytek.elpmobile.AppResources;
import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能提分学习方案
 */
public class ImproveStudyPlanView extends BaseRefreshableLinearLayout implements RefreshableView {
    private ImproveStudyItemView studyItemView;
    private ImproveStudyHorizontalScrollView scrollView;

    private IndividualizationResult result;

    /**
     * Starts empty and is replaced by the list from each parsed result.
     */
    private List<IndividualizationResult.Individualization> plans = new ArrayList<>();

    private static final String MODULE_NAME = "improve_study_plan";

    /**
     * Passed as the first argument of requestLearningPlanList.
     */
    private String logTag = "ImproveStudyPlanView";

    public ImproveStudyPlanView(Context context) {
        this(context, null);
    }

    public ImproveStudyPlanView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImproveStudyPlanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // Child lookups happen in onFinishInflate, which runs only when this view is inflated from
        // XML. Built in code, studyItemView and scrollView stay null.
        inflate(context, AppResources.Layout.paper_improve_study_paln_view, this);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        studyItemView = (ImproveStudyItemView) this.findViewById(AppResources.Id.strength_exam_above_view);
        studyItemView.setItemClickListener(new ImproveStudyItemView.ItemClickListener() {
            @Override
            public void onItemClick(String name) {
                // Records the "more" click and then opens the plan list screen; the clicked title
                // is not used.
                OperateRecord.recordStudyPlanMoreClick();
                IndividualizationLearningActivity.start(getContext());
            }
        });
        scrollView = (ImproveStudyHorizontalScrollView) this.findViewById(AppResources.Id.id_horizontalScrollView);
        // The view stays hidden until a load returns at least one plan.
        setVisibility(View.GONE);
    }

    private RequestHandle loadPlans() {
        // The logTag, the empty string and the numbers 0, 3 and 0 are passed through unchanged.
        // The returned handle goes back through requestData to the caller.
        return PaperEngine.getInstance().getNetworkManager().requestLearningPlanList(logTag, "", 0, 3, 0, new HttpClient
                .RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                boolean isSuccess = false;
                ImproveStudyPlanView.this.result = IndividualizationResult.getIndividualizationResultFormJson(result.toString());
                if (ImproveStudyPlanView.this.result != null) {
                    plans = ImproveStudyPlanView.this.result.list;
                    if (scrollView != null) {
                        // An empty list hides the whole view and counts as a failed refresh, so
                        // isSuccess is true only when plans were actually shown.
                        if (plans.size() == 0) {
                            setVisibility(View.GONE);
                        } else {
                            setVisibility(View.VISIBLE);
                            scrollView.showStudyPlans(plans);
                            isSuccess = true;
                        }
                    }
                    notifyRefreshComplete(isSuccess);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                notifyRefreshComplete(false);
                // On failure the whole view is hidden, even if plans from an earlier load were
                // visible.
                setVisibility(View.GONE);
            }
        });

    }

    @Override
    public RequestHandle requestData() {
        return loadPlans();
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }
}
