/*
 * Hosts GetTrialFragment in its container and offers two entry points. launch opens this screen,
 * while launchTrialAndActivate opens PaymentActivity with the jump source and the child's trial
 * info. When the activity is destroyed, network requests tagged with its hash code are cancelled.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.model.paper.ChildTrialInfo;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.paper.engine.PaperEngine;

public class NewTrialVipActivity extends BaseFragmentActivity {
    public static final String INTENT_JUMP_FROM = "INTENT_JUMP_FROM";
    private static final String INTENT_TRIAL_INFO_ACTIVATE = "INTENT_TRIAL_INFO_ACTIVATE";

    public static void launch(Context context) {
        if (context != null) {
            Intent i = new Intent(context, NewTrialVipActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance and drops the screens above
            // it, instead of stacking a second copy.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(i);
        }
    }

    public static void launchTrialAndActivate(Context context, String jumpFrom, ChildTrialInfo childTrialInfo) {
        // Nothing starts when the tab config hides that section. The extras use this class's key
        // constants.
        if (!UserConfig.getInstance().getTabConfigInfo().isHideMyZhiXueBao()) {
            Intent intent = new Intent(context, PaymentActivity.class);
            intent.putExtra(INTENT_JUMP_FROM, jumpFrom);
            intent.putExtra(INTENT_TRIAL_INFO_ACTIVATE, childTrialInfo);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.layout_activity_new_trial);
        initView();
    }

    private void initView() {
        GetTrialFragment fragment = new GetTrialFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace clears whatever the container already holds, so committing again on re-creation
        // leaves a single fragment tagged "TrialFragment".
        ft.replace(AppResources.Id.new_trial_container, fragment, "TrialFragment");
        ft.setCustomAnimations(AppResources.Anim.window_back_in_anim, AppResources.Anim.window_back_out_anim);
        ft.commit();
    }

    @Override
    public void onFragmentMessage(int what, Object... objs) {
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
    }

    /**
     * Cancels with a user reason only the requests issued under this instance's
     * String.valueOf(hashCode()) tag.
     */
    @Override
    public void onDestroyActivity() {
        // 取消本页面发起的网络请求
        PaperEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }

}
