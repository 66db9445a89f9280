/*
 * The VIP cashier screen. launch opens the product page (PaymentProductFragment) for a source
 * tag and optionally a wanted level (0 the basic, 1 the full package); launchCashier opens the
 * payment of an order the server already made (PaymentSubmitOrderFragment); an intent carrying a
 * trial ticket ("INTENT_TRIAL_INFO_ACTIVATE") opens its activation (GetTrialFragment). The page
 * on top can take the Back key through a FragmentBackListener.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.pay.paymentfragment.PaymentProductFragment;
import com.iflytek.elpmobile.paper.pay.paymentfragment.PaymentSubmitOrderFragment;

public class PaymentActivity extends BaseFragmentActivity {

    /**
     * 会员类型：基础套餐(silver)、学霸套餐(gold)
     */
    public enum VIP_TYPE {
        silver,
        gold
    }

    /**
     * 页面自己处理返回键
     */
    public interface FragmentBackListener {
        void onBackForward();
    }

    /**
     * These keys name both the intent extras and the fragment arguments.
     */
    public static final String INTENT_JUMP_FROM = "INTENT_JUMP_FROM";
    public static final String INTENT_FRAGMENT_INDEX = "INTENT_FRAGMENT_INDEX";
    public static final String INTENT_TRIAL_INFO_ACTIVATE = "INTENT_TRIAL_INFO_ACTIVATE";
    /**
     * Private, because only launchCashier sets this flag.
     */
    private static final String INTENT_CASHIER = "INTENT_CASHIER";

    /**
     * Holds a single listener. A page that stops wanting Back must clear it with
     * setBackListener(null), otherwise Back keeps going to that page.
     */
    private FragmentBackListener mBackListener;

    public static void launch(Context context, String from) {
        // A level of -1 means no wanted level and is forwarded as is to the product page.
        launch(context, from, -1);
    }

    public static void launch(Context context, String from, int index) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(INTENT_JUMP_FROM, from);
        intent.putExtra(INTENT_FRAGMENT_INDEX, index);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 收银台：为已下的订单付款
     */
    public static void launchCashier(Context context, String proItemId, String money, String orderInfo,
                                     String from, String otherInfo) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(INTENT_CASHIER, true);
        intent.putExtra(INTENT_JUMP_FROM, from);
        intent.putExtra("proItemId", proItemId);
        intent.putExtra("money", money);
        intent.putExtra("orderInfo", orderInfo);
        intent.putExtra("otherInfo", otherInfo);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setBackListener(FragmentBackListener listener) {
        mBackListener = listener;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(AppResources.Layout.paper_activity_payment);
        // On recreation, the FragmentManager restores the page that was showing, so adding one
        // again would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        Bundle args = new Bundle();
        String from = intent.getStringExtra(INTENT_JUMP_FROM);
        // Every page gets a non-null source tag, "FROM_UNKNOWN" by default.
        args.putString(INTENT_JUMP_FROM, from == null ? "FROM_UNKNOWN" : from);
        Fragment fragment;
        // The trial check comes first, so an intent that carries both a ticket and the cashier
        // flag opens the activation.
        if (intent.hasExtra(INTENT_TRIAL_INFO_ACTIVATE)) {
            fragment = new GetTrialFragment();
            args.putSerializable(INTENT_TRIAL_INFO_ACTIVATE, intent.getSerializableExtra(INTENT_TRIAL_INFO_ACTIVATE));
        } else if (intent.getBooleanExtra(INTENT_CASHIER, false)) {
            fragment = new PaymentSubmitOrderFragment();
            args.putString("proItemId", intent.getStringExtra("proItemId"));
            args.putString("money", intent.getStringExtra("money"));
            args.putString("orderInfo", intent.getStringExtra("orderInfo"));
            args.putString("otherInfo", intent.getStringExtra("otherInfo"));
        } else {
            fragment = new PaymentProductFragment();
            // -1 when the intent was built without a level.
            args.putInt(INTENT_FRAGMENT_INDEX, intent.getIntExtra(INTENT_FRAGMENT_INDEX, -1));
        }
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(AppResources.Id.fragment_container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // A registered listener takes Back before the back stack does. Only with no listener and
        // an empty stack does the activity close.
        if (mBackListener != null) {
            mBackListener.onBackForward();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onFragmentMessage(int messageId, Object... params) {
    }

    @Override
    public void onDestroyActivity() {
        // Cancels the pending requests registered under this activity's hashCode string, so their
        // callbacks do not run on a closed screen.
        PaperEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }
}
