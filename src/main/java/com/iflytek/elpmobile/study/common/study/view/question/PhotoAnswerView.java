package com.iflytek.elpmobile.study.common.study.view.question;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.iflytek.elpmobile.framework.plugins.pigai.PigaiPlugin;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeEditText;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhotoAnswerView extends LinearLayout implements
        TextWatcher, View.OnClickListener {

    private static final String nonAsciiRegex = "[^\\u0000-\\u007F\\u3000\\u200d]+";

    private FontModeEditText answerText;
    private ImageView photoButton;

    private LinearLayout resultLayout;
    private LinearLayout doHomeworkLayout;
    private LinearLayout illegalTipsLayout;
    private TextView commitButton;

    private CommonTopic topic;
    private HashMap<String, CommonHomeworkConfig> configs;

    private CommonSubTopic subTopic;
    private int subTopicIndex;
    private StudyUtils.ActivityType activityType;

    private TopicContainer.AnswerListener listener;

    public PhotoAnswerView(Context context, CommonTopic topic,
                           HashMap<String, CommonHomeworkConfig> configs, StudyUtils.ActivityType activityType,
                           TopicContainer.AnswerListener listener) {
        super(context);

        this.setOrientation(LinearLayout.VERTICAL);
        this.topic = topic;
        this.activityType = activityType;
        this.configs = configs;
        this.subTopicIndex = topic.getSubTopicIndex();
        if (subTopicIndex != -1) {
            subTopic = topic.getSubTopics().get(subTopicIndex);
        }
        this.listener = listener;

        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(
                com.iflytek.elpmobile.AppResources.Layout.correct_photo_answer,
                null);
        answerText = (FontModeEditText) view.findViewById(com.iflytek.elpmobile.AppResources.Id.photo_answer_text);
        photoButton = (ImageView) view.findViewById(com.iflytek.elpmobile.AppResources.Id.photo_answer_img);

        resultLayout = (LinearLayout) view.findViewById(com.iflytek.elpmobile.AppResources.Id.layout_get_result);
        doHomeworkLayout = (LinearLayout) view.findViewById(com.iflytek.elpmobile.AppResources.Id.layout_do_homework);
        illegalTipsLayout = (LinearLayout) view.findViewById(com.iflytek.elpmobile.AppResources.Id.layout_illegal_tips);
        commitButton = (TextView) view.findViewById(com.iflytek.elpmobile.AppResources.Id.btn_commit_text);

        this.addView(view);

        updateViews();
    }

    private void updateViews() {
        if (activityType == StudyUtils.ActivityType.STUDY) {
            if (subTopic != null && !TextUtils.isEmpty(subTopic.getTextUserAnswer())) {
                doHomeworkLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
            } else {
                doHomeworkLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
            }

            this.setBackgroundColor(Color.WHITE);
            answerText.setEnabled(true);
            answerText.addTextChangedListener(this);
            photoButton.setOnClickListener(this);
            commitButton.setOnClickListener(this);
        } else if (activityType == StudyUtils.ActivityType.PARSE) {
            doHomeworkLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s.toString())) {
            commitButton.setVisibility(View.VISIBLE);
            illegalTipsLayout.setVisibility(View.INVISIBLE);
            photoButton.setBackgroundResource(com.iflytek.elpmobile.AppResources.Drawable2.btn_photo_disable);
            photoButton.setOnClickListener(null);
        } else {
            commitButton.setVisibility(View.GONE);
            illegalTipsLayout.setVisibility(View.INVISIBLE);
            photoButton.setBackgroundResource(com.iflytek.elpmobile.AppResources.Drawable2.btn_photo);
            photoButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == photoButton) {
            PigaiPlugin pigai = ((PigaiPlugin) PlugActivator.getInstance().getPlugin(7));
            pigai.openPhotoAnswer(getContext(), topic.getPigaiInstanceId());
        } else if (v == commitButton) {
            if (highlightIllegalChars(answerText.getText())) {
                illegalTipsLayout.setVisibility(View.INVISIBLE);

                MessageBox.createDialog(getContext(), "温馨提示", getResources().getString(com.iflytek.elpmobile.AppResources.Strings.dialog_CANCEL),
                        getResources().getString(com.iflytek.elpmobile.AppResources.Strings.dialog_YES), "提交答案后将无法修改，是否继续？",
                        null, new MessageBox.Callback2() {

                            @Override
                            public void commandHandler() {
                                super.commandHandler();
                                if (listener != null) {
                                    listener.onStateChanged(answerText.getText().toString(),
                                            topic.getTopicId());
                                }
                            }
                        });
            } else {
                illegalTipsLayout.setVisibility(View.VISIBLE);
                answerText.setSelection(answerText.getText().length());
            }
        }
    }

    private boolean highlightIllegalChars(CharSequence source) {
        boolean isVisible = false;
        if (TextUtils.isEmpty(source)) {
            isVisible = true;
        } else {
            Pattern pattern = Pattern.compile(nonAsciiRegex);

            SpannableString spanableText = new SpannableString(source);
            int illegalCharCount = 0;
            for (int i = 0; i < source.length(); i++) {
                CharSequence s = source.subSequence(i, i + 1);
                Matcher m = pattern.matcher(s);
                if (m.matches()) {
                    illegalCharCount++;
                    spanableText.setSpan(new ForegroundColorSpan(getResources().getColor(com.iflytek.elpmobile.AppResources.Color2.color_fca20a)),
                            i, i + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanableText.setSpan(new BackgroundColorSpan(Color.YELLOW),
                            i, i + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            answerText.setText(spanableText);
            if (illegalCharCount == 0) {
                isVisible = true;
            } else {
                isVisible = false;
            }
        }

        return isVisible;
    }

}
