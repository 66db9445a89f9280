/*
 * Hosts the pocket home screen. The static starters build an intent that may carry a "from" tag,
 * and onCreateActivity adds one PocketMainTabFragment that receives that tag. onDestroyActivity
 * shuts down the log client when the app-wide eListenAndSpeaking flag is set, and statistics see
 * the page as "kdkt_home".
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.PageStatistics;
import com.iflytek.elpmobile.framework.independent.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.main.PocketMainTabFragment;

import java.util.Map;

public class PocketMainActivity extends BaseFragmentActivity implements PageStatistics {

    public static void start(Context context) {
        // Passing null means no "from" extra is put on the intent.
        startWithFrom(context,null);
    }

    public static void startWithFrom(Context context,String from){
        Intent intent = new Intent(context,PocketMainActivity.class);
        // A null or empty tag is left off the intent, so the fragment later reads null from
        // getStringExtra.
        if(!TextUtils.isEmpty(from)){
            intent.putExtra("from",from);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle bundle) {
        setContentView(PocketResources.Layout.activity_pocket_main3);

        addMainFragment();
    }

    private void addMainFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The fragment gets true plus the launching tag, which is null when the activity was
        // opened via start().
        final PocketMainTabFragment mainFragment = PocketMainTabFragment.newInstance(true,getIntent().getStringExtra("from"));
        ft.replace(PocketResources.Id.fl_content, mainFragment);
        // Allows the commit even after the activity state was saved; in that case the transaction
        // may be lost instead of throwing.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onDestroyActivity() {
        // Only when eListenAndSpeaking is set does leaving this page also exit the shared
        // LogInfoClient.
        if(BaseApplicationLike.eListenAndSpeaking){
            LogInfoClient.getInstance().exit();
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onFragmentMessage(int i, Object... objects) {

    }

    @Override
    public String getPageName() {
        return "kdkt_home";
    }

    public Map<String, String> getPageParams() {
        // No extra statistics parameters are reported for this page.
        return null;
    }
}
