/*
 * Reuses the bind-phone screen with its own title and a hint that names the current number passed
 * in through start().
 */
package com.iflytek.elpmobile.apppocket.ui.telnumber.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.elpmobile.apppocket.ui.BindPhoneActivity;

/**
 * 更换绑定的手机号：显示当前号码，验证新号码后改绑
 */
public class ChangePhoneActivity extends BindPhoneActivity {
    private static final String EXTRA_PHONE = "phoneNum";

    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These inherited views are used only after super.onCreate. If the extra is missing, the
        // hint contains the text null.
        titleView.setTitle("更换手机号");
        phoneEdit.setHint("当前手机号 " + getIntent().getStringExtra(EXTRA_PHONE) + "，请输入新手机号");
    }
}
