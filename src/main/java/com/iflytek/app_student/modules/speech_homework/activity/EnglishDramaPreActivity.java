/*
 * Holds a preparation screen for three seconds, then opens EnglishDramaActivity with the same
 * card, index and total and closes itself, so back never returns to it.
 */
package com.iflytek.app_student.modules.speech_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;

public class EnglishDramaPreActivity extends BaseMvpActivity {

    public static final String KEY_MODEL = "key_model";
    public static final String KEY_INDEX = "key_index";
    public static final String KEY_TOTAL_SIZE = "key_total_size";

    public static void start(Context context, SpeechCardContentModel model, int index, int totalSize) {
        Intent intent = new Intent(context, EnglishDramaPreActivity.class);
        intent.putExtra(KEY_MODEL, model);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_TOTAL_SIZE, totalSize);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_english_situational_dialogues_speech;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    /**
     * The intent is read here, leaving initData and initView empty; a missing index or total
     * defaults to 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SpeechCardContentModel model = (SpeechCardContentModel) getIntent().getSerializableExtra(KEY_MODEL);
        final int index = getIntent().getIntExtra(KEY_INDEX, 0);
        final int totalSize = getIntent().getIntExtra(KEY_TOTAL_SIZE, 0);
        // The delay is posted on one of the screen's views; the isDestroyed check keeps a screen
        // that was left during the wait from launching the next one.
        $(R.id.iv_pre).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                EnglishDramaActivity.start(EnglishDramaPreActivity.this, model, index, totalSize);
                finish();
            }
        }, 3000);
    }
}
