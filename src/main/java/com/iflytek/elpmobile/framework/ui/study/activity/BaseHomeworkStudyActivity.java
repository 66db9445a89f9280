/*
 * Rebuilds the homework from the three string extras that start writes: the mode by enum name, and
 * the questions and switches as JSON. onCreate parses them with Gson and turns the switch list
 * into a map by code. It then hands mode, listener and map to the question pager and shows the
 * questions from the first. Each page change updates currentIndex and then tells the pager.
 */
package com.iflytek.elpmobile.framework.ui.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.BaseHomeworkView;
import com.iflytek.elpmobile.framework.ui.study.view.CommonTopicViewPager;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The homework screen: the questions (JSON extra "topics") one per page, shown for answering,
 * for their result or for reference ("activityType"), with the homework's switches ("configs",
 * a list of {"code","value"}). The answers are kept on the questions themselves.
 */
public class BaseHomeworkStudyActivity extends BaseActivity implements BaseHomeworkView.HomeworkViewListener,
        ViewPager.OnPageChangeListener {

    protected ArrayList<CommonTopic> topics;
    /**
     * Keyed by switch code. It starts empty, so without a configs extra every switch reads as off
     * in CommonConfigHelper.
     */
    protected HashMap<String, CommonHomeworkConfig> configs = new HashMap<String, CommonHomeworkConfig>();
    protected StudyUtils.ActivityType activityType;
    protected CommonTopicViewPager questionViewPager;
    private int currentIndex;

    public static void start(Context context, StudyUtils.ActivityType activityType, String topicsJson, String configsJson) {
        Intent intent = new Intent(context, BaseHomeworkStudyActivity.class);
        intent.putExtra("activityType", activityType.name());
        intent.putExtra("topics", topicsJson);
        intent.putExtra("configs", configsJson);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_homework_study);
        Gson gson = new Gson();
        // valueOf needs the exact name that start stored; a missing or unknown name throws here.
        activityType = StudyUtils.ActivityType.valueOf(getIntent().getStringExtra("activityType"));
        topics = gson.fromJson(getIntent().getStringExtra("topics"), new TypeToken<ArrayList<CommonTopic>>() {
        }.getType());
        String configsJson = getIntent().getStringExtra("configs");
        if (configsJson != null) {
            List<Config> list = gson.fromJson(configsJson, new TypeToken<List<Config>>() {
            }.getType());
            for (Config config : list) {
                // Each entry is written back to JSON and read as CommonHomeworkConfig, which
                // copies code and value by name; when two entries share a code, the later one
                // wins. Example: {"code":"show_analysis","value":"1"} becomes the key
                // show_analysis with isEnabled true.
                configs.put(config.code, gson.fromJson(gson.toJson(config), CommonHomeworkConfig.class));
            }
        }
        questionViewPager = (CommonTopicViewPager) findViewById(AppResources.ResId.question_view_pager);
        questionViewPager.setOnPageChangeListener(this);
        questionViewPager.configure(activityType, this, configs);
        // Shown from index 0, which matches the starting value of currentIndex.
        questionViewPager.showTopics(topics, 0);
    }

    /** One switch as the extra gives it. */
    private static class Config {
        /**
         * Only code and value are read from each list entry; Gson skips other fields.
         */
        String code;
        String value;
    }

    /** The question shown now. */
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onTopicAction(String tag, String action) {
    }

    @Override
    public void onFeedbackSelected(String tag, String questionId, List<CommonTopic.TopicFeedback> tags) {
    }

    @Override
    public void onAnswerChanged() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stored first, so getCurrentIndex already returns the new page when notifyCurrentIndex
        // runs.
        currentIndex = position;
        questionViewPager.notifyCurrentIndex();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
