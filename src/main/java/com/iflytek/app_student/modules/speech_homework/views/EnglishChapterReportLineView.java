/*
 * Shows one scored sentence of a chapter report. bind reads a JSON object, turns its score into a
 * grade label, colours words from a per-word status string, and puts the text into an
 * ExpandableTextView. A click on the sound area calls the VoiceClickListener with the row position
 * and an audio path. That path is the JSON "path" or the value from setVoicePath, depending on
 * setMode. startPlay and stopPlay only swap the sound icon image.
 */
package com.iflytek.app_student.modules.speech_homework.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishChapterReportActivity;

import org.json.JSONObject;

public class EnglishChapterReportLineView extends LinearLayout {

    private ExpandableTextView sentenceView;
    private LinearLayout soundLayout;
    private ImageView soundIcon;
    private AnimationDrawable animation;
    private TextView evaluateView;
    private EnglishChapterReportActivity.VoiceClickListener voiceClickListener;
    private int position;

    //测评模式，默认0
    private int mode=0;
    private String voicePath="";

    public EnglishChapterReportLineView(Context context) {
        super(context);
        initViews(context);
    }

    public EnglishChapterReportLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EnglishChapterReportLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every constructor runs this, so the cached children exist before bind, startPlay or stopPlay
     * touch them.
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(AppResources.layout.stu_view_english_chapter_line, this);
        sentenceView = (ExpandableTextView) findViewById(AppResources.id.tv_sentence);
        soundLayout = (LinearLayout) findViewById(AppResources.id.rl_sound);
        soundIcon = (ImageView) findViewById(AppResources.id.iv_sound);
        evaluateView = (TextView) findViewById(AppResources.id.tv_evaluate);

    }
    /**
     * Rebuilds the grade, the coloured text and the click handler from the given object, so a
     * recycled row can be bound again to another object.
     */
    public void bind(final int position, final JSONObject object) {
        this.position=position;

        // A missing score reads as 0. The bands are below 60, 60 to 79, 80 to 89, and 90 and up;
        // for example 85 selects stu_good.
        int score=object.optInt("score");

        if (score < 60) {
            evaluateView.setText(AppResources.string.stu_unqualified);
        } else if (score < 80) {
            evaluateView.setText(AppResources.string.stu_qualified);
        } else if (score < 90) {
            evaluateView.setText(AppResources.string.stu_good);
        } else {
            evaluateView.setText(AppResources.string.stu_excellent);
        }
        int start = 0;
        int textLength = 0;

        String content=object.optString("content");
        String cerCellWordStatus=object.optString("cerCellWordStatus");
        // Offsets are rebuilt as each word's length plus one separator, so the spans match the
        // content only when words are split by single spaces.
        String[] sentences = content.split(" ");

        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        for (int i = 0; i < sentences.length; i++) {
            textLength = sentences[i].length();
            if(i<=cerCellWordStatus.length()-1 && cerCellWordStatus.charAt(i)=='0'){

            }else {
                ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#ff5050"));
                sb.setSpan(blackSpan, start, start + textLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start += textLength + 1;
        }

        sentenceView.setText(sb);
        // mode and voicePath are read at click time, so setMode or setVoicePath called after bind
        // still take effect; the listener must be set before the first click.
        soundLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mode==0){
                    voiceClickListener.onVoiceClick(position, object.optString("path"));
                }else {
                    voiceClickListener.onVoiceClick(position, voicePath);
                }

            }
        });
    }

    public void setVoiceClickListener(EnglishChapterReportActivity.VoiceClickListener voiceClickListener) {
        this.voiceClickListener = voiceClickListener;
    }

    public void setVoicePath(String voicePath){
        this.voicePath=voicePath;
    }

    public void startPlay() {
        soundIcon.setBackgroundResource(AppResources.mipmap.stu_ic_report_play_stop);
    }

    public void stopPlay() {
        soundIcon.setBackgroundResource(AppResources.mipmap.stu_ic_report_play);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != animation) {
            animation.stop();
            animation = null;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
