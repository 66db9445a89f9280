/*
 * A modal dialog where the user types feedback about an error in one question and submits it.
 * showForQuestion records the question id, shows the dialog, empties the input and applies the day
 * or night colours. Typing recolours the confirm button. Confirming with non-blank text opens a
 * loading dialog and posts the trimmed text, token and question id through NetworkManager. Success
 * closes both dialogs, failure keeps the text for another try, and a loading dialog dismissed with
 * type 1 or 2 cancels requests of that type.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.AppResources;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.app.AppEngine;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.network.HttpUtils;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

public class ErrorFeedBackDialog extends Dialog implements
        TextWatcher, View.OnClickListener, LoadingDialog.OnLoadingDismissListener{


    private View rootView;
    private LinearLayout rootLayout;
    private TextView cancelButton;
    private TextView confirmButton;
    private EditText inputEditText;
    private View dividerLine;

    private Context context;
    private LoadingDialog loadingDialog;

    public interface DismissListener {
        void onDismiss2(int type);
    }

    /**
     * Set by showForQuestion and read only when a request is built, so a resend after a token
     * refresh still targets the same question.
     */
    private String questionId;

    public ErrorFeedBackDialog(Context context) {
        super(context, AppResources.style.MyDialog);
        this.context = context;
        // Must run before initViews calls setContentView, because Android rejects window features
        // requested after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(AppResources.layout.error_feed_back_dialog, null);
        setContentView(rootView);
        // Only the cancel button, or a completed submit, closes the dialog.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Set after setContentView so the window wraps the inflated layout instead of using the
        // theme's default size.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        rootLayout = (LinearLayout) rootView.findViewById(AppResources.id.error_feed_back_root);
        inputEditText = (EditText) rootView.findViewById(AppResources.id.input_content);
        inputEditText.addTextChangedListener(this);
        confirmButton = (TextView) rootView.findViewById(AppResources.id.btn_confirm);
        cancelButton = (TextView) rootView.findViewById(AppResources.id.btn_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        dividerLine = rootView.findViewById(AppResources.id.error_feed_back_line);

        loadingDialog = new LoadingDialog(context);
        loadingDialog.setOnLoadingDismissListener(this);
    }

    public void showForQuestion(String questionId) {
        this.questionId = questionId;
        // Shown before the input is cleared, so the cleared text fires afterTextChanged and resets
        // the confirm colour for this question.
        this.show();
        clearInput();
        applyTheme();
    }

    private void clearInput() {
        inputEditText.setText("");
    }

    @SuppressLint("NewApi")
    private void applyTheme() {
        // Defaults to day mode when the preference has never been stored.
        boolean isDayMode = PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true);
        if(isDayMode) {
            rootLayout.setBackgroundDrawable(context.getResources().getDrawable(AppResources.drawable.bg_apply));
            inputEditText.setHintTextColor(0xffbebebe);
            inputEditText.setBackgroundColor(0xfff4f4f4);
            // setAlpha needs API 11, which the NewApi suppression above covers.
            dividerLine.setAlpha(1);
        } else {
            rootLayout.setBackgroundDrawable(context.getResources().getDrawable(AppResources.drawable.bg_apply_night_mode));
            inputEditText.setHintTextColor(0xff858585);
            inputEditText.setBackgroundColor(0xff343435);
            dividerLine.setAlpha(0.5f);
        }
    }

    private void submitFeedback() {
        // Read again at send time, so a resend after a token refresh posts the current trimmed
        // text.
        String feedbackContent = inputEditText.getText().toString().trim();
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.commitAnalysisError(UserManager.getInstance().getToken(), questionId, feedbackContent, new HttpClient.RequestCallback2() {
            @Override
            public void onTokenAccess(boolean bSuccess, String errorMsg) {
                // On a refreshed token, resends the same question and text, reading the token from
                // UserManager again; the loading dialog stays up until onSuccess or onFailed.
                if (!bSuccess) {
                    onFailed(HttpUtils.TOKEN_TIMEOUT, HttpUtils.getError(HttpUtils.TOKEN_TIMEOUT));
                    return;
                }
                submitFeedback();
            }

            @Override
            public void onSuccess(Object result) {
                loadingDialog.hideLoading();
                CustomToast.show(context, "提交成功~", 2000);
                close();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // The dialog stays open with the text kept, so tapping confirm again resends it.
                loadingDialog.hideLoading();
                CustomToast.show(context, errorCode, errorMessage, 2000);
            }
        });
    }

    private void close() {
        this.dismiss();
        loadingDialog.hideLoading();
    }

    /* ------------------- Implements of TextWatcher ------------------ */

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as empty, so "  " trims to length 0 and takes the first
        // colour, matching the rule onClick uses to refuse a submit.
        String content = inputEditText.getText().toString() + "";
        content = content.trim();
        if(content.length() == 0) {
            confirmButton.setTextColor(0xff868686);
        } else {
            confirmButton.setTextColor(0xff56d0ba);
        }
    }

    /* ---------------- Implements of OnClickListener -------------- */

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == AppResources.id.btn_confirm) {
            String feedbackContent = inputEditText.getText().toString().trim();
            // Blank input returns before the loading dialog opens, so no request and no spinner
            // appear for text such as "   ".
            if(null == feedbackContent || feedbackContent.length() == 0)
                return;
            // The loading dialog is shown before the request so a fast callback's dismissLoading
            // always finds it open.
            loadingDialog.showLoading("正在提交...");
            submitFeedback();
        } else if(id == AppResources.id.btn_cancel) {
            this.dismiss();
        }
    }

    /* ------------- Implements of LoadingDialog dismiss listener -------------- */

    @Override
    public void onDismiss(int type) {
        // Loading dialog closed by the user: drop the pending request
        if(type == 2
                || type == 1) {
            NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
            // Passes the dismiss type straight through as the request type to cancel; other types
            // leave requests running.
            networkManager.cancelRequests(type);
        }
    }

}
