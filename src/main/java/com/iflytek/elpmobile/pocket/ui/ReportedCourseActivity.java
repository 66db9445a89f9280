/*
 * Screen listing the user's enrolled courses as swipeable tabs. initViews builds two fixed tabs,
 * waiting (type 0) and attended (type 1), plus a package tab (type 2) when PocketConfigManager
 * allows it, and hands the list to ReportedCoursePagerAdapter. Each tab carries the FROM_OTHER
 * flag from the launching intent, so fragments know how the screen was reached. Message 3004
 * received here is passed on to ReportedCourseFragment instances through MessageDispatcher.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.manager.MessageDispatcher;
import com.iflytek.elpmobile.pocket.manager.PocketConfigManager;
import com.iflytek.elpmobile.pocket.ui.adapter.ReportedCoursePagerAdapter;
import com.iflytek.elpmobile.pocket.ui.fragment.ReportedCourseFragment;
import com.iflytek.elpmobile.pocket.ui.model.ReportedCourseTab;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 已报课程（我的课程）
 */
public class ReportedCourseActivity extends BaseFragmentActivity {

    public static final String IS_ATTEND = "is_attend";
    public static final String FROM_OTHER = "from_other"; //是否是其他页面跳转过来
    public static final String TYPE_KEY = "type_key";
    public static final String POSITION_TYPE = "position_type";

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private ReportedCoursePagerAdapter pagerAdapter;

    /**
     * Both launchers ignore a null context; this one leaves FROM_OTHER absent, which initViews
     * reads as false.
     */
    public static final void launch(Context cxt){
        if(cxt != null){
            Intent _intent = new Intent();
            _intent.setClass(cxt, ReportedCourseActivity.class);
            cxt.startActivity(_intent);
        }
    }

    /**
     * Marks the entry as coming from another page; the flag is copied into every tab model.
     */
    public static final void launchFromOther(Context cxt){
        if(cxt != null){
            Intent _intent = new Intent();
            _intent.putExtra(FROM_OTHER,true);
            _intent.setClass(cxt, ReportedCourseActivity.class);
            cxt.startActivity(_intent);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(PocketResources.Layout.activity_pocket_new_reported_course);
        initViews();
    }

    private void initViews(){
        //Head
        ((TextView)findViewById(PocketResources.Id.txt_head_title)).setText(PocketResources.Strings.str_pocket_my_course_already_entered);
        findViewById(PocketResources.Id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //Tab
        tabStrip= (PagerSlidingTabStrip)findViewById(PocketResources.Id.pst_tab);
        // The strip is styled before setViewPager binds it to the pager below.
        ToastUtils.setupTabStrip(tabStrip);
        viewPager= (ViewPager)findViewById(PocketResources.Id.vp_sub_content);
        List<ReportedCourseTab> tabList = new ArrayList<>();
        //待上课
        ReportedCourseTab waitTab = new ReportedCourseTab();
        // The same intent flag is read for each tab, so all tabs always agree on FROM_OTHER.
        waitTab.setFromOther(getIntent().getBooleanExtra(FROM_OTHER,false));
        waitTab.setTitle(getString(PocketResources.Strings.str_pocket_tab_stay_on_course));
        waitTab.setType(0);
        tabList.add(waitTab);
        //已上课
        ReportedCourseTab attendTab = new ReportedCourseTab();
        attendTab.setFromOther(getIntent().getBooleanExtra(FROM_OTHER,false));
        attendTab.setTitle(getString(PocketResources.Strings.str_pocket_tab_already_attended_course));
        attendTab.setType(1);
        tabList.add(attendTab);

        //套餐课程
        if(PocketConfigManager.getInstance().needShowCoursePackageTab()){
            ReportedCourseTab packTab = new ReportedCourseTab();
            packTab.setFromOther(getIntent().getBooleanExtra(FROM_OTHER,false));
            packTab.setTitle(getString(PocketResources.Strings.str_p_package_course_txt));
            packTab.setType(2);
            tabList.add(packTab);
        }

        pagerAdapter=new ReportedCoursePagerAdapter(this,getSupportFragmentManager());
        pagerAdapter.setTabList(tabList);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The limit equals the tab count, e.g. 3 with the package tab, which is at least as many
        // neighbours as any tab has, so no tab fragment is destroyed while swiping between tabs.
        viewPager.setOffscreenPageLimit(tabList.size());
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
    public boolean onMessage(Message message) {
        // Reports true only for 3004, after forwarding it; a null message or any other code
        // returns false.
        boolean isHandled = false;
        if(message != null){
            switch (message.what){
                case 3004:
                    MessageDispatcher.getInstance().sendMessage(ReportedCourseFragment.class, message);
                    isHandled = true;
                    break;
            }
        }
        return isHandled;
    }

    @Override
    public void onFragmentMessage(int what, Object... param) {

    }

}
