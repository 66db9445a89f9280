/*
 * The introduction of a recommended exercise set: its title and counts and its sections, each
 * with its result once done (a done section opens its report). Practice starts at the first
 * section not yet done.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.SectionInfoAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ExerciseDesc;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;

public class PracticeIntroduceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key for the exercise set that start passes in and onCreate reads back.
     */
    private static final String KEY_EXERCISE = "KEY_EXERCISE";

    private RecExerciseInfo exercise;
    private ExerciseDesc exerciseDesc;

    /**
     * No new-task flag is added here, so context is expected to be an Activity.
     */
    public static void start(Context context, RecExerciseInfo exercise) {
        Intent intent = new Intent(context, PracticeIntroduceActivity.class);
        intent.putExtra(KEY_EXERCISE, exercise);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.paper_activity_practice_introduce);
        exercise = (RecExerciseInfo) getIntent().getSerializableExtra(KEY_EXERCISE);
        // Without an exercise there is nothing to show or start, so the activity closes before any
        // view is wired.
        if (exercise == null) {
            finish();
            return;
        }
        findViewById(AppResources.Id.head_left_view).setOnClickListener(this);
        findViewById(AppResources.Id.btn_start).setOnClickListener(this);
        ((TextView) findViewById(AppResources.Id.item_title)).setText(exercise.title);
        ((TextView) findViewById(AppResources.Id.txt_counts)).setText(
                "试题数量：" + exercise.topicsCount + "道  覆盖知识点：" + exercise.knowledgeCount + "个");
    }

    /**
     * The description is reloaded on every resume, so coming back from practice or a report shows
     * the sections' current completed state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadDesc();
    }

    /**
     * Fetches the set's description by exerciseId. On success the section list gets a new adapter,
     * which also receives the whole description and the exercise so each row can open its report.
     * A reply without sections leaves the list as it was. A failure only toasts the server's
     * message.
     */
    private void loadDesc() {
        PaperEngine.getInstance().getNetworkManager().requestRecExerciseDesc(this, exercise.exerciseId, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                exerciseDesc = new Gson().fromJson(String.valueOf(result), ExerciseDesc.class);
                if (exerciseDesc != null && exerciseDesc.sections != null) {
                    ((ListView) findViewById(AppResources.Id.list_view)).setAdapter(
                            new SectionInfoAdapter(PracticeIntroduceActivity.this, exerciseDesc.sections, exerciseDesc, exercise));
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                CustomToast.show(PracticeIntroduceActivity.this, errorMsg, 2000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.head_left_view) {
            finish();
        } else if (id == AppResources.Id.btn_start) {
            // Start does nothing until a description with sections has loaded.
            if (exerciseDesc == null || exerciseDesc.sections == null) {
                return;
            }
            // Sections are checked in server order, so practice opens the first one not completed.
            // For example, with sections one and two done, the third opens by its topicSetId.
            for (ExerciseDesc.SectionInfos section : exerciseDesc.sections) {
                if (!section.completed) {
                    PaperInfo paperInfo = new PaperInfo();
                    paperInfo.setId(exercise.exerciseId);
                    paperInfo.setTopicSetId(section.topicSetId);
                    VolumeStudyActivity.start(this, paperInfo, VolumeStudyActivity.TYPE_EXERCISE);
                    return;
                }
            }
            // Reached only when every section is completed, or when the section list is empty.
            CustomToast.show(this, "本套练习已全部完成", 2000);
        }
    }
}
