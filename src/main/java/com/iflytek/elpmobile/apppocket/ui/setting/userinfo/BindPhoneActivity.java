/*
 * Binds a mobile number to the signed-in student account in two steps: request an SMS code, then
 * submit the phone and the code. The get-code button is disabled and grayed while a request is
 * pending, and after a successful send a 60-second SmsCountDownTimer keeps it disabled until it
 * restores it. Binding checks both inputs with InputCheckUtils. On success it updates the cached
 * student's mobile, reports the result to analytics, messages SettingActivity (which shows the new number) and
 * closes the screen. onDestroy cancels the timer and the requests registered with this activity.
 */
package com.iflytek.elpmobile.apppocket.ui.setting.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.community.helper.ActionHelper;
import com.iflytek.elpmobile.apppocket.ui.setting.view.SettingActivity;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.TopTitleView;
import com.iflytek.elpmobile.framework.utils.CountDownHelper;
import com.iflytek.elpmobile.framework.utils.InputCheckUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private HeadView headView;
    private TopTitleView titleView;
    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private TextView getSmsButton;
    private TextView bindButton;
    /**
     * One timer serves every code request; initView creates it with 60000 ms in total and 1000 ms
     * steps.
     */
    private SmsCountDownTimer countDownTimer;

    public static void start(Context context) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initView();
    }

    private void initView() {
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setLeftIcon(R.drawable.icon_return_cancel);
        titleView = (TopTitleView) findViewById(R.id.top_title_view);
        titleView.setTitle("绑定手机");

        phoneEdit = (EditText) findViewById(R.id.edit_tel);
        smsCodeEdit = (EditText) findViewById(R.id.edit_sms_code);
        getSmsButton = (TextView) findViewById(R.id.btn_get_sms);
        bindButton = (TextView) findViewById(R.id.btn_bind);
        getSmsButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        // 1000 * 60 gives 60000 ms, so the countdown lasts one minute and ticks each second.
        countDownTimer = new SmsCountDownTimer(getSmsButton, 1000 * 60, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_sms:
                // Hides the keyboard before validating and sending.
                ActionHelper.hideKeyboard(this);
                requestSmsCode();
                break;
            case R.id.btn_bind:
                bindPhone();
                break;
            default:
                break;
        }
    }

    private void requestSmsCode() {
        String phone = phoneEdit.getText().toString().trim();
        // An invalid number sends no request and leaves the button clickable.
        if (InputCheckUtils.checkPhone(this, phone)) {
            sendSmsCode(phone);
        } else {
            getSmsButton.setClickable(true);
        }
    }

    private void bindPhone() {
        String phone = phoneEdit.getText().toString().trim();
        // The phone is checked first, then the code; the network call runs only when both checks
        // pass.
        if (InputCheckUtils.checkPhone(this, phone)) {
            String code = smsCodeEdit.getText().toString().trim();
            if (InputCheckUtils.checkSmsCode(this, code)) {
                bindPhoneWithCode(phone, code);
            }
        }
    }

    private void sendSmsCode(final String phone) {
        // The button is disabled and grayed before the request, so repeated taps send nothing
        // until the callback.
        getSmsButton.setText("正在获取...");
        getSmsButton.setClickable(false);
        getSmsButton.setBackgroundResource(R.drawable.bg_gray_conner_10px);
        AppEngine.getInstance().getNetworkManager().getAuthCode(this, phone, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // The countdown starts only after the server accepts the request; a failure
                // restores the button at once.
                countDownTimer.start();
                CustomToast.show(BindPhoneActivity.this, "验证码已经发送至\n    " + phone, 1);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                getSmsButton.setText("获取短信码");
                getSmsButton.setClickable(true);
                getSmsButton.setBackgroundResource(R.drawable.bg_green_conner_10px);
                CustomToast.show(BindPhoneActivity.this, message, 2000);
            }
        });
    }

    private void bindPhoneWithCode(final String phone, final String code) {
        // Requires student info; without it the method returns before the loading dialog is shown.
        if (UserManager.getInstance() == null || UserManager.getInstance().getStudentInfo() == null) {
            return;
        }
        mLoadingDialog.showLoading("正在处理中…");
        AppEngine.getInstance().getNetworkManager().bindPhone(this,
                phone, code, new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        reportBindStatus("success");

                        mLoadingDialog.hideLoading();
                        // The local mobile is updated only when the phone is non-empty and student
                        // info is still present when the callback runs.
                        if (!TextUtils.isEmpty(phone) && UserManager.getInstance().getStudentInfo() != null) {
                            UserManager.getInstance().getStudentInfo().getUserInfo().setMobile(phone);
                        }
                        CustomToast.show(BindPhoneActivity.this, "绑定成功", 2000);
                        // A Message with what 10005 goes to SettingActivity before this
                        // screen finishes.
                        Message message = Message.obtain();
                        message.what = 10005;
                        AppEngine.getInstance().getFrameworkManager().sendMessage(SettingActivity.class, message);
                        finish();
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        mLoadingDialog.hideLoading();

                        reportBindStatus("failed");

                        CustomToast.show(BindPhoneActivity.this, message, 2000);
                    }
                });
    }

    /**
     * Sends one analytics event under the HOME module, with "status" set to "success" or "failed".
     */
    private void reportBindStatus(String status) {
        Map<String, String> properties = new HashMap<>();
        properties.put("status", status);
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1027", properties);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Cancels requests registered with this activity, giving the user-cancel reason.
        AppEngine.getInstance().getNetworkManager().cancelRequests(BindPhoneActivity.this, false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one after a successful bind, uses this bottom exit animation
        // instead of the default.
        this.overridePendingTransition(R.anim.activity_bottom_silent, R.anim.activity_bottom_out);
    }

    /**
     * Controls the get-code button while the countdown runs.
     */
    private class SmsCountDownTimer extends CountDownHelper {
        private TextView button;

        public SmsCountDownTimer(TextView button, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setClickable(false);
            // Integer division of the remaining milliseconds; for example, 45800 shows "45秒后重新获取".
            button.setText(millisUntilFinished / 1000 + "秒后重新获取");
            button.setBackgroundResource(R.drawable.bg_gray_conner_10px);
        }

        @Override
        public void onFinish() {
            // At the end it restores the same text, clickability and green background that
            // onFailed in sendSmsCode sets.
            button.setText("获取短信码");
            button.setClickable(true);
            button.setBackgroundResource(R.drawable.bg_green_conner_10px);
        }
    }

}
