/*
 * Hosts four tab fragments in one container and switches between them by showing the checked tab's
 * fragment and hiding the other three, so the radio group's checked id decides what is visible. On
 * create it asks the plugin router to load its config, builds the tabs, then opens any activity
 * whose class name came in the launch intent, and later intents go down the same path. Bus
 * messages either finish the screen or reset the VIP state and rebuild all tabs, so the tabs are
 * always replaced as a full set and never updated one by one.
 */
package com.iflytek.elpmobile.apppocket.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioGroup;

import java.util.List;

import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.main.CommunityFragment;
import com.iflytek.elpmobile.apppocket.ui.main.HomeFragment;
import com.iflytek.elpmobile.apppocket.ui.main.MineFragment;
import com.iflytek.elpmobile.apppocket.ui.main.ZxbFragment;
import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;

/**
 * 主界面：首页（各模块入口）、智学、社区、我的四个页签。
 * 打开时取智学模块的配置；消息22（已退出登录）时关闭；消息30（切换或解绑了学生）时清掉会员状态、重建各页签。
 * 带ACTIVITY_NAME启动时，再打开该类名的界面
 */
public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Extra key whose value is a fully qualified activity class name to open on top of this
     * screen.
     */
    public static final String ACTIVITY_NAME = "ACTIVITY_NAME";

    /**
     * Radio button ids in the same order as the fragments in tabs; showTab pairs them by index, so
     * the two arrays must keep the same order and length.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_zxb, R.id.tab_community, R.id.tab_mine};

    /**
     * Null until the first buildTabs call, then always four fragments in TAB_IDS order.
     */
    private Fragment[] tabs;
    private RadioGroup tabGroup;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        tabGroup = (RadioGroup) findViewById(R.id.main_tabs);
        tabGroup.setOnCheckedChangeListener(this);
        // 登录后取智学模块的配置（报告方式、陪伴学习地址、会员状态）
        EntryRouter router = PlugActivator.getInstance().getPlugin(4, EntryRouter.class);
        // The plugin may be absent, in which case config loading is skipped and the tabs are still
        // built.
        if (router != null) {
            router.loadConfig(this);
        }
        buildTabs();
        // Runs after buildTabs, so the named screen opens above a main screen that is already
        // built.
        openNamedActivity(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent instead of the one that first created
        // the activity.
        setIntent(intent);
        openNamedActivity(intent);
    }

    private void openNamedActivity(Intent intent) {
        String name = intent.getStringExtra(ACTIVITY_NAME);
        if (!TextUtils.isEmpty(name)) {
            // The extra is removed before starting, so passing the same Intent object again finds
            // an empty name and opens nothing a second time.
            intent.removeExtra(ACTIVITY_NAME);
            startActivity(new Intent().setClassName(this, name));
        }
    }

    /**
     * 各页签的内容随当前用户（学生）而变，切换学生后整体重建
     */
    private void buildTabs() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // On a rebuild, the old fragments are removed in the same transaction that adds the new
        // ones, so the container never holds two sets.
        if (tabs != null) {
            for (Fragment f : tabs) {
                ft.remove(f);
            }
        } else {
            // On the first build after the activity is recreated, the manager may already hold
            // restored fragments in main_content; removing them stops stale copies from showing
            // under the new set. The list can contain null entries, hence the null check.
            List<Fragment> restored = getSupportFragmentManager().getFragments();
            if (restored != null) {
                for (Fragment f : restored) {
                    if (f != null && f.getId() == R.id.main_content) {
                        ft.remove(f);
                    }
                }
            }
        }
        tabs = new Fragment[]{new HomeFragment(), new ZxbFragment(), new CommunityFragment(), new MineFragment()};
        for (Fragment f : tabs) {
            ft.add(R.id.main_content, f);
        }
        // commitNow attaches the fragments at once, so showTab below can show or hide them;
        // allowing state loss lets a rebuild triggered by a message run after state has been
        // saved.
        ft.commitNowAllowingStateLoss();
        int checked = tabGroup.getCheckedRadioButtonId();
        // -1 means nothing is checked yet, which is the first start: check() fires
        // onCheckedChanged, which calls showTab. On a rebuild the id is already checked, and
        // checking it again would not fire a change, so showTab is called directly.
        if (checked == -1) {
            tabGroup.check(R.id.tab_home);
        } else {
            showTab(checked);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showTab(checkedId);
    }

    private void showTab(int checkedId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Example: checkedId tab_community matches index 2, so tabs[2] is shown and tabs 0, 1 and
        // 3 are hidden; an id not in TAB_IDS hides all four.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                ft.show(tabs[i]);
            } else {
                ft.hide(tabs[i]);
            }
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 22:
                // 已退出登录
                finish();
                return true;
            case 30:
                // 切换、绑定或解绑了学生：上一个学生的会员状态作废
                UserConfig.getInstance().getVipInfo().restPaperVipConfig();
                // The VIP reset runs first, so the rebuilt tabs are created after the previous
                // student's state is cleared.
                buildTabs();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onFragmentMessage(int messageId, Object... params) {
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
}
