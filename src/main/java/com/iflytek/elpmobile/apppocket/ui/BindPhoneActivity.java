/*
 * Binds a phone number to the signed-in account in two steps: the user requests an SMS code, then
 * submits the phone and the code. Both buttons share one click handler that validates the phone
 * first. A successful bind writes the number into the cached student or parent info, sends a
 * message to SettingActivity, and, when an origin extra came with the intent, continues to
 * BindChildActivity carrying the same origin. A 60-second countdown keeps the code button disabled
 * once a code has been sent.
 */
package com.iflytek.elpmobile.apppocket.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.setting.userinfo.BindChildActivity;
import com.iflytek.elpmobile.apppocket.ui.setting.view.SettingActivity;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.TopTitleView;
import com.iflytek.elpmobile.framework.utils.CountDownHelper;
import com.iflytek.elpmobile.framework.utils.InputCheckUtils;

/**
 * 绑定手机（家长绑定学生前须先绑定手机）。带origin进入时，绑定成功后继续去绑定学生
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    protected HeadView headView;
    protected TopTitleView titleView;
    protected EditText phoneEdit;
    private EditText smsCodeEdit;
    private TextView getSmsButton;
    private CountDownHelper countDownTimer;
    /**
     * Null or empty means the screen just closes after binding; any non-empty value is forwarded
     * unchanged to BindChildActivity.
     */
    private String origin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        origin = getIntent().getStringExtra(BindChildActivity.ORIGIN_KEY);
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View rightButton, View rightText) {
            }
        });
        titleView = (TopTitleView) findViewById(R.id.top_title_view);
        titleView.setTitle("绑定手机");
        phoneEdit = (EditText) findViewById(R.id.edit_tel);
        smsCodeEdit = (EditText) findViewById(R.id.edit_sms_code);
        getSmsButton = (TextView) findViewById(R.id.btn_get_sms);
        getSmsButton.setOnClickListener(this);
        findViewById(R.id.btn_bind).setOnClickListener(this);
        // Runs 60 000 ms with a tick every 1 000 ms; onTick uses integer division, so 45 300 ms
        // left shows 45.
        countDownTimer = new CountDownHelper(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Re-disabling on every tick keeps the button inert for the whole countdown.
                getSmsButton.setClickable(false);
                getSmsButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                getSmsButton.setText("获取短信码");
                getSmsButton.setClickable(true);
            }
        };
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEdit.getText().toString().trim();
        // The phone check runs for both buttons; if it fails, neither the code request nor the
        // bind request is sent.
        if (!InputCheckUtils.checkPhone(this, phone)) {
            return;
        }
        // Any view other than the code button is treated as the bind button; only these two views
        // register this listener.
        if (v.getId() == R.id.btn_get_sms) {
            sendSmsCode(phone);
        } else {
            String code = smsCodeEdit.getText().toString().trim();
            if (InputCheckUtils.checkSmsCode(this, code)) {
                bindPhone(phone, code);
            }
        }
    }

    private void sendSmsCode(final String phone) {
        // Disabled before the request so repeated taps cannot send duplicate code requests; it
        // becomes clickable again on failure or when the countdown finishes.
        getSmsButton.setClickable(false);
        AppEngine.getInstance().getNetworkManager().getAuthCode(this, phone, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // The countdown starts only after the server accepts the request, not when the
                // button is tapped.
                countDownTimer.start();
                CustomToast.show(BindPhoneActivity.this, "验证码已经发送至\n    " + phone, 2000);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                getSmsButton.setClickable(true);
                CustomToast.show(BindPhoneActivity.this, message, 2000);
            }
        });
    }

    private void bindPhone(final String phone, String code) {
        mLoadingDialog.showLoading("正在处理中…");
        AppEngine.getInstance().getNetworkManager().bindPhone(this, phone, code, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                mLoadingDialog.hideLoading();
                // Updates the cached user in memory so other screens see the new number; a
                // non-student whose parent info is null is left untouched.
                if (UserManager.getInstance().isStudent()) {
                    UserManager.getInstance().getStudentInfo().getUserInfo().setMobile(phone);
                } else if (UserManager.getInstance().getParentInfo() != null) {
                    UserManager.getInstance().getParentInfo().getUserInfo().setMobile(phone);
                }
                CustomToast.show(BindPhoneActivity.this, "绑定成功", 2000);
                Message message = Message.obtain();
                message.what = 10005;
                // Sent before any follow-up screen opens, so SettingActivity is notified in both
                // cases.
                AppEngine.getInstance().getFrameworkManager().sendMessage(SettingActivity.class, message);
                // With an origin the flow continues to child binding, handing the same origin
                // along.
                if (!TextUtils.isEmpty(origin)) {
                    Intent intent = new Intent(BindPhoneActivity.this, BindChildActivity.class);
                    intent.putExtra(BindChildActivity.ORIGIN_KEY, origin);
                    startActivity(intent);
                }
                // Closes this screen in both cases, so going back from BindChildActivity does not
                // return here.
                finish();
            }

            @Override
            public void onFailed(int errorCode, String message) {
                mLoadingDialog.hideLoading();
                CustomToast.show(BindPhoneActivity.this, message, 2000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the button after the screen is gone.
        countDownTimer.cancel();
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }
}
