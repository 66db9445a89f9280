/*
 * The practice center: recommended exercise sets by subject (RecommendPracticeFragment) and
 * knowledge-point practice by book (KnowledgePointPracticeFragment), one tab each.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.KnowledgePointPracticeFragment;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.RecommendPracticeFragment;

public class PracticeActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Each fragment is created on the first showing of its tab and then kept. Switching tabs hides
     * and shows them rather than recreating them.
     */
    private Fragment recommendFragment;
    private Fragment knowledgeFragment;
    private TextView recommendTab;
    private TextView knowledgeTab;

    /**
     * The new-task flag is needed only when the caller is not an Activity, such as an application
     * context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PracticeActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(AppResources.Layout.paper_activity_practice);
        findViewById(AppResources.Id.head_left_view).setOnClickListener(this);
        recommendTab = (TextView) findViewById(AppResources.Id.tab_recommend);
        knowledgeTab = (TextView) findViewById(AppResources.Id.tab_knowledge);
        recommendTab.setOnClickListener(this);
        knowledgeTab.setOnClickListener(this);
        // After recreation, the fragment manager restores the fragments it had added. Finding them
        // by tag reuses them, so showTab does not add a second copy to the container.
        recommendFragment = getSupportFragmentManager().findFragmentByTag("recommend");
        knowledgeFragment = getSupportFragmentManager().findFragmentByTag("knowledge");
        // The recommend tab is shown first.
        showTab(true);
    }

    /**
     * Marks the chosen tab selected and shows its fragment in one transaction. The fragment is
     * added under its tag the first time, and the other fragment is hidden if it exists. For
     * example, the first call with false adds "knowledge" and hides the recommend fragment.
     */
    private void showTab(boolean recommend) {
        recommendTab.setSelected(recommend);
        knowledgeTab.setSelected(!recommend);
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (recommend) {
            if (recommendFragment == null) {
                recommendFragment = new RecommendPracticeFragment();
                ft.add(AppResources.Id.fragment_container, recommendFragment, "recommend");
            }
            ft.show(recommendFragment);
            if (knowledgeFragment != null) {
                ft.hide(knowledgeFragment);
            }
        } else {
            if (knowledgeFragment == null) {
                knowledgeFragment = new KnowledgePointPracticeFragment();
                ft.add(AppResources.Id.fragment_container, knowledgeFragment, "knowledge");
            }
            ft.show(knowledgeFragment);
            if (recommendFragment != null) {
                ft.hide(recommendFragment);
            }
        }
        // Committing with state loss allowed keeps a tab click that arrives after the state was
        // saved from throwing. The price is that such a switch may not survive a restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.head_left_view) {
            finish();
        } else if (id == AppResources.Id.tab_recommend) {
            showTab(true);
        } else if (id == AppResources.Id.tab_knowledge) {
            showTab(false);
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
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }
}
