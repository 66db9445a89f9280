/*
 * The VIP introduction page (NewVipIntroduceFragment). launch takes the source tag ("Jump_From")
 * or the caller's intent, whose extras are passed on.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;

public class VipIntroduceActivity extends BaseFragmentActivity {

    /**
     * Without a source tag, the page is told the user came from "FROM_UNKNOWN".
     */
    public static void launch(Context context) {
        launch(context, "FROM_UNKNOWN");
    }

    public static void launch(Context context, String from) {
        Intent intent = new Intent();
        intent.putExtra("Jump_From", from);
        launch(context, intent);
    }

    /**
     * The caller's intent is copied, so setting the class and flags here leaves the caller's
     * object unchanged. A null intent starts the page with no extras.
     */
    public static void launch(Context context, Intent intent) {
        Intent launchIntent = intent != null ? new Intent(intent) : new Intent();
        launchIntent.setClass(context, VipIntroduceActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launchIntent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(AppResources.Layout.paper_activity_fragment_container);
        // After the activity is recreated, the fragment manager restores the fragment itself, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            NewVipIntroduceFragment fragment = new NewVipIntroduceFragment();
            // Every launch extra, e.g. "Jump_From", becomes a fragment argument, and "showHead" is
            // then forced to true.
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            args.putBoolean("showHead", true);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(AppResources.Id.fragment_container, fragment).commit();
        }
    }

    @Override
    public boolean onMessage(Message message) {
        // Returning false reports that no message is handled here.
        return false;
    }

    @Override
    public void onFragmentMessage(int messageId, Object... params) {
    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }
}
