/*
 * The special-practice guide for accounts that can't practise themselves (parents): the page of
 * GuideSpecialPraticeFragment under a title bar.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.GuideSpecialPraticeFragment;

/**
 * Activity that wraps GuideSpecialPraticeFragment under a titled container, with a back button
 * that finishes it.
 */
public class GuideSpecialPraticeActivity extends BaseFragmentActivity {

    /**
     * Starts the page with no extras, so the fragment receives no arguments.
     */
    public static void launchGuideSpecialPraticeActivity(Context context) {
        context.startActivity(new Intent(context, GuideSpecialPraticeActivity.class));
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(AppResources.Layout.paper_activity_titled_container);
        ((TextView) findViewById(AppResources.Id.head_title)).setText("专项练习");
        findViewById(AppResources.Id.head_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment is added only on a fresh start. After a recreation the fragment manager
        // restores it, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(AppResources.Id.fragment_container, new GuideSpecialPraticeFragment()).commit();
        }
    }

    @Override
    public boolean onMessage(Message message) {
        // Returns false because this activity handles no messages.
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
