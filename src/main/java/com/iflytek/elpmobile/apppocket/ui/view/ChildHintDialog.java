/*
 * Shows a fixed hint about student accounts in a dialog with no title. The dialog closes from its
 * button or from a touch outside.
 */
package com.iflytek.elpmobile.apppocket.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.R;

/**
 * 提示学生账号从哪里获得
 */
public class ChildHintDialog extends Dialog {

    /**
     * @param type 0：学生账号的提示
     */
    public ChildHintDialog(Context context, int type) {
        super(context, R.style.MyDialog);
        // Window features have to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.child_hint_dialog);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.txt_hint)).setText(context.getString(R.string.str_child_account_hint));
        findViewById(R.id.btn_i_konw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
