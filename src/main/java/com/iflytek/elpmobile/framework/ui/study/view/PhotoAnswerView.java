package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.plugin.pigai.PigaiPlugin;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhotoAnswerView extends BaseHomeworkView implements TextWatcher {

    private static final String NON_ASCII_PATTERN = "[^\\u0000-\\u007F\\u3000\\u200d]+";

    private FontModeEditText answerEditText;
    private ImageView photoButton;
    private TextView commitButton;
    private LinearLayout resultLayout;
    private LinearLayout doHomeworkLayout;
    private LinearLayout illegalTipsLayout;

    public PhotoAnswerView(Context context, StudyUtils.ActivityType activityType, CommonTopic con, HashMap<String, CommonHomeworkConfig> configMap,
                           HomeworkViewListener vl) {
        super(context, activityType, con, configMap, vl);
    }

    @Override
    protected void onSubTopicPageChanged(int index) {
        if (topic.getIndex() == index) {
        }
    }

    // Highlights every character outside the allowed set; returns true when none was found
    private boolean checkAnswerLegal(CharSequence answer) {
        boolean result = false;
        if (TextUtils.isEmpty(answer)) {
            result = true;
        } else {
            Pattern p = Pattern.compile(NON_ASCII_PATTERN);
            SpannableString spannableString = new SpannableString(answer);
            int logNumber = 0;
            for (int i = 0; i < answer.length(); i++) {
                CharSequence sequence = answer.subSequence(i, i + 1);
                Matcher m = p.matcher(sequence);
                if (m.matches()) {
                    logNumber++;
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources.ColorRes.color_fca20a)), i, i + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new BackgroundColorSpan(0xffffff00), i, i + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            answerEditText.setText(spannableString);
            if (logNumber == 0) {
                result = true;
            }
        }

        return result;
    }

    private void refreshContent() {
        if (activityType == StudyUtils.ActivityType.STUDY) {
            if (!TextUtils.isEmpty(currentSubTopic.getTextUserAnswer())) {
                doHomeworkLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
            } else {
                doHomeworkLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
            }

            setBackgroundColor(Color.WHITE);
            answerEditText.setEnabled(true);
            answerEditText.addTextChangedListener(this);
            photoButton.setOnClickListener(this);
            commitButton.setOnClickListener(this);
        }
    }

    @Override
    protected void renderOptions() {
        View content = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.correct_photo_answer, null);
        answerEditText = (FontModeEditText) content.findViewById(AppResources.ResId.photo_answer_text);
        photoButton = (ImageView) content.findViewById(AppResources.ResId.photo_answer_img);
        resultLayout = (LinearLayout) content.findViewById(AppResources.ResId.layout_get_result);
        doHomeworkLayout = (LinearLayout) content.findViewById(AppResources.ResId.layout_do_homework);
        illegalTipsLayout = (LinearLayout) content.findViewById(AppResources.ResId.layout_illegal_tips);
        commitButton = (TextView) content.findViewById(AppResources.ResId.btn_commit_text);
        optionsLayout.addView(content);

        refreshContent();
    }

    @Override
    protected void renderAnalysis() {
        if ((activityType == StudyUtils.ActivityType.PARSE)) {
            doHomeworkLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == photoButton) {
            PigaiPlugin pigaiControl = (PigaiPlugin) PlugActivator.getInstance().getPlugin(7);
            pigaiControl.showCorrection(getContext(), topic.getPigaiInstanceId());
        } else if (v == commitButton) {
            if (checkAnswerLegal(answerEditText.getText())) {
                illegalTipsLayout.setVisibility(View.INVISIBLE);
                MessageBox.createDialog(getContext(),
                        "温馨提示",
                        getResources().getString(AppResources.StringRes.dialog_CANCEL),
                        getResources().getString(AppResources.StringRes.dialog_YES),
                        "提交答案后将无法修改，是否继续？",
                        null, new MessageBox.Callback2() {
                            @Override
                            public void commandHandler() {
                                super.commandHandler();
                                if (listener != null) {
                                    listener.onTopicAction(topic.getPigaiInstanceId(), answerEditText.getText().toString());
                                }
                            }
                        });
            } else {
                illegalTipsLayout.setVisibility(View.VISIBLE);
                answerEditText.setSelection(answerEditText.getText().length());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s.toString().trim())) {
            commitButton.setVisibility(View.VISIBLE);
            illegalTipsLayout.setVisibility(View.INVISIBLE);
            photoButton.setBackgroundResource(AppResources.DrawableRes2.btn_photo_disable);
            photoButton.setOnClickListener(null);
        } else {
            if (TextUtils.isEmpty(s.toString().trim())
                    && !s.toString().trim().equalsIgnoreCase(s.toString())) {
                answerEditText.setText("");
            }
            commitButton.setVisibility(View.GONE);
            illegalTipsLayout.setVisibility(View.INVISIBLE);
            photoButton.setBackgroundResource(AppResources.DrawableRes2.btn_photo);
            photoButton.setOnClickListener(this);
        }
    }
}
