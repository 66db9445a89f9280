/*
 * Shows a discount course list for one subject and grade inside a single fragment. start packs the
 * course group's type and title, the subject and the grade code into the Intent. onCreateActivity
 * reads them back and adds a CoupletDiscountSubjectFragment built from them. The header title is
 * set to the group title, and the subject code is recorded for statistics. The other lifecycle and
 * message hooks do nothing.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.fragment.CoupletDiscountSubjectFragment;
import com.iflytek.elpmobile.pocket.ui.model.CourseGroupInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;

public class CoupletDiscountActivity extends BaseFragmentActivity {

    /**
     * Returns silently when context is null. info must not be null, because its densityType and
     * title are read directly. subjectInfo must be Serializable so it can be stored as an extra.
     */
    public static final void start(Context context, CourseGroupInfo info,SubjectInfo subjectInfo, String gradeCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("type", info.densityType);
        intent.putExtra("title", info.title);
        intent.putExtra("subjectInfo", subjectInfo);
        intent.putExtra("gradeCode", gradeCode);
        intent.setClass(context, CoupletDiscountActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onCreateActivity(Bundle bundle) {
        setContentView(PocketResources.Layout.activity_pocket_couplet_discount);

        findViewById(PocketResources.Id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initFragment();
    }

    private void initFragment() {
        Intent intent = getIntent();
        // A missing type extra falls back to 0.
        int type = intent.getIntExtra("type", 0);
        String title = intent.getStringExtra("title");
        SubjectInfo subjectInfo= (SubjectInfo) intent.getSerializableExtra("subjectInfo");
        String gradeCode = intent.getStringExtra("gradeCode");

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The fragment gets the values through its constructor, which keeps them in its arguments. The
        // bundle passed to onCreateActivity is not consulted, and on every creation the fragment
        // replaces any restored one in the container.
        Fragment fragment = new CoupletDiscountSubjectFragment(type,subjectInfo,gradeCode);
        ft.replace(PocketResources.Id.fl_content, fragment);
        // commitAllowingStateLoss commits even if the activity state has already been saved,
        // instead of throwing.
        ft.commitAllowingStateLoss();

        TextView mTitle = (TextView) findViewById(PocketResources.Id.txt_head_title);
        mTitle.setText(title);
        // The statistics call is skipped when no subject was passed.
        if (subjectInfo != null) {
            StatisticsUtils.recordSubjectCode(subjectInfo.getCode());
        }
    }

    /**
     * No messages are handled here; false is returned for all of them.
     */
    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onFragmentMessage(int id, Object... params) {

    }
}
