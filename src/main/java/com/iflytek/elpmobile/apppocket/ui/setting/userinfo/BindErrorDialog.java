/*
 * Shows a centered, title-less dialog that reports the mobile number an account is already bound
 * to. The constructor does all view setup, so a caller only needs showBoundMobile, which fills the
 * text and shows the dialog; tapping outside dismisses it.
 */
package com.iflytek.elpmobile.apppocket.ui.setting.userinfo;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.R;

public class BindErrorDialog extends Dialog {
    private View contentView;
    private Context context;
    private TextView mobileText;

    public BindErrorDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the window layout set below decides its size.
        contentView = LayoutInflater.from(context).inflate(R.layout.bind_error_dialog, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams attributes = window.getAttributes();
        // With CENTER gravity, a y of -70 moves the dialog up by that many pixels from the middle.
        attributes.y = -70;
        window.setAttributes(attributes);


        mobileText = (TextView) contentView.findViewById(R.id.txt_bind_mobile);
    }

    public void showBoundMobile(String mobile) {
        mobileText.setText("绑定账号：" + mobile);
        show();
    }
}
