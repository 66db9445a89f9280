package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.AppResources;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.app.AppEngine;
import com.iflytek.elpmobile.assignment.ui.component.BaseQtContentView;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.CorrectionAccessoryInfo;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugin.pigai.PigaiPlugin;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeEditText;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;

import java.util.regex.Pattern;

public class CorrectQtContentView extends BaseQtContentView implements TextWatcher {

    private static final String NON_ASCII_PATTERN = "[^\\u0000-\\u007F\\u3000\\u200d]+";
    private CorrectionAccessoryInfo accessoryInfo3;

    private CorrectionListener listener;

    private FontModeEditText answerEditText;
    private LinearLayout resultLayout;
    private ImageView photoImage;
    private TextView commitButton;
    private LinearLayout illegalTipsLayout;
    private LinearLayout homeworkLayout;

    LoadingDialog loadingDialog = new LoadingDialog(getContext());

    public CorrectQtContentView(Context context) {
        super(context);
    }

    public CorrectQtContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void renderQuestion() {
        accessoryInfo3 = (CorrectionAccessoryInfo) accessoryInfo;
        View questionExpand = LayoutInflater.from(getContext()).inflate(AppResources.layout.correct_photo_answer, null);
        answerEditText = (FontModeEditText) questionExpand.findViewById(AppResources.id.photo_answer_text);
        photoImage = (ImageView) questionExpand.findViewById(AppResources.id.photo_answer_img);
        resultLayout = (LinearLayout) questionExpand.findViewById(AppResources.id.layout_get_result);
        homeworkLayout = (LinearLayout) questionExpand.findViewById(AppResources.id.layout_do_homework);
        illegalTipsLayout = (LinearLayout) questionExpand.findViewById(AppResources.id.layout_illegal_tips);
        commitButton = (TextView) questionExpand.findViewById(AppResources.id.btn_commit_text);
        optionsLayout.addView(questionExpand);
        setupContent();
    }

    public void setupContent() {
        //隐藏测评
        evaluateLayout.setVisibility(GONE);

        if (activityType == ActivityType.Parse) {
            homeworkLayout.setVisibility(GONE);
            resultLayout.setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(accessoryInfo3.getTextUserAnswer())) {
                homeworkLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
            } else {
                homeworkLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
            }
            setBackgroundColor(Color.WHITE);
            answerEditText.setEnabled(true);
            answerEditText.addTextChangedListener(this);
            photoImage.setOnClickListener(this);
            commitButton.setOnClickListener(this);
        }

    }

    @Override
    protected void renderAccessory() {
        if (activityType == ActivityType.Parse) {
            homeworkLayout.setVisibility(GONE);
            resultLayout.setVisibility(GONE);
        }
    }

    @Override
    protected void renderPackages() {
    }

    public void setCorrectionListener(CorrectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == photoImage) {
            PigaiPlugin pigaiPlugin = (PigaiPlugin) PlugActivator.getInstance().getPlugin(7);
            pigaiPlugin.showCorrection(getContext(), accessoryInfo3.getPigaiInstanceId());
        } else if (v == commitButton) {
            if (highlightInvalidChars(answerEditText.getText())) {
                illegalTipsLayout.setVisibility(View.INVISIBLE);
                MessageBox.createDialog(getContext(), "温馨提示", getResources().getString(AppResources.string.dialog_CANCEL),
                        getResources().getString(AppResources.string.dialog_YES), "提交答案后将无法修改，是否继续？", null,
                        new MessageBox.Callback2() {
                            @Override
                            public void commandHandler() {
                                super.commandHandler();
                                shareQuestion();
                            }
                        });
            } else {
                illegalTipsLayout.setVisibility(View.VISIBLE);
                answerEditText.setSelection(answerEditText.getText().length());
            }

        }
    }


    private boolean highlightInvalidChars(CharSequence questionContent) {
        boolean valid = false;
        if (TextUtils.isEmpty(questionContent)) {
            valid = true;
        } else {
            Pattern pattern = Pattern.compile(NON_ASCII_PATTERN);
            SpannableString spannableString = new SpannableString(questionContent);
            int replaceCount = 0;
            for (int i = 0; i < questionContent.length(); i++) {
                CharSequence subC = questionContent.subSequence(i, i + 1);
                if (pattern.matcher(subC).matches()) {
                    ++replaceCount;
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources.color.color_fca20a)), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new BackgroundColorSpan(Color.YELLOW), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            answerEditText.setText(spannableString);
            if (replaceCount == 0)
                valid = true;
        }
        return valid;
    }

    private void shareQuestion() {
        loadingDialog.showLoading("正在提交智批改~");
        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        manager.submitMarking(accessoryInfo3.getPigaiInstanceId(),
                answerEditText.getText().toString(), new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        loadingDialog.hideLoading();
                        accessoryInfo3.setTextUserAnswer(answerEditText.getText().toString());
                        listener.onCorrected(CorrectQtContentView.this);
                    }

                    @Override
                    public void onFailed(int errorID, String msg) {
                        loadingDialog.hideLoading();
                        CustomToast.show(CorrectQtContentView.this.getContext(), msg, 1);
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s.toString())) {
            commitButton.setVisibility(View.VISIBLE);
            illegalTipsLayout.setVisibility(View.INVISIBLE);
            photoImage.setBackgroundResource(AppResources.drawable.btn_photo_disable);
            photoImage.setOnClickListener(null);
        } else {
            commitButton.setVisibility(View.GONE);
            illegalTipsLayout.setVisibility(View.INVISIBLE);
            photoImage.setBackgroundResource(AppResources.drawable.btn_photo);
            photoImage.setOnClickListener(this);
        }
    }

    public interface CorrectionListener {
        public void onCorrected(CorrectQtContentView view);
    }

}
