/*
 * Routes the framework's homework plugin calls to activities in this module: opening the homework
 * center, going back to it after a homework, playing a video by address, and opening the study
 * center's exercise entry. Each method starts or hands off one activity on the given context and
 * keeps no state between calls.
 */
package com.iflytek.elpmobile.assignment;

import android.content.Context;
import android.content.Intent;

import com.iflytek.elpmobile.assignment.ui.activity.StudyActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.HomeworkCentersActivity;
import com.iflytek.elpmobile.assignment.videostudy.VideoPlayActivity;
import com.iflytek.elpmobile.framework.plugin.service.PluginService;

/**
 * 作业插件对外的服务（插件 id 2）：作业中心、做完作业返回、播放视频、学习中心练习入口
 */
public class AssignmentModule implements PluginService,
        com.iflytek.elpmobile.framework.plugins.video.PluginService,
        com.iflytek.elpmobile.framework.proxy.paper.PluginService {

    @Override
    public void launchMain(Context context) {
        HomeworkCentersActivity.start(context);
    }

    /** 关掉作业页，回到作业中心 */
    @Override
    public void exitHomework(Context context) {
        Intent intent = new Intent(context, HomeworkCentersActivity.class);
        // CLEAR_TOP finishes the activities stacked above an existing homework center, and
        // SINGLE_TOP reuses that instance instead of making a new one, so the user returns to the
        // same center.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void playVideo(Context context, String url) {
        VideoPlayActivity.launch(context, url);
    }

    @Override
    public void startEntryExercise(Context context) {
        StudyActivity.startStudy(context);
    }
}
