/*
 * Shows the user's course list: the activity sets the header title, hides the right header image,
 * and places a MyCourseMvpFragment into the fl_content container when it is created. The back
 * button finishes the activity, and the framework hooks and message handler are left empty.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.mycourse.MyCourseMvpFragment;

public class MyCourseListActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Does nothing for a null context.
     */
    public static void launch(Context context) {
        if (context != null) {
            Intent it = new Intent();
            it.setClass(context, MyCourseListActivity.class);
            context.startActivity(it);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_my_course_list);

        findViewById(PocketResources.Id.img_head_right_img).setVisibility(View.GONE);
        findViewById(PocketResources.Id.img_head_back).setOnClickListener(this);

        TextView title = (TextView) findViewById(PocketResources.Id.txt_head_title);
        title.setText(PocketResources.StringRes.str_pocket_my_course_title);

        if (savedInstanceState == null) {
            addFragment();
        }
    }

    /**
     * A new fragment is added on every call, and onCreate calls this only when the activity is
     * created without saved state.
     */
    private void addFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        MyCourseMvpFragment mcFragment = new MyCourseMvpFragment();
        ft.add(PocketResources.Id.fl_content, mcFragment);
        // Unlike commit, this does not throw if the state has already been saved, but the
        // transaction can then be lost.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == PocketResources.Id.img_head_back) {
            finish();
        }
    }

    @Override
    public boolean onMessage(Message msgObj) {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle arg0) {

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

    @Override
    public void onFragmentMessage(int what, Object... objects) {

    }
}
