/*
 * Shows one scored line of a drama report. bind reads a JSON object, maps its score to a grade
 * label, colours words from a per-word status string into a plain TextView, and wires the sound
 * area to the VoiceClickListener. On click, the listener gets the row position plus either the
 * JSON "path" or the path from setVoicePath, chosen by setMode. startPlay and stopPlay run and
 * halt an AnimationDrawable on the sound icon. onDetachedFromWindow stops that animation when the
 * row leaves the window.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishDramaReportActivity;

import org.json.JSONObject;

public class EnglishDramaLocalReportLineView extends LinearLayout {

    private TextView sentenceView;
    private RelativeLayout soundLayout;
    private ImageView soundIcon;
    private AnimationDrawable animation;
    private TextView evaluateView;
    private Context context;
    private EnglishDramaReportActivity.VoiceClickListener voiceClickListener;
    private int position;

    //测评模式，默认0
    private int mode=0;
    private String voicePath="";

    public EnglishDramaLocalReportLineView(Context context) {
        super(context);
        initViews(context);
    }

    public EnglishDramaLocalReportLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EnglishDramaLocalReportLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called by every constructor before any other method, so bind and the play methods can rely
     * on the cached children.
     */
    private void initViews(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(AppResources.layout.stu_view_english_drama_line, this);
        soundLayout = (RelativeLayout) findViewById(AppResources.id.rl_sound);
        sentenceView = (TextView) findViewById(AppResources.id.tv_sentence);
        soundIcon = (ImageView) findViewById(AppResources.id.iv_sound);
        evaluateView = (TextView) findViewById(AppResources.id.tv_evaluate);

    }
    /**
     * Resets the grade, the spans and the click handler on every call, so a recycled row can be
     * rebound to another JSON object without leftovers.
     */
    public void bind(final int position, final JSONObject object) {
        this.position=position;

        // optInt yields 0 for a missing score, which lands in the lowest band. For example, a
        // score of 72 falls in the 60 to 79 band and shows stu_qualified.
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
        // Word offsets come from summing length plus one, which assumes single-space separators.
        // For example, "go to" gives "go" at 0 to 2 and "to" at 3 to 5.
        String[] sentences = content.split(" ");
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        for (int i = 0; i < sentences.length; i++) {
            textLength = sentences[i].length();
            // A '0' at the word's index keeps it uncoloured. Any other character, or an index past
            // the end of the status string, gets the #ff5050 span.
            if(i<=cerCellWordStatus.length()-1 && cerCellWordStatus.charAt(i)=='0'){

            }else {
                ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#ff5050"));
                sb.setSpan(blackSpan, start, start + textLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start += textLength + 1;
        }

        sentenceView.setText(sb);
        // mode is checked on each click rather than at bind time, so the owner may switch between
        // the JSON path and voicePath after binding.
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

    public void setVoiceClickListener(EnglishDramaReportActivity.VoiceClickListener voiceClickListener) {
        this.voiceClickListener = voiceClickListener;
    }

    public void setVoicePath(String voicePath){
        this.voicePath=voicePath;
    }

    /**
     * The background resource is read back and cast, so stu_speech_audio_play has to inflate to an
     * AnimationDrawable. The isRunning check keeps a second call from restarting it.
     */
    public void startPlay() {
        soundIcon.setBackgroundResource(AppResources.drawable.stu_speech_audio_play);
        animation = (AnimationDrawable) soundIcon.getBackground();
        if (null != animation && !animation.isRunning()) {
            animation.start();
        }
    }

    /**
     * Stops the running frames before the background is replaced with the static stu_trumpt image.
     */
    public void stopPlay() {
        if (null != animation && animation.isRunning()) {
            animation.stop();
        }
        soundIcon.setBackgroundResource(AppResources.drawable.stu_trumpt);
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
