/*
 * The home card of the brushing practice: one card per subject with the current topic of its
 * topic group. The switch button moves a card to the next topic of the group.
 */
package com.iflytek.elpmobile.paper.ui.homeview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.homeview.HomeView;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush.BrushingAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush.BrushingModel;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningSubject;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.utils.HomeworkParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Filled by network callbacks: one request for the subject list, then one topic-group request per
 * subject, each adding a card when it answers.
 */
public class BrushingHomeView extends HomeView implements BrushingAdapter.OnBrushingActionListener {

    /**
     * Handed to the adapter in the constructor and grown in the callbacks; it is never cleared, so
     * cards follow the order in which the answers arrive, not the subject order.
     */
    private final List<BrushingModel> models = new ArrayList<BrushingModel>();
    private final BrushingAdapter adapter;

    public BrushingHomeView(Context context, String viewTag) {
        super(context, viewTag);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(AppResources.Layout.paper_home_brushing_study, this, true);
        RecyclerView recyclerView = (RecyclerView) findViewById(AppResources.Id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The adapter must exist before loadSubjects runs, because every callback calls
        // notifyDataSetChanged on it.
        adapter = new BrushingAdapter(context, models, this, null);
        recyclerView.setAdapter(adapter);
        loadSubjects();
    }

    private void loadSubjects() {
        PaperEngine.getInstance().getNetworkManager().requestAllSubjects(getContext(), new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                List<LearningSubject> subjects = LearningSubject.getSubjectListFormJson(String.valueOf(result));
                // If the body cannot be read as subjects, no topic groups are requested and the
                // card stays empty; a network failure is ignored the same way.
                if (subjects == null) {
                    return;
                }
                for (LearningSubject subject : subjects) {
                    loadTopicGroup(subject);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
    }

    private void loadTopicGroup(final LearningSubject subject) {
        // Requests run in parallel, one per subject, so for three subjects three cards appear one
        // by one.
        PaperEngine.getInstance().getNetworkManager().requestCurTopicGroup(subject.code, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                CommonTopicPackageQuestion question = HomeworkParser.parseQuestionPackage(getContext(), String.valueOf(result));
                models.add(new BrushingModel(subject.name, question));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // A failed subject still gets a card with no question, so the subject is shown
                // even without topics; onSwitchTitleClick then leaves it alone.
                models.add(new BrushingModel(subject.name, null));
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onSwitchTitleClick(BrushingModel model) {
        CommonTopicPackageQuestion question = model.getmCommonTopicPackageQuestion();
        if (question != null && question.getTopicList().size() > 0) {
            // Wraps round the topic list: with 3 topics an index of 2 goes to (2 + 1) % 3 = 0. The
            // size check above avoids a division by zero on an empty list.
            model.setmIndex((model.getmIndex() + 1) % question.getTopicList().size());
            adapter.notifyDataSetChanged();
        }
    }
}
