/*
 * Shows the words or sentences of one speech card as a ListView backed by a SpeechCardAdapter that
 * setData builds. The view turns the adapter's two callbacks into actions. A tap on an item's
 * content is forwarded, without position or item, to the one OnCardContentClickListener set from
 * outside. A tap on the speaker icon starts MediaService on that item's audio. No rows appear
 * until setData is called, and stopPlay asks MediaService to stop.
 */
package com.iflytek.app_student.modules.speech_homework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ListView;

import com.iflytek.app_student.modules.speech_homework.adapter.SpeechCardAdapter;
import com.iflytek.app_student.modules.speech_homework.config.AudioConst;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.List;

/**
 * 口语作业卡片的内容：单词或句子列表，点击喇叭播放原音，点击内容回调卡片点击
 */
public class SpeechContentView extends ListView {

    /**
     * Passed as the last argument of every MediaService.start call made by this view.
     */
    private static final String TAG = "SpeechContentView";

    public interface OnCardContentClickListener {
        void onClickCardContentItem();
    }

    /**
     * Stays null until set; content clicks are then dropped instead of forwarded.
     */
    private OnCardContentClickListener cardContentClickListener;

    public SpeechContentView(Context context) {
        super(context);
    }

    public SpeechContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCardContentClickListener(OnCardContentClickListener listener) {
        this.cardContentClickListener = listener;
    }

    /**
     * @param type 1 单词，2 情景对话，3 篇章跟读
     */
    public void setData(int type, List<AppQuestionDTOBean> items) {
        // A new adapter is built on each call, so earlier items and both click handlers are
        // replaced; type reaches the adapter unchanged.
        SpeechCardAdapter adapter = new SpeechCardAdapter(getContext(), type, items);
        adapter.setCardClickListener(new SpeechCardAdapter.OnCardClickListener() {
            @Override
            public void onClickCardContentItem(int position, AppQuestionDTOBean item) {
                if (cardContentClickListener != null) {
                    cardContentClickListener.onClickCardContentItem();
                }
            }
        });
        adapter.setTrumptClickListener(new SpeechCardAdapter.OnTrumptClickListener() {
            @Override
            public void onClickCardContentItemTrumpt(int position, AppQuestionDTOBean item, ImageView trumptView) {
                // Prefers the material audio URL and falls back to the plain audio URL when the
                // first is empty; if both are empty nothing plays.
                String audio = StringUtils.isEmpty(item.getMateriaAudioUrl()) ? item.getAudioUrl() : item.getMateriaAudioUrl();
                if (!StringUtils.isEmpty(audio)) {
                    // Only the first entry of a comma-separated list is played, prefixed with
                    // AudioConst.baseUrl: for "a.mp3,b.mp3" the request is baseUrl + "a.mp3".
                    MediaService.start(getContext(), AudioConst.baseUrl + audio.split(",")[0], TAG);
                }
            }
        });
        setAdapter(adapter);
    }

    /**
     * Delegates to MediaService.stop with this view's context.
     */
    public void stopPlay() {
        MediaService.stop(getContext());
    }
}
