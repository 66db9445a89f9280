/*
 * Displays a submitted word report received as a serializable LoadEnglishReportResponse extra. It
 * reuses the local report layout but hides the redo button, fills the list from the report's word
 * list, and plays a row's audio path through MediaService tagged with this page. The back arrow
 * and the finish button both just close the page, onDestroy stops playback, and no events are
 * posted.
 */
package com.iflytek.app_student.modules.speech_homework.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.homepage.adapter.WordsRecyclerAdapter;
import com.iflytek.app_student.modules.homepage.model.WordsListViewItemModel;
import com.iflytek.app_student.modules.homepage.model.vo.LoadEnglishReportResponse;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已提交的单词练习报告：各单词的朗读得分，可回放录音
 */
public class EnglishWordsOnlineReportActivity extends BaseMvpActivity {

    private static final String TAG = "EnglishWordsOnlineReport";
    private static final String KEY_REPORT = "report";

    private LoadEnglishReportResponse report;

    public static void start(Activity activity, int position, int pageCount, LoadEnglishReportResponse report) {
        Intent intent = new Intent(activity, EnglishWordsOnlineReportActivity.class);
        // Only the report object is put into the intent.
        intent.putExtra(KEY_REPORT, report);
        activity.startActivity(intent);
    }

    @Override
    public int layoutId() {
        // Shares the local report's layout, which is why tv_redo exists here and is hidden below.
        return AppResources.layout.stu_activity_english_words_report;
    }

    @Override
    public void initData() {
        report = (LoadEnglishReportResponse) getIntent().getSerializableExtra(KEY_REPORT);
    }

    @Override
    public void initView() {
        $(AppResources.id.tv_redo).setVisibility(View.GONE);
        // A null report, result or word list falls back to an empty list, so the adapter always
        // gets a non-null list.
        List<WordsListViewItemModel> words = report == null || report.getResult() == null
                || report.getResult().getWordDtoList() == null
                ? new ArrayList<WordsListViewItemModel>() : report.getResult().getWordDtoList();
        RecyclerView recyclerView = $(AppResources.id.rv_words);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        WordsRecyclerAdapter adapter = new WordsRecyclerAdapter(this, words);
        adapter.setReadVisible(true);
        adapter.setAudioClickListener(new WordsRecyclerAdapter.OnAudioClickListener() {
            @Override
            public void clickAudio(int position, ImageView ivAudio, String path) {
                // Plays whatever path the adapter passes for the tapped row.
                MediaService.start(EnglishWordsOnlineReportActivity.this, path, TAG);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        // One listener shared by both close buttons; neither posts an event.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        $(AppResources.id.iv_back).setOnClickListener(close);
        $(AppResources.id.tv_finish).setOnClickListener(close);
    }

    @Override
    protected void onDestroy() {
        // Stops any playback started from this page before the activity is torn down.
        MediaService.stop(this);
        super.onDestroy();
    }
}
