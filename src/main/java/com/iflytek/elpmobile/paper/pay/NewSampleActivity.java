/*
 * Shows the sample pages of a VIP package (NewSampleFragment, an H5 page) for the package type
 * ("365" full, "120" basic) and the feature the user tapped.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;

public class NewSampleActivity extends BaseFragmentActivity {

    /**
     * Both values go in as string extras and are handed on unchanged to the fragment. A null value
     * arrives there as null.
     */
    public static void launch(Context context, String type, String tagName) {
        Intent intent = new Intent(context, NewSampleActivity.class);
        intent.putExtra("SAMPLE_TYPE", type);
        intent.putExtra("SAMPLE_TAG_NAME", tagName);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(AppResources.Layout.paper_activity_fragment_container);
        // On recreation, the FragmentManager restores the fragment with its arguments, so adding
        // it again would put a second copy in the container.
        if (savedInstanceState == null) {
            NewSampleFragment fragment = new NewSampleFragment();
            Bundle args = new Bundle();
            // The extras are copied into the fragment's arguments, which the restored fragment
            // keeps after recreation.
            args.putString("SAMPLE_TYPE", getIntent().getStringExtra("SAMPLE_TYPE"));
            args.putString("SAMPLE_TAG_NAME", getIntent().getStringExtra("SAMPLE_TAG_NAME"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(AppResources.Id.fragment_container, fragment).commit();
        }
    }

    @Override
    public boolean onMessage(Message message) {
        // Handles no messages.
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
