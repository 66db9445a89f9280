/*
 * Shows a voucher popup. The constructor builds the window, loads the background and wires the
 * close button. setVoucherInfo then fills in the title, expiry date and price, and either shows a
 * "see" link or schedules an automatic close. A private Handler that holds the dialog only weakly
 * delivers that delayed close. The overridden dismiss() removes any pending close before closing,
 * so every path out clears the timer. setVoucherInfo must run after the constructor, because it
 * looks up views in the content view set there.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.model.VoucherInfo;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;

import java.lang.ref.WeakReference;

public class VoucherDialog extends Dialog {

    private static final int MSG_DISMISS_DIALOG = 200;

    /**
     * Keeps only a weak reference, so a queued delayed message does not keep a discarded dialog
     * reachable; if the dialog is gone the message is ignored.
     */
    private static final class MyHandler extends Handler {
        private WeakReference<VoucherDialog> mVoucherDialog;

        MyHandler(VoucherDialog dialog) {
            this.mVoucherDialog = new WeakReference<VoucherDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            VoucherDialog dialog = this.mVoucherDialog.get();
            if (dialog == null) {
                return;
            }
            switch (msg.what) {
                case MSG_DISMISS_DIALOG:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    private MyHandler mMyHandler;

    public VoucherDialog(Context context) {
        super(context, PocketResources.style.TransparentAlertDlgStyle);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(PocketResources.style.PocketDialogWindowAnim);
        setContentView(PocketResources.layout.dialog_pocket_voucher_layout);
        DefaultImageLoader.loadBackground(getContext(), findViewById(PocketResources.id.ll_voucher_detail_container),
                PocketResources.drawablrRes2.p_v_price_bg);
        findViewById(PocketResources.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCancelable(true);
        // The back key closes the dialog, but taps outside it do not.
        setCanceledOnTouchOutside(false);
        // The no-argument Handler binds to the current thread's Looper, so the dialog must be
        // built on a thread that has one, normally the main thread.
        mMyHandler = new MyHandler(this);
    }

    /**
     * info must not be null. Each call without a link queues another delayed close.
     */
    public void setVoucherInfo(VoucherInfo info) {
        TextView time = (TextView) findViewById(PocketResources.id.tv_voucher_time);
        TextView price = (TextView) findViewById(PocketResources.id.tv_voucher_price);
        TextView title = (TextView) findViewById(PocketResources.id.txt_title);
        if (!TextUtils.isEmpty(info.getToastTitle())) {
            title.setText(info.getToastTitle());
        }
        time.setText(getContext().getString(PocketResources.string.str_pocket_voucher_time, DateTimeUtils.formatDate(info.getEndTime(),
                DateTimeUtils.DateFormater.DD.getValue())));
        // Reduction price is stored in cents
        int p = (int) (info.getReductionPrice() * 1.0f / 100);
        // The cents are truncated, not rounded; for example 1999 becomes 19.99f and prints as 19.
        price.setText(String.format("%d", p));
        // One-digit amounts keep the layout's text size. Two digits (e.g. 5000 cents → 50) shrink
        // to px50, and three or more (e.g. 15000 → 150) shrink to px30 and also set a px15 top
        // margin.
        if (p >= 10 && p < 100) {
            price.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources()
                    .getDimensionPixelSize(PocketResources.dimen.px50));
        } else if (p >= 100) {
            price.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources()
                    .getDimensionPixelSize(PocketResources.dimen.px30));
            View priceContainer = findViewById(PocketResources.id.rl_price_container);
            ViewGroup.LayoutParams layoutParams = priceContainer.getLayoutParams();
            // The top margin is applied only when the parent's layout params support margins;
            // otherwise only the font shrinks.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) layoutParams;
                mp.setMargins(mp.leftMargin, getContext().getResources().getDimensionPixelOffset(PocketResources.dimen.px15),
                        mp.rightMargin, mp.bottomMargin);
                priceContainer.setLayoutParams(mp);
            }
        }
        final TextView see = (TextView) findViewById(PocketResources.id.txt_see);
        if (!TextUtils.isEmpty(info.getLinkUrl())) {
            see.setVisibility(View.VISIBLE);
            // The URL is kept in the view's tag and read back in the click handler.
            see.setTag(info.getLinkUrl());
            see.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PocketCourseDetailActivity.launch(getContext(), null,
                            v.getTag().toString());
                    StatisticsUtils.onVoucherSeeClick();
                    dismiss();
                }
            });
        } else {
            // Without a link the dialog closes itself after five seconds
            mMyHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 5000);
            see.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // Clears a pending automatic close, so a manual close (close button, back key or link
        // click) leaves no stale message queued.
        mMyHandler.removeMessages(MSG_DISMISS_DIALOG);
        super.dismiss();
    }

}
