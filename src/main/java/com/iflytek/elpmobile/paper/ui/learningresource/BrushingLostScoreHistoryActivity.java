/*
 * Lost-score review of one anchor (knowledge point): the brushing topics of that anchor the
 * student has answered, each with its anchor facts, the class scoring rate and what to study
 * (knowledge cards and videos).
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.AnchorPointView;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.LostScoreInfoView;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.RecommendView;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.utils.HomeworkParser;

/**
 * Takes the anchor and subject from the intent, loads the answered topics once on create and again
 * on each retry tap, and stacks four views per topic into one container.
 */
public class BrushingLostScoreHistoryActivity extends BaseActivity implements HeadView.OnHeadViewClickListener,
        ExceptionalSituationPromptView.OnPromptClickListener {

    private static final String KEY_ANCHOR_ID = "anchorId";
    private static final String KEY_SUBJECT = "subjectCode";

    private String anchorId;
    private String subjectCode;
    private LinearLayout container;
    private ExceptionalSituationPromptView promptView;

    public static void launch(Context context, String anchorId, String subjectCode) {
        Intent intent = new Intent(context, BrushingLostScoreHistoryActivity.class);
        intent.putExtra(KEY_ANCHOR_ID, anchorId);
        intent.putExtra(KEY_SUBJECT, subjectCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.paper_activity_lost_score_history);
        anchorId = getIntent().getStringExtra(KEY_ANCHOR_ID);
        subjectCode = getIntent().getStringExtra(KEY_SUBJECT);
        HeadView headView = (HeadView) findViewById(AppResources.Id.head_view);
        headView.setTitle("失分点回顾");
        headView.setOnHeadViewClickListener(this);
        container = (LinearLayout) findViewById(AppResources.Id.topic_container);
        promptView = (ExceptionalSituationPromptView) findViewById(AppResources.Id.prompt_view);
        promptView.setOnPromptClickListener(this);
        // The prompt is made tappable so that the retry button shown after a failed load can call
        // promptClick.
        promptView.setPromptEnabled(true);
        loadHistory();
    }

    private void loadHistory() {
        // Shows the loading state first; each outcome of the request below replaces it with the
        // topics, the empty prompt or the error prompt.
        promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING);
        PaperEngine.getInstance().getNetworkManager().requestHistoryTopics(this, anchorId, subjectCode,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The reply can arrive after the screen is closing, and in that case the
                        // views are not touched.
                        if (isFinishing()) {
                            return;
                        }
                        CommonTopicPackageQuestion question = HomeworkParser.parseQuestionPackage(
                                BrushingLostScoreHistoryActivity.this, String.valueOf(result));
                        // An unparsable reply and an empty topic list both end in the same no-data
                        // prompt.
                        if (question == null || question.getTopicList().isEmpty()) {
                            promptView.showPrompt("还没有做过这个知识点的题", AppResources.Drawable2.zxb_icon_nodata);
                            return;
                        }
                        promptView.hide();
                        showTopics(question);
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        if (isFinishing()) {
                            return;
                        }
                        // This activity is passed as the retry listener, so tapping the prompt
                        // runs loadHistory again.
                        promptView.showPrompt(TextUtils.isEmpty(error) ? "加载失败" : error,
                                AppResources.Drawable2.excepion_network_error, "重新加载", BrushingLostScoreHistoryActivity.this);
                    }
                });
    }

    /**
     * Clears the container first, so a second load replaces the topics instead of adding them
     * twice.
     */
    private void showTopics(CommonTopicPackageQuestion question) {
        container.removeAllViews();
        int number = 1;
        for (CommonTopic topic : question.getTopicList()) {
            TextView stem = new TextView(this);
            stem.setPadding(24, 24, 24, 8);
            stem.setText(Html.fromHtml("第" + number++ + "题　" + (topic.getDesc() == null ? "" : topic.getDesc())));
            container.addView(stem);
            // Each topic then gets its anchor facts, its lost-score figures and its study
            // suggestions, in that order under its stem.
            container.addView(new AnchorPointView(this, 0, topic, topic.getSubject()));
            container.addView(new LostScoreInfoView(this, 0, topic));
            container.addView(new RecommendView(this, 0, topic, topic.getSubject()));
        }
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View rightView, View rightIcon) {
    }

    @Override
    public void promptClick() {
        loadHistory();
    }
}
