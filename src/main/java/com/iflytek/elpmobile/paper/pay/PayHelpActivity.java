/*
 * Shows a help page for buying VIP membership, opened either after a failed payment or as general
 * payment help. The launch mode travels in the intent as an enum extra and decides which sections
 * are visible and which analytics events fire. onCreate reads the intent before inflating and
 * binding views, so view setup can depend on the mode. From this page the user can dial customer
 * service, submit a phone number to the server, or, in failure mode, return to payment. onDestroy
 * cancels network requests under a key derived from this instance.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.ValidateUtils;
import com.iflytek.elpmobile.framework.utils.log.AppLogUtils;
import com.iflytek.elpmobile.framework.utils.PhoneUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;


public class PayHelpActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PayHelpActivity";

    private static final String INTENT_LAUNCH_FOR = "INTENT_LAUNCH_FOR";

    /**
     * As an enum it is Serializable, so it can be put into the intent extras and read back with
     * getSerializableExtra.
     */
    private enum LaunchFor {
        PayFailed,
        PayHelp,
    }

    private LaunchFor mLaunchFor;
    private String mPayType;
    private String mPayMoney;

    /**
     * Both the header text and the dial action read this one field.
     */
    private String mCustomerSurvicePhoneNum = "400-555-0100";

    private HeadView mHeadView;

    private View mPayFailedBanner;
    private View mPayFailedSeparator;

    private TextView mCustomerSurvicePhoneNumTxt;
    private View mDialCustomerServicePhoneBtn;

    private EditText mUserPhoneNum;
    private View mUpdateUserPhoneNumBtn;

    private TextView mRepayAmount;
    private View mRepayBtn;

    private View mRepayContainer;
    private View mRepayBg;

    /**
     * A null context falls back to the app's current context. The new-task flag allows starting
     * from a context that is not an activity. Clear-top with single-top reuses an existing
     * instance at the top of the stack instead of stacking another one.
     */
    public static void launchForPayFailed(Context context, String payType, String payMoney) {
        if (context == null) {
            context = AppController.getInstance().getCurrentContext();
        }

        Intent intent = new Intent(context, PayHelpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(INTENT_LAUNCH_FOR, LaunchFor.PayFailed);
        intent.putExtra("payType", payType);
        intent.putExtra("payMoney", payMoney);
        context.startActivity(intent);
    }

    /**
     * Adds no intent flags and no payment extras, and uses the context exactly as given.
     */
    public static void launchForPayHelp(Context context) {
        Intent intent = new Intent(context, PayHelpActivity.class);
        intent.putExtra(INTENT_LAUNCH_FOR, LaunchFor.PayHelp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntentInfos();
        setContentView(AppResources.Layout.paper_pay_help_activity);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cancel key is this instance's hash code as a string; for example, a hash of 12345
        // gives the key "12345". The cancellation is marked with the user-cancel reason.
        PaperEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(this.hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    /**
     * Without an intent, the mode falls back to PayHelp. An intent without the extra leaves
     * mLaunchFor null: no show event is logged, the payment extras are not read, and initView
     * hides the failure sections. Type and amount are read only in failure mode, where the intent
     * is known to be non-null.
     */
    private void initIntentInfos() {
        Intent intent = getIntent();
        if (intent == null) {
            Log.e(TAG, "getIntent() is null");
            mLaunchFor = LaunchFor.PayHelp;
        } else {
            if (intent.hasExtra(INTENT_LAUNCH_FOR)) {
                mLaunchFor = (LaunchFor) intent.getSerializableExtra(INTENT_LAUNCH_FOR);
            }
        }
        if (mLaunchFor == LaunchFor.PayHelp) {
            AppLogUtils.PayLog.onPayHelpShown(this);
        } else if (mLaunchFor == LaunchFor.PayFailed) {
            mPayType = intent.getStringExtra("payType");
            mPayMoney = intent.getStringExtra("payMoney");
            AppLogUtils.PayLog.onPayFailedShown(this, mPayType);
        }
    }

    private void initView() {
        mHeadView = (HeadView) findViewById(AppResources.Id.pay_help_head_view);

        mPayFailedBanner = findViewById(AppResources.Id.pay_failed_banner);
        mPayFailedSeparator = findViewById(AppResources.Id.pay_failed_separator);

        mCustomerSurvicePhoneNumTxt = (TextView) findViewById(AppResources.Id.pay_customer_survice_phone_num_txt);
        mDialCustomerServicePhoneBtn = findViewById(AppResources.Id.pay_phone_call);

        mUserPhoneNum = (EditText) findViewById(AppResources.Id.user_phone_num);
        mUpdateUserPhoneNumBtn = findViewById(AppResources.Id.pay_update_phone_num);

        mRepayAmount = (TextView) findViewById(AppResources.Id.repay_amount);
        mRepayBtn = findViewById(AppResources.Id.btn_repay);

        mRepayContainer = findViewById(AppResources.Id.repay_container);
        mRepayBg = findViewById(AppResources.Id.repay_bg);

        mHeadView.setTitle("开通VIP会员");

        mHeadView.setRightViewVisibility(View.GONE);
        mHeadView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftViewClick() {
                PayHelpActivity.this.finish();
            }

            @Override
            public void onRightViewClick(View leftSecondTouchView, View rightSecondTouchView) {
            }
        });

        mCustomerSurvicePhoneNumTxt.setText("客服电话：" + mCustomerSurvicePhoneNum);
        mDialCustomerServicePhoneBtn.setOnClickListener(this);

        mUpdateUserPhoneNumBtn.setOnClickListener(this);

        mRepayBtn.setOnClickListener(this);

        // The amount is shown exactly as received, after a yuan sign; for example, a payMoney of
        // "30" displays as ￥30.
        if (mLaunchFor == LaunchFor.PayFailed) {
            setPayFailedStatus(true);

            mRepayAmount.setText("￥" + mPayMoney);
        } else {
            setPayFailedStatus(false);
        }
    }

    /**
     * The banner, separator, repay container and its background are toggled together, so all four
     * always share one visibility.
     */
    private void setPayFailedStatus(boolean isPayFailed) {
        if (isPayFailed) {
            mPayFailedBanner.setVisibility(View.VISIBLE);
            mPayFailedSeparator.setVisibility(View.VISIBLE);

            mRepayContainer.setVisibility(View.VISIBLE);
            mRepayBg.setVisibility(View.VISIBLE);
        } else {
            mPayFailedBanner.setVisibility(View.GONE);
            mPayFailedSeparator.setVisibility(View.GONE);

            mRepayContainer.setVisibility(View.GONE);
            mRepayBg.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on view id. Which analytics event fires for dialing and for phone submission
     * depends on the mode; with a null mode no event is logged, but the action still runs.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.pay_phone_call) {
            if (mLaunchFor == LaunchFor.PayHelp) {
                AppLogUtils.PayLog.onPayHelpDialClick(this);
            } else if (mLaunchFor == LaunchFor.PayFailed) {
                AppLogUtils.PayLog.onPayFailedDialClick(this);
            }
            PhoneUtils.dial(PayHelpActivity.this, mCustomerSurvicePhoneNum);
        } else if (id == AppResources.Id.pay_update_phone_num) {
            // Empty input and input that fails the mobile-number check each get their own toast
            // and stop there. Only valid input is logged, shows the loading dialog and is
            // submitted.
            String userPhoneNum = mUserPhoneNum.getText().toString();
            if (TextUtils.isEmpty(userPhoneNum)) {
                CustomToast.show(this, "请填写您的手机号", 0);
            } else if (!ValidateUtils.isMobileNumber(userPhoneNum)) {
                CustomToast.show(this, "请填写正确的手机号", 0);
            } else {
                if (mLaunchFor == LaunchFor.PayHelp) {
                    AppLogUtils.PayLog.onPayHelpSubmitPhoneClick(this);
                } else if (mLaunchFor == LaunchFor.PayFailed) {
                    AppLogUtils.PayLog.onPayFailedSubmitPhoneClick(this);
                }

                mLoadingDialog.showLoading("正在上传~");
                submitVip(userPhoneNum);
            }
        } else if (id == AppResources.Id.btn_repay) {
            // Logs the pay type, which is null in help mode, then opens payment with a source
            // label and closes this page.
            AppLogUtils.PayLog.onRepayClick(this, mPayType);
            PaymentActivity.launch(this, "支付失败界面");
            finish();
        }
    }

    /**
     * Both callbacks stop the loading dialog started in onClick before showing a toast, so the
     * spinner ends whether the upload succeeds or fails.
     */
    private void submitVip(String userPhoneNum) {
        PaperEngine.getInstance().getNetworkManager().submitVipFeedback(this, userPhoneNum, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.d(TAG, "submitVip onSuccess: " + result);
                mLoadingDialog.hideLoading();
                CustomToast.show(PayHelpActivity.this, "上传成功", 0);
            }

            @Override
            public void onFailed(int error, String msg) {
                Log.e(TAG, "submitVip onFailed: " + error + " " + msg);
                mLoadingDialog.hideLoading();
                CustomToast.show(PayHelpActivity.this, "网络异常，上传失败", 1);
            }
        });
    }
}
