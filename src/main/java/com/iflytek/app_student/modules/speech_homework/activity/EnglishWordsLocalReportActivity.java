/*
 * Shows the finished card's averaged score and one row per word, where each row plays back the
 * student's locally saved recording. The back arrow, the finish button and the system back key all
 * go through finishWith, which stops playback, posts an EvaluateReportEvent with ACTION_FINISH
 * carrying the card index, score, report JSON and card, and then closes the page. Redo posts the
 * same event with ACTION_REDO, restarts EnglishWordsActivity with the same extras and closes this
 * page. Every input comes from the intent extras written by start.
 */
package com.iflytek.app_student.modules.speech_homework.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.homepage.model.LocalEnglishReportWordModel;
import com.iflytek.app_student.modules.speech_homework.adapter.LocalWordsReportAdapter;
import com.iflytek.app_student.modules.speech_homework.event.EvaluateReportEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词跟读的本地报告：各单词的得分，可回放录音；完成后把评测结果交给作业卡片页，或重新练习
 */
public class EnglishWordsLocalReportActivity extends BaseMvpActivity {

    private static final String TAG = "EnglishWordsLocalReport";
    private static final String KEY_INDEX = "index";
    private static final String KEY_TOTAL_SIZE = "totalSize";
    private static final String KEY_HW_ID = "hwId";
    private static final String KEY_STU_HW_ID = "stuHwId";
    private static final String KEY_MODEL = "model";
    private static final String KEY_SCORE = "score";
    private static final String KEY_CARD_JSON = "cardJson";
    /**
     * 离开报告页的方式：4 完成，5 重新练习
     */
    private static final int ACTION_FINISH = 4;
    private static final int ACTION_REDO = 5;

    private int index;
    private int totalSize;
    private String hwId;
    private String stuHwId;
    private SpeechCardContentModel card;
    /**
     * score is the average computed in EnglishWordsActivity.toReport; cardJson is that page's
     * report JSON, forwarded unchanged in every event.
     */
    private int score;
    private String cardJson;

    /**
     * All eight values go into intent extras and are read back one to one in initData.
     */
    public static void start(Activity activity, int index, int totalSize, String hwId, String stuHwId,
                             SpeechCardContentModel card, int score, String cardJson) {
        Intent intent = new Intent(activity, EnglishWordsLocalReportActivity.class);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_TOTAL_SIZE, totalSize);
        intent.putExtra(KEY_HW_ID, hwId);
        intent.putExtra(KEY_STU_HW_ID, stuHwId);
        intent.putExtra(KEY_MODEL, card);
        intent.putExtra(KEY_SCORE, score);
        intent.putExtra(KEY_CARD_JSON, cardJson);
        activity.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_activity_english_words_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        index = intent.getIntExtra(KEY_INDEX, 0);
        totalSize = intent.getIntExtra(KEY_TOTAL_SIZE, 0);
        hwId = intent.getStringExtra(KEY_HW_ID);
        stuHwId = intent.getStringExtra(KEY_STU_HW_ID);
        card = (SpeechCardContentModel) intent.getSerializableExtra(KEY_MODEL);
        score = intent.getIntExtra(KEY_SCORE, 0);
        cardJson = intent.getStringExtra(KEY_CARD_JSON);
    }

    @Override
    public void initView() {
        ((TextView) $(AppResources.id.tv_score)).setText(String.valueOf(score));
        List<LocalEnglishReportWordModel> words = new ArrayList<>();
        // One row per word in the card; each word already carries the score and local audio path
        // written during the exercise.
        for (AppQuestionDTOBean word : card.getCardContents()) {
            words.add(new LocalEnglishReportWordModel(word.getWordName(), word));
        }
        RecyclerView recyclerView = $(AppResources.id.rv_words);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LocalWordsReportAdapter adapter = new LocalWordsReportAdapter(this, words);
        adapter.setShowRead(true);
        adapter.setAudioClickListener(new LocalWordsReportAdapter.OnAudioClickListener() {
            @Override
            public void clickExampleAudio(int position, ImageView ivAudio, AppQuestionDTOBean questionDTOBean) {
                // Plays the local mp3 path set in saveResult, tagged so the playback can be told
                // apart from other pages.
                MediaService.start(EnglishWordsLocalReportActivity.this, questionDTOBean.getLocalAudioUrl(), TAG);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        $(AppResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(ACTION_FINISH);
            }
        });
        $(AppResources.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(ACTION_FINISH);
            }
        });
        $(AppResources.id.tv_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before the new exercise starts, so subscribers see the redo
                // first; the card is passed back with the previous scores still on its words until
                // they are read again.
                EventBus.getDefault().post(new EvaluateReportEvent(ACTION_REDO, index, score, cardJson, card));
                EnglishWordsActivity.start(EnglishWordsLocalReportActivity.this, hwId, stuHwId, index, totalSize, card);
                finish();
            }
        });
    }

    /**
     * super is not called, so the system back key takes the same path as the buttons and the event
     * is always posted.
     */
    @Override
    public void onBackPressed() {
        finishWith(ACTION_FINISH);
    }

    private void finishWith(int action) {
        // Stops playback before leaving, since this page has no onDestroy that would do it.
        MediaService.stop(this);
        EventBus.getDefault().post(new EvaluateReportEvent(action, index, score, cardJson, card));
        finish();
    }
}
