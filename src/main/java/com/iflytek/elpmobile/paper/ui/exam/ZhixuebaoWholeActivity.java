/*
 * Hosts one fragment that shows score analysis, study improvement or the VIP introduction, chosen
 * by an int extra that the static launchers put under KEY. Each launcher first checks a hide flag
 * in the user's tab config and does nothing at all when that section is hidden; otherwise it logs
 * and starts the activity. On creation the index is handed to the fragment through its arguments,
 * and messages with certain codes are relayed to that fragment. The pause and resume hooks pair
 * the page-analytics start and end, and destroy cancels requests tagged with this activity's hash
 * code.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.utils.log.AppLogUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.utils.analytics.AnalyticsUtils;
import com.umeng.analytics.MobclickAgent;

public class ZhixuebaoWholeActivity extends BaseFragmentActivity {
    private ZhixuebaoWholeFragment zhixuebaoWholeFragment;
    /**
     * Stays 0, which is SCORE_ANALYSIS, when the intent carries no extras.
     */
    private int index = 0;  //选中序号
    private static final String KEY = "extra_key";
    private static final int SCORE_ANALYSIS = 0; // 学情分析;
    private static final int IMPROVE_STUDY = 1; // 提升学习;
    public static final int VIP_INTRO = 2; // vip介绍;

    public static final String FROM_PAY = "from_pay";

    /**
     * Only this launcher also logs through AnalyticsUtils as well as AppLogUtils.
     */
    public static void launchZhixuebaoWholeActivityScoreAnalysis(Context context) {

        if (!UserConfig.getInstance().getTabConfigInfo().isHideScoreAnalysis()) {
            AppLogUtils.ZhixuebaoLog.logScoreAnalysis(context);
            AnalyticsUtils.Zhixuebao.logScoreAnalysis(context);

            Intent intent = new Intent(context, ZhixuebaoWholeActivity.class);
            intent.putExtra(KEY, SCORE_ANALYSIS);
            context.startActivity(intent);
        }
    }

    public static void launchZhixuebaoWholeActivityImproveStudy(Context context) {
        if (!UserConfig.getInstance().getTabConfigInfo().isHideLearningResource()) {
            AppLogUtils.ZhixuebaoLog.logImproveStudy(context);
            Intent intent = new Intent(context, ZhixuebaoWholeActivity.class);
            intent.putExtra(KEY, IMPROVE_STUDY);
            context.startActivity(intent);
        }
    }

    /**
     * The caller's jump_from value travels under the extra "Jump_From", separate from the section
     * index.
     */
    public static void launchZhixuebaoWholeActivityVipIntroduce(Context context, String jump_from) {
        if (!UserConfig.getInstance().getTabConfigInfo().isHideMyZhiXueBao()) {
            AppLogUtils.ZhixuebaoLog.logVipIntroduce(context,"");
            Intent intent = new Intent(context, ZhixuebaoWholeActivity.class);
            intent.putExtra("Jump_From", jump_from);
            intent.putExtra(KEY, VIP_INTRO);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(AppResources.Layout.paper_activity_zhi_xue_bao_whole);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            index = intent.getExtras().getInt(KEY);
        }

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up first; a new one is added only when none exists, which prevents a second copy being
        // stacked in the container.
        zhixuebaoWholeFragment = (ZhixuebaoWholeFragment) fm.findFragmentById(AppResources.Id.id_fragment_container);
        if (zhixuebaoWholeFragment == null) {
            Bundle info = new Bundle();
            info.putInt(KEY, index);
            zhixuebaoWholeFragment = new ZhixuebaoWholeFragment();
            zhixuebaoWholeFragment.setArguments(info);
            fm.beginTransaction().add(AppResources.Id.id_fragment_container, zhixuebaoWholeFragment).commit();
        }
    }


    @Override
    public void onDestroyActivity() {
        // The tag is the hash code as a decimal string, for example 12345 becomes "12345", so only
        // requests filed under this instance's tag are cancelled.
        PaperEngine.getInstance().getNetworkManager().cancelRequests(hashCode() + "", false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onPauseActivity() {
        // The page end is recorded before the session pause, as the existing note requires, so the
        // page duration is closed inside the session.
        MobclickAgent.onPageEnd("ZhixuebaoWholeActivity"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResumeActivity() {
        MobclickAgent.onPageStart("ZhixuebaoWholeActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onFragmentMessage(int type, Object... params) {

    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onMessage(Message message) {
        // Codes 30, 31 and 32 all trigger the same child refresh; 34 updates views for a VIP state
        // change; 35 and 43 pass data on; any other code is ignored.
        switch (message.what) {
            case 30:
            case 31:
            case 32:
                if (zhixuebaoWholeFragment != null) {
                    zhixuebaoWholeFragment.childChanged();
                }
                break;
            case 34:
                if (zhixuebaoWholeFragment != null) {
                    zhixuebaoWholeFragment.whenVipStateChangeUpdateViews();
                }
                break;
            case 35:
                if (zhixuebaoWholeFragment != null) {
                    // For code 35, message.obj must be non-null, because its string form is passed
                    // as the flag.
                    String single = message.obj.toString();
                    zhixuebaoWholeFragment.examScoreAnalysisFragmentSetSingleFlag(single);
                }
                break;
            case 43:
                if (zhixuebaoWholeFragment != null) {
                    zhixuebaoWholeFragment.onMessageMsg(message);
                }
                break;
            case 4000:
                // Codes 43 and 4000 hand the whole message to the fragment so it can read what and
                // obj itself.
                zhixuebaoWholeFragment.onMessageMsg(message);
                break;
        }
        // Returns true for every message, including codes that no case handles.
        return true;
    }


}
