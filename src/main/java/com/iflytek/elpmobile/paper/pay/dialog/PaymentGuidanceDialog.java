/*
 * Tells a user without the needed VIP level that the feature belongs to a VIP package and leads
 * to the cashier. builder takes the source tag passed on to PaymentActivity; the silver and gold
 * buttons open the basic or the full package (index 0 or 1) and the ZXB button the whole product
 * page. Each button first calls the listener set for it, if any. The basic button shows only for
 * schools that sell the basic package, the full-package button only where that is sold.
 */
package com.iflytek.elpmobile.paper.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.utils.CommonUserInfo;

public class PaymentGuidanceDialog extends Dialog implements View.OnClickListener {

    public interface OnCloseButtonClickListener {
        void onCloseButtonClick();
    }

    public interface OnSilverPayButtonClickListener {
        void onSilverPayButtonClick();
    }

    public interface OnGoldPayButtonClickListener {
        void onGoldPayButtonClick();
    }

    public interface OnZXBPayButtonClickListener {
        void onZXBPayButtonClick();
    }

    private final Context mContext;
    private String mFrom = "FROM_UNKNOWN";
    private OnCloseButtonClickListener mCloseListener;
    private OnSilverPayButtonClickListener mSilverListener;
    private OnGoldPayButtonClickListener mGoldListener;
    private OnZXBPayButtonClickListener mZxbListener;

    public PaymentGuidanceDialog(Context context) {
        super(context, AppResources.style.MyDialog);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.Layout.paper_payment_guidance_dialog);
        findViewById(AppResources.Id.btn_close).setOnClickListener(this);
        findViewById(AppResources.Id.btn_silver_pay).setOnClickListener(this);
        findViewById(AppResources.Id.btn_gold_pay).setOnClickListener(this);
        findViewById(AppResources.Id.btn_zxb_pay).setOnClickListener(this);
    }

    public PaymentGuidanceDialog builder(String from) {
        mFrom = from;
        findViewById(AppResources.Id.btn_silver_pay).setVisibility(CommonUserInfo.isSilverSchool() ? View.VISIBLE : View.GONE);
        findViewById(AppResources.Id.btn_gold_pay).setVisibility(CommonUserInfo.isGoldSchool() ? View.VISIBLE : View.GONE);
        return this;
    }

    public PaymentGuidanceDialog setOnClosePayButtonClickListener(OnCloseButtonClickListener listener) {
        mCloseListener = listener;
        return this;
    }

    public PaymentGuidanceDialog setOnSilverPayButtonClickListener(OnSilverPayButtonClickListener listener) {
        mSilverListener = listener;
        return this;
    }

    public PaymentGuidanceDialog setOnGoldPayButtonClickListener(OnGoldPayButtonClickListener listener) {
        mGoldListener = listener;
        return this;
    }

    public PaymentGuidanceDialog setOnZXBPayButtonClickListener(OnZXBPayButtonClickListener listener) {
        mZxbListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.btn_close) {
            if (mCloseListener != null) {
                mCloseListener.onCloseButtonClick();
            }
        } else if (id == AppResources.Id.btn_silver_pay) {
            if (mSilverListener != null) {
                mSilverListener.onSilverPayButtonClick();
            }
            PaymentActivity.launch(mContext, mFrom, 0);
        } else if (id == AppResources.Id.btn_gold_pay) {
            if (mGoldListener != null) {
                mGoldListener.onGoldPayButtonClick();
            }
            PaymentActivity.launch(mContext, mFrom, 1);
        } else if (id == AppResources.Id.btn_zxb_pay) {
            if (mZxbListener != null) {
                mZxbListener.onZXBPayButtonClick();
            }
            PaymentActivity.launch(mContext, mFrom);
        }
        dismiss();
    }
}
