/*
 * Runs one vacation homework paper in the shared question screen. onCreate reads the homework id,
 * paper id and branch info from the intent, then loadQuestionData fetches and parses the
 * questions, then the paper's video packages, and finally posts MSG_SETUP_PAGES to the base
 * handler. Submitting walks accessoryList one item at a time, saving each answered item and
 * starting the next save from the success callback. After that it commits the paper and opens
 * ReportActivity with the same extras. A failed save or commit hides the loading dialog and stops
 * with a toast.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.assignment.app.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationBranchInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationHomeworkSavaOneModel;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VactionHomeworkTopicsModel;
import com.iflytek.elpmobile.assignment.ui.study.parser.QuestionParser;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.MutiChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.StudyCardUtils;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.network.HttpUtils;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;

import java.util.ArrayList;

/**
 * 假期作业做题：取试题和讲解视频，逐题作答，交卷前保存每道已答小题，交卷后看报告
 */
public class VacationHomeWorkStudyActivity extends BaseQuestionActivity {

    protected String homeworkId;
    protected String paperId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All intent values are stored before super.onCreate, so they are already set when the
        // base class's onCreate runs.
        activityType = ActivityType.Vacation;
        homeworkId = getIntent().getStringExtra("homeworkId");
        paperId = getIntent().getStringExtra("paperId");
        vacationBranch = (VacationBranchInfo) getIntent().getSerializableExtra("branchinfo");
        super.onCreate(savedInstanceState);
    }

    protected NetworkManager networkManager() {
        // Looked up on every call rather than cached in a field.
        return (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
    }

    @Override
    protected void loadQuestionData() {
        // Read once and reused for the video request; a retry after a token refresh reads a fresh
        // token instead.
        final String token = UserManager.getInstance().getToken();
        networkManager().getVacationHomeworkTopics(new VactionHomeworkTopicsModel(token, homeworkId, paperId),
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            // A parse error ends the screen through MSG_ERROR_EXIT with
                            // HttpUtils.SERVER_BUSY as arg1, and the videos are never requested.
                            questionList = QuestionParser.parseQuestions(result.toString());
                        } catch (Exception e) {
                            handler.obtainMessage(MSG_ERROR_EXIT, HttpUtils.SERVER_BUSY, 0).sendToTarget();
                            return;
                        }
                        // Videos are requested only after the questions parse, so page setup waits
                        // for both.
                        loadVideoPackages(token);
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        // On a request failure, the server's error code travels as arg1 instead.
                        handler.obtainMessage(MSG_ERROR_EXIT, errorCode, 0).sendToTarget();
                    }
                });
    }

    /** 本卷的讲解视频包，未购买的点开时弹购买框 */
    private void loadVideoPackages(String token) {
        networkManager().getVideos(paperId, token, new HttpClient.RequestCallback2() {
            @Override
            public void onSuccess(Object result) {
                vacationVideoPackages = new Gson().fromJson(result.toString(),
                        new TypeToken<ArrayList<VacationVideoPackageInfo>>() {
                        }.getType());
                // Pages are set up whether or not the videos arrive; on failure
                // vacationVideoPackages keeps whatever value it had before.
                handler.obtainMessage(MSG_SETUP_PAGES, 1, 0).sendToTarget();
            }

            @Override
            public void onFailed(int errorCode, String error) {
                handler.obtainMessage(MSG_SETUP_PAGES, 1, 0).sendToTarget();
            }

            @Override
            public void onTokenAccess(boolean success, String desc) {
                // Only a successful token refresh repeats the request, and it uses the refreshed
                // token.
                if (success) {
                    loadVideoPackages(UserManager.getInstance().getToken());
                }
            }
        });
    }

    @Override
    protected void prepareQuestionView() {
        // Shown here for answering; ReportActivity overrides this to hide it.
        submitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSubmit() {
        // The dialog stays up through the whole save chain and the commit. Each failure callback
        // and the commit success hide it.
        mLoadingDialog.showLoading("正在交卷");
        saveAnswer(0);
    }

    /** 依次保存已答小题，全部保存后交卷 */
    private void saveAnswer(final int index) {
        // Reaching the end, including at once for an empty list, commits the paper. Example: with
        // three items where only item 1 is answered, 0 is skipped, 1 is saved, 2 is skipped after
        // the save succeeds, and index 3 commits.
        if (index >= accessoryList.size()) {
            commitPaper();
            return;
        }
        AccessoryInfo accessory = accessoryList.get(index);
        // Unanswered items are skipped synchronously, so only one save request is in flight at a
        // time.
        if (!StudyCardUtils.isAnswered(accessory)) {
            saveAnswer(index + 1);
            return;
        }
        String answer;
        if (accessory instanceof MutiChoiceAccessoryInfo) {
            // 多选题：选中项的编号按选项顺序连写，如 AC
            MutiChoiceAccessoryInfo choice = (MutiChoiceAccessoryInfo) accessory;
            answer = choice.optionIds(choice.getUserAnswerIndexArray());
        } else if (accessory instanceof ChoiceAccessoryInfo) {
            ChoiceAccessoryInfo choice = (ChoiceAccessoryInfo) accessory;
            // A single choice sends the id of the option at the user's selected index.
            answer = choice.getOptions().get(choice.getUserAnswerIndex()).getId();
        } else {
            // Any other kind of item sends its answer model as JSON text.
            answer = accessory.getUserAnswerModel().toJsonString();
        }
        // The token is read fresh for each save.
        VacationHomeworkSavaOneModel model = new VacationHomeworkSavaOneModel(UserManager.getInstance().getToken(),
                homeworkId, paperId, accessory.getTopicId(), answer);
        networkManager().saveVacationHomeworkOne(model, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                saveAnswer(index + 1);
            }

            @Override
            public void onFailed(int errorCode, String error) {
                // A failed save stops the chain: later items are not saved and the paper is not
                // committed. Submitting again restarts from index 0.
                mLoadingDialog.hideLoading();
                CustomToast.show(VacationHomeWorkStudyActivity.this, errorCode, error, 2000);
            }
        });
    }

    private void commitPaper() {
        networkManager().commitPaper(UserManager.getInstance().getToken(), homeworkId, paperId,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        mLoadingDialog.hideLoading();
                        // Copying this intent carries over the homeworkId, paperId and branchinfo
                        // extras. finish then removes the answering screen so Back does not return
                        // to it.
                        Intent intent = new Intent(getIntent());
                        intent.setClass(VacationHomeWorkStudyActivity.this, ReportActivity.class);
                        intent.putExtra("topicSetId", paperId);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        mLoadingDialog.hideLoading();
                        CustomToast.show(VacationHomeWorkStudyActivity.this, errorCode, error, 2000);
                    }
                });
    }
}
