/*
 * Activity announcing a reward, either a cash voucher or a trial-membership ticket, chosen by
 * which extra the launching Intent carries. loadData fills the matching card and texts and makes
 * that card visible while the other is INVISIBLE. The confirm button later checks which card is
 * visible to choose between activating the trial and opening the payment screen. With neither
 * extra, the activity finishes at once.
 */
package com.iflytek.elpmobile.paper.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.model.paper.ChildTrialInfo;
import com.iflytek.elpmobile.framework.model.paper.CouponInfo;
import com.iflytek.elpmobile.paper.pay.NewTrialVipActivity;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;

public class CouponDialog extends Activity {

    private TextView mTitle;
    private TextView mTip;
    private TextView mRibbonText;
    private Button mOKButton;
    private View mCloseButton;

    private DialogCouponCard mDialogCouponCard;
    private DialogTrialCard mDialogTrialCard;

    private ChildTrialInfo mChildTrialInfo;

    public static final void launch(Context context) {
        launch(context, new Intent());
    }

    /**
     * Callers put the reward in an extra named "voucher" (a CouponInfo) or "trial" (a
     * ChildTrialInfo), read back as Serializable.
     */
    public static final void launch(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        intent.setClass(context, CouponDialog.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before loadData, because the setters write into the views it looks up.
        initView();
        loadData();
    }

    private void loadData() {
        Intent intent = getIntent();
        // "voucher" is checked first, so an Intent carrying both extras shows only the coupon.
        if (intent.hasExtra("voucher")) {
            setCouponInfo((CouponInfo) intent.getSerializableExtra("voucher"));
        } else if (intent.hasExtra("trial")) {
            setTrialInfo((ChildTrialInfo) intent.getSerializableExtra("trial"));
        } else {
            // Without either extra there is nothing to show, so the screen closes immediately.
            finish();
        }
    }


    private void initView() {
        setContentView(AppResources.Layout.paper_layout_coupon_dialog);

        mTitle = (TextView) findViewById(AppResources.Id.coupon_dialog_title);
        mTip = (TextView) findViewById(AppResources.Id.coupon_dialog_tip);
        mRibbonText = (TextView) findViewById(AppResources.Id.coupon_dialog_ribbon_text);
        mOKButton = (Button) findViewById(AppResources.Id.coupon_dialog_btn);
        mCloseButton = findViewById(AppResources.Id.coupon_dialog_close_btn);
        mDialogCouponCard = (DialogCouponCard) findViewById(AppResources.Id.coupon_dialog_coupon_card);
        mDialogTrialCard = (DialogTrialCard) findViewById(AppResources.Id.coupon_dialog_trial_card);

        mOKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible card records which branch loadData took. mChildTrialInfo is assigned
                // only on the trial branch, which is the only branch that makes the trial card
                // visible.
                if (mDialogTrialCard.getVisibility() == View.VISIBLE) {
                    NewTrialVipActivity.launchTrialAndActivate(CouponDialog.this, "FROM_COUPON_DIALOG", mChildTrialInfo);
                } else {
                    // The 0 is passed to PaymentActivity unchanged.
                    PaymentActivity.launch(CouponDialog.this, "FROM_COUPON_DIALOG", 0);
                }
                // The dialog closes after either action.
                finish();
            }
        });
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setCouponInfo(CouponInfo couponInfo) {
        mDialogCouponCard.setCouponInfo(couponInfo);
        mDialogCouponCard.setVisibility(View.VISIBLE);
        // INVISIBLE, not GONE, keeps the hidden card's space in the layout.
        mDialogTrialCard.setVisibility(View.INVISIBLE);
        mTitle.setText("深度分析考试报告，无法查看？\n快加入VIP会员，尊享专属特权");
        // The ribbon shows the voucher amount from account; the trial branch shows the effective
        // duration instead.
        mRibbonText.setText("恭喜你，获得" + couponInfo.account + "元VIP代金券");
        mTip.setText("加入VIP直接抵用现金");
        mOKButton.setText("立即加入VIP");
    }

    private void setTrialInfo(ChildTrialInfo childTrialInfo) {
        mChildTrialInfo = childTrialInfo;
        mDialogTrialCard.setChildTrialInfo(mChildTrialInfo);
        mDialogTrialCard.setVisibility(View.VISIBLE);
        mDialogCouponCard.setVisibility(View.INVISIBLE);
        mTitle.setText("深度分析考试报告，无法查看？\n快激活体验会员，特权免费享");
        mRibbonText.setText("恭喜你，获得" + mChildTrialInfo.getEffectiveDuration() + "天体验券");
        mTip.setText("激活即可免费成为特权会员");
        mOKButton.setText("立即激活");
    }

}
