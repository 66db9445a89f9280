/*
 * Displays the source question of a recommended topic, read-only. launch stores the topic in a
 * static field and passes only the index in the intent. onCreate reads both and adds one question
 * view: a multi-topic view, a single-choice view for category 00, or a multi-choice view
 * otherwise.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.view.AnchorChoiceContentView;
import com.iflytek.elpmobile.assignment.ui.study.view.AnchorMulityChoiceContentView;
import com.iflytek.elpmobile.assignment.ui.study.view.AnchorMulityTopicQtView;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorTopicBean;

/**
 * 推题作业中查看推荐题的原题（只读，带答案和解析）
 */
public class AnchorTopicSourceActivity extends BaseActivity {

    /**
     * Shared with launch; it holds the topic from the start of the intent until onCreate runs, and
     * nothing here clears it.
     */
    private static AnchorTopicBean sourceTopic;

    public static void launch(Context context, AnchorTopicBean topic, int index) {
        sourceTopic = topic;
        Intent intent = new Intent(context, AnchorTopicSourceActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_activity_anchor_topic_source);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If no topic has been stored, for example because launch never ran, the screen closes at
        // once.
        if (sourceTopic == null) {
            finish();
            return;
        }
        // Defaults to 0 when the extra is missing.
        int index = getIntent().getIntExtra("index", 0);
        ((TextView) findViewById(R.id.txt_question_index)).setText("原题");
        LinearLayout content = (LinearLayout) findViewById(R.id.layout_content);
        String category = sourceTopic.getSection().getCategoryCode();
        View topicView;
        // The multi-topic check comes first, so the category matters only for single topics.
        if (sourceTopic.isMuilty()) {
            topicView = new AnchorMulityTopicQtView(this, sourceTopic, index, 1);
        } else if ("00".equals(category)) {
            topicView = new AnchorChoiceContentView(this, sourceTopic, index, 1);
        } else {
            topicView = new AnchorMulityChoiceContentView(this, sourceTopic, index, 1);
        }
        content.addView(topicView);
    }
}
