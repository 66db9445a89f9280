/*
 * Shows one subject's recommended exercises as a paged list built on BasePagingFragment. The
 * subject arrives in the arguments under the key the parent pager stores it with. loadPage fetches
 * a page and passes the parsed list to onDataLoaded, and the clearItems, setItems and appendItems
 * hooks all write into exerciseList, the list the adapter was built on. Clicking an exercise
 * records it and opens its introduction, and handleExerciseUpdate copies a new completed count
 * into the matching row.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.individualization.fragment.BasePagingFragment;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeIntroduceActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.RecExerciseAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningSubject;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendPracticeDetailFragment extends BasePagingFragment<RecExerciseInfo> implements RecExerciseAdapter.OnExerciseClickListener {
    private LearningSubject subject;
    protected RecyclerView recyclerView2;
    private List<RecExerciseInfo> exerciseList = new ArrayList<RecExerciseInfo>();
    private RecExerciseAdapter exerciseAdapter;
    private boolean hidden = false;


    @Override
    protected void onViewsInitialized() {
        // Without arguments, no adapter is set and nothing loads; otherwise page 1 is requested
        // right after the adapter is attached.
        Bundle bundle = getArguments();
        if (bundle != null) {
            subject = (LearningSubject) bundle.getSerializable(
                    "KEY_SUBJECT");
            exerciseAdapter = new RecExerciseAdapter(getContext(),
                    exerciseList);
            exerciseAdapter.setOnExerciseClickListener(this);
            setAdapter(exerciseAdapter);
            loadPage(pageSize, 1, true);
        }
    }

    @Override
    protected void clearItems() {
        exerciseList.clear();
    }

    @Override
    protected void setItems(List<RecExerciseInfo> items) {
        exerciseList.addAll(items);
    }

    @Override
    protected void appendItems(List<RecExerciseInfo> items) {
        // mergeExercises returns its first argument, so exerciseList stays the same list object
        // the adapter holds.
        exerciseList = mergeExercises(exerciseList, items);
    }

    /**
     * Appends only the incoming exercises whose exerciseId is not already present, and removes the
     * duplicates from the second list in place. Existing A, B plus incoming B, C leaves incoming
     * as C and returns A, B, C; incoming B alone ends up empty and a no-more toast is shown. If
     * either list is null or empty, nothing is merged and the first list is returned unchanged.
     */
    public List<RecExerciseInfo> mergeExercises(
            List<RecExerciseInfo> exercises, List<RecExerciseInfo> etraExercises) {
        if (exercises != null && exercises.size() >= 1 && etraExercises != null
                && etraExercises.size() >= 1) {
            // drop incoming exercises that are already in the list
            Iterator<RecExerciseInfo> exerciseInfoIterator = etraExercises
                    .iterator();
            while (exerciseInfoIterator.hasNext()) {
                RecExerciseInfo tempExerciseInfo = exerciseInfoIterator.next();
                for (int exerciseNum = 0; exerciseNum < exercises.size();
                     exerciseNum++) {
                    RecExerciseInfo exercise = exercises.get(exerciseNum);
                    if (tempExerciseInfo.exerciseId
                            .equals(exercise.exerciseId)) {
                        exerciseInfoIterator.remove();
                    }
                }
            }
            if (etraExercises != null && etraExercises.size() > 0) {
                exercises.addAll(etraExercises);
            } else {
                CustomToast.show(getContext(), "没有更多了", Toast.LENGTH_SHORT);
            }

        }
        return exercises;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public void onExerciseClick(RecExerciseInfo exerciseInfo) {
        OperateRecord.recordExerciseClick(exerciseInfo.exerciseId);
        PracticeIntroduceActivity.start(getContext(), exerciseInfo);
    }

    /**
     * The practice button behaves exactly like a row click; position is not used.
     */
    @Override
    public void onPracticeClick(RecExerciseInfo exerciseInfo, int position) {
        OperateRecord.recordExerciseClick(exerciseInfo.exerciseId);
        PracticeIntroduceActivity.start(getContext(), exerciseInfo);
    }

    @Override
    protected void loadPage(int pageSize, int pageIndex, final boolean append) {
        // Without a network, the refresh is ended and a toast is shown, and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            finishRefresh();
            CustomToast.show(getContext(),
                    AppResources.Strings.exception_network_error, Toast.LENGTH_SHORT);
        } else {
            PaperEngine.getInstance().getNetworkManager().requestRecExercises(getContext(), subject.code,
                    pageIndex, pageSize, new HttpClient.RequestCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            finishRefresh();
                            // Responses that arrive once the host activity is gone or finishing
                            // are ignored.
                            if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                                return;
                            }
                            // A null body shows the empty state. Otherwise the parsed list goes to
                            // the base class with the append flag the page was requested with.
                            if (response != null) {
                                List<RecExerciseInfo> exercises = RecExerciseInfo.getExerciseInfoListFormJson(response.toString());
                                onDataLoaded(exercises, append, "该学科暂无推荐练习");
                            } else {
                                showEmptyState(true, "该学科暂无推荐练习");
                            }
                        }

                        @Override
                        public void onFailed(int error, String reason) {
                            if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                                return;
                            }
                            finishRefresh();
                            // showError is passed true only when no exercises are shown yet.
                            if (exerciseList.size() < 1) {
                                showError(reason, true);
                            } else {
                                showError(reason, false);
                            }
                        }
                    });
        }
    }

    /**
     * With nothing shown, a missing network gives a toast and the network prompt, while a working
     * network is treated as an empty subject. With rows already shown, only the reason is shown in
     * a toast.
     */
    protected void handleLoadError(String reason) {
        if (exerciseList.size() < 1) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                CustomToast.show(getContext(), reason, Toast.LENGTH_SHORT);
                recyclerView2.setBackgroundResource(AppResources.Color2.white);
                if (promptView != null) {
                    promptView.showPrompt("网络连接错误，下拉刷新重试", AppResources.Drawable2.excepion_network_error);
                }
            } else {
                showEmptyState(true,
                        "该学科暂无推荐练习");
            }
        } else {
            CustomToast.show(getContext(), reason, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Message 4000 carries an updated RecExerciseInfo. The first row with the same exerciseId
     * takes its completedCount and the list is redrawn. Other codes are ignored, and true is
     * always returned.
     */
    public boolean handleExerciseUpdate(Message msg) {
        switch (msg.what) {
            case 4000:
                if (msg.obj != null) {
                    RecExerciseInfo exerciseInfo = (RecExerciseInfo) msg.obj;
                    if (exerciseList != null && exerciseList.size() > 0) {
                        for (RecExerciseInfo info : exerciseList) {
                            if (info.exerciseId.equals(exerciseInfo.exerciseId)) {
                                info.completedCount = exerciseInfo.completedCount;
                                exerciseAdapter.notifyDataSetChanged();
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
