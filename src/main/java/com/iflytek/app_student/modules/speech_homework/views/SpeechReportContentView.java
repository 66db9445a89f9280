/*
 * Shows the words or sentences of a card inside a speech homework report as a ListView backed by a
 * SpeechCardListAdapter that setContent builds. Content taps go to a
 * SpeechContentView.OnCardContentClickListener, so both card views share one callback type.
 * Speaker taps start MediaService on the item's audio. releaseAudio stops MediaService playback.
 */
package com.iflytek.app_student.modules.speech_homework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ListView;

import com.iflytek.app_student.modules.speech_homework.adapter.SpeechCardListAdapter;
import com.iflytek.app_student.modules.speech_homework.config.AudioConst;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.List;

/**
 * 口语作业报告中卡片的内容：单词或句子列表，点击喇叭播放原音，点击内容回调卡片点击
 */
public class SpeechReportContentView extends ListView {

    private static final String TAG = "SpeechReportContentView";

    /**
     * Null until set; content taps are then ignored.
     */
    private SpeechContentView.OnCardContentClickListener cardContentClickListener;

    public SpeechReportContentView(Context context) {
        super(context);
    }

    public SpeechReportContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCardContentClickListener(SpeechContentView.OnCardContentClickListener listener) {
        this.cardContentClickListener = listener;
    }

    public void setContent(int type, List<AppQuestionDTOBean> items) {
        // A fresh adapter replaces any earlier one on every call, together with its click
        // handlers.
        SpeechCardListAdapter adapter = new SpeechCardListAdapter(getContext(), type, items);
        adapter.setCardClickListener(new SpeechCardListAdapter.OnListCardClickListener() {
            @Override
            public void onClickCardContentItem(int position, AppQuestionDTOBean item) {
                if (cardContentClickListener != null) {
                    cardContentClickListener.onClickCardContentItem();
                }
            }
        });
        adapter.setTrumptClickListener(new SpeechCardListAdapter.OnListTrumptClickListener() {
            @Override
            public void onClickCardContentItemTrumpt(int position, AppQuestionDTOBean item, ImageView trumptView) {
                // Material audio wins when present; otherwise the plain audio URL is used, and
                // with both empty nothing is started.
                String audio = StringUtils.isEmpty(item.getMateriaAudioUrl()) ? item.getAudioUrl() : item.getMateriaAudioUrl();
                if (!StringUtils.isEmpty(audio)) {
                    // Plays only the part before the first comma, joined to AudioConst.baseUrl;
                    // "x.mp3,y.mp3" becomes baseUrl + "x.mp3".
                    MediaService.start(getContext(), AudioConst.baseUrl + audio.split(",")[0], TAG);
                }
            }
        });
        setAdapter(adapter);
    }

    /**
     * Stops MediaService playback for this view's context.
     */
    public void releaseAudio() {
        MediaService.stop(getContext());
    }
}
