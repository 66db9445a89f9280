/*
 * Shows a student's score sheet for one course: a header built from the
 * StudentScoreBoardDetailInfo passed in the intent, above a list of score entries fetched from the
 * course service. onCreate reads the extras first because the header view is filled from them
 * during initViews, and only then starts the request, which needs the prompt view and adapter in
 * place. While loading, the prompt view shows a loading state; the reply's "list" array is parsed
 * into MyCourseScoreListInfo items and handed to the adapter, and an empty or unparseable result
 * switches to the empty message. A failed request hides the content and offers a refresh button
 * that repeats the load.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.ui.adapter.ScoreListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.MyCourseScoreListInfo;
import com.iflytek.elpmobile.pocket.ui.model.StudentScoreBoardDetailInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.MyScoreBoardHeadView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看我的成绩单
 */
public class MyScoreBoardActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;

    private RelativeLayout headLeftView;

    private ExceptionalSituationPromptView promptView;

    private LinearLayout contentLayout;

    /**
     * Read from the intent and sent with each score request; null if the extra is missing.
     */
    private String courseId;

    private StudentScoreBoardDetailInfo scoreBoardInfo;

    private MyScoreBoardHeadView headView;
    private ListView listView;
    private ScoreListAdapter scoreAdapter;


    /**
     * The adapter starts with this empty list; parsed results are passed to it later through
     * setScores.
     */
    private List<MyCourseScoreListInfo> scoreList = new ArrayList<MyCourseScoreListInfo>();// 成绩列表信息
    /**
     * Holds the last parsed result; it stays null when parsing fails, and it alone decides whether
     * the empty state shows.
     */
    private List<MyCourseScoreListInfo> courseScores;

    /**
     * The info object travels in the intent and is read back as a Serializable in readIntentArgs.
     */
    public static void start(Context context, String courseId, StudentScoreBoardDetailInfo scoreBoardInfo) {
        Intent intent = new Intent(context, MyScoreBoardActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("info", scoreBoardInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_my_score_board);
        readIntentArgs();
        initViews();
        loadScores();
    }

    private void readIntentArgs() {
        Intent intent = getIntent();
        if (intent != null) {
            courseId = intent.getStringExtra("courseId");
            scoreBoardInfo = (StudentScoreBoardDetailInfo) intent.getSerializableExtra("info");
        }
    }

    private void initViews() {

        titleView = (TextView) findViewById(PocketResources.Id.head_title);
        titleView.setText(getString(PocketResources.StringRes.str_p_my_score_tittle));

        contentLayout = (LinearLayout) findViewById(PocketResources.Id.content_view_ll);

        headLeftView = (RelativeLayout) findViewById(PocketResources.Id.head_left_view);
        headLeftView.setOnClickListener(this);

        promptView = (ExceptionalSituationPromptView) findViewById(PocketResources.Id.prompt_view);
        promptView.setPromptEnabled(false);

        headView = new MyScoreBoardHeadView(this);
        headView.setViewData(scoreBoardInfo);

        listView = (ListView) findViewById(PocketResources.Id.my_score_board_lv);
        // The header is added before setAdapter; older ListView versions reject addHeaderView once
        // an adapter is set.
        listView.addHeaderView(headView);

        scoreAdapter = new ScoreListAdapter(this, scoreList);
        listView.setAdapter(scoreAdapter);
    }

    private void loadScores() {
        promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING);
        AppContext.getInstance().getNetworkManager().getMyScoreBoardDetail(this, courseId, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                promptView.hide();
                // Content is made visible before parsing; showEmptyState in the finally block may
                // hide it again.
                contentLayout.setVisibility(View.VISIBLE);

                // A non-String result skips parsing and the empty-state check, leaving the content
                // visible with whatever the list already shows.
                if (result != null && result instanceof String) {
                    try {
                        Gson gson = new Gson();
                        JSONObject jsonObject = new JSONObject(result.toString());
                        // Expects an object with a "list" array; a missing key or bad JSON throws
                        // and is caught by the broad catch below.
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        Type type = new TypeToken<List<MyCourseScoreListInfo>>() {
                        }.getType();
                        courseScores = gson.fromJson(jsonArray.toString(), type);
                        // An empty array leaves the adapter untouched; the finally block then
                        // shows the empty message.
                        if (!ListUtils.isEmpty(courseScores)) {
                            scoreAdapter.setScores(courseScores);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        showEmptyState(ListUtils.isEmpty(courseScores));
                    }
                }
            }

            @Override
            public void onFailed(final int errorCode, final String errorMsg) {
                // Hides the content and replaces the prompt with a network error and a refresh
                // button; tapping it calls loadScores again, which first shows the loading state.
                contentLayout.setVisibility(View.GONE);
                promptView.showPrompt(getResources().getString(PocketResources.StringRes.exception_network_error),
                        PocketResources.DrawableRes2.excepion_network_error,"刷新",
                        new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        loadScores();
                    }
                });
            }
        });
    }

    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            promptView.showPrompt(getResources().getString(PocketResources.StringRes.exception_empty_message),
                    PocketResources.DrawableRes2.excepion_empty_message);
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onMessage(Message message) {
        return super.onMessage(message);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // Only the header back area is registered with this listener, and it closes the screen.
        if (v.getId() == PocketResources.Id.head_left_view) {
            finish();
        }
    }
}
