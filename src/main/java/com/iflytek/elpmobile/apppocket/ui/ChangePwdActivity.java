/*
 * Changes the password of an account that signs in with a login name: it checks the three fields
 * in order, sends the change using the login name stored in preferences, and on success updates
 * both the encrypted password preference and the saved account row for that name.
 */
package com.iflytek.elpmobile.apppocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.db.AccountStore;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

/**
 * 修改密码（账号密码登录）：原密码、新密码与确认；成功后更新保存的密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * A 5-character password such as "abcde" is rejected; "abcdef" passes.
     */
    private static final int MIN_LENGTH = 6;

    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;

    /**
     * Lets other screens open this one without building the Intent themselves.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangePwdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("修改密码");
        headView.setRightViewVisibility(View.GONE);
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View rightButton, View rightText) {
            }
        });
        oldPwdEdit = (EditText) findViewById(R.id.edit_old_pwd);
        newPwdEdit = (EditText) findViewById(R.id.edit_new_pwd);
        confirmPwdEdit = (EditText) findViewById(R.id.edit_confirm_pwd);
        findViewById(R.id.btn_change_pwd_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Passwords are not trimmed, so spaces count toward the length and must match exactly in
        // the confirmation.
        String oldPwd = oldPwdEdit.getText().toString();
        final String newPwd = newPwdEdit.getText().toString();
        // Checks run in order and only the first failure is shown; an empty original and a short
        // new password together show just the first message.
        if (TextUtils.isEmpty(oldPwd)) {
            CustomToast.show(this, "请输入原密码", 2000);
        } else if (newPwd.length() < MIN_LENGTH) {
            CustomToast.show(this, "新密码至少" + MIN_LENGTH + "位", 2000);
        } else if (!newPwd.equals(confirmPwdEdit.getText().toString())) {
            CustomToast.show(this, "两次输入的新密码不一致", 2000);
        } else {
            // The login name is read from the "key_StudentNumber" preference with an empty
            // default; it is final so the callback can save the account under it.
            final String loginName = PreferenceUtils.getString("key_StudentNumber", "");
            mLoadingDialog.showLoading("正在修改...");
            AppEngine.getInstance().getNetworkManager().modifyPassword(this, loginName, oldPwd, newPwd,
                    new HttpClient.RequestCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            mLoadingDialog.hideLoading();
                            // The preference receives jniEncryptPwd's result, while AccountStore
                            // receives the plain new password and always the ZX login type.
                            PreferenceUtils.putString("key_StudentPwd", PackageUtils.jniEncryptPwd(newPwd));
                            ((AccountStore) AppEngine.getInstance().getDBManager().getTable("userpwd"))
                                    .saveAccount(loginName, newPwd, LoginType.ZX.getValue());
                            CustomToast.show(ChangePwdActivity.this, "密码修改成功", 2000);
                            finish();
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                            // The fields keep their text, so the user can correct them and submit
                            // again.
                            mLoadingDialog.hideLoading();
                            CustomToast.show(ChangePwdActivity.this, errorMsg, 2000);
                        }
                    });
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }
}
