/*
 * Reminds that the child's membership is about to end (flag 0) or has ended (flag 1), with a
 * button to renew in the cashier ("FROM_RENEWAL_VIP").
 */
package com.iflytek.elpmobile.paper.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

/**
 * A dialog built in two steps: the constructor sets up the window and layout, then builder fills
 * in the text and wires the buttons. builder must therefore run before show.
 */
public class RenewalVipDialog extends Dialog {

    /**
     * Kept so the renew button can start PaymentActivity with the same context the dialog was
     * created with.
     */
    private final Context mContext;

    public RenewalVipDialog(Context context) {
        super(context, AppResources.style.MyDialog);
        mContext = context;
        // requestWindowFeature has to come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.Layout.paper_renewal_vip_dialog);
    }

    /**
     * flag 0 picks the "about to expire" sentence and any other value the "has expired" one, both
     * after the child's name; childId is not used here. Returns this for chaining, e.g. new
     * RenewalVipDialog(ctx).builder(1, name, id).show().
     */
    public RenewalVipDialog builder(int flag, String name, String childId) {
        ((TextView) findViewById(AppResources.Id.message)).setText(
                name + (flag == 0 ? "的知学宝会员即将到期，续费后可继续使用全部功能" : "的知学宝会员已经到期，续费后可继续使用全部功能"));
        findViewById(AppResources.Id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(AppResources.Id.btn_repay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the cashier opens, so it is not left over the new
                // screen.
                dismiss();
                PaymentActivity.launch(mContext, "FROM_RENEWAL_VIP");
            }
        });
        return this;
    }
}
