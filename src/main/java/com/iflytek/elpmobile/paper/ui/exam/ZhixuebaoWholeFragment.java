/*
 * Hosts the "知学宝" screen: a header plus up to three tabbed child fragments in a ViewPager, with an
 * optional customer-service icon, a one-time mask dialog, VIP-expiry and promotion labels, and a
 * reminder dot. onCreateView counts the enabled tabs first, then builds the header, dialogs and
 * adapter from that count. After that it starts a server-time request whose callback chooses the
 * label text. The tab count mShowTabCount is shared state: many view decisions test it for 1, 2 or
 * 3. Host messages in onMessageMsg, and visibility changes in onHiddenChanged, re-enter this setup
 * or forward work to child fragments.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.log.LogEvents;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.pay.NewVipIntroduceFragment;
import com.iflytek.elpmobile.paper.pay.RenewalVipDialog;
import com.iflytek.elpmobile.paper.ui.annoyingDialog.AnnoyingDialogsHelper;
import com.iflytek.elpmobile.paper.ui.exam.widget.MaskSobotDialog;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.LearningCenterFragment;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.LearningResourceClickRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.view.RemindModel;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.paper.widget.pagerSlidingTabStrip.TabStripHelper;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.log.AppLogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ZhixuebaoWholeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, RemindModel.OnRemindModelCallback{
    /**
     * Argument key that gives both the starting page index and the tab "type"; the "我的知学宝" tab is
     * built only when its value is 2.
     */
    private static final String KEY = "extra_key";
    public static final String TAG_NETWORK = "ZhixuebaoWholeFragment";
    public static final int HOUR = 3600000;
    public static final int MINUTE = 60000;

    /**
     * Length of 31 days in milliseconds, 2,678,400,000; isShowNearEnd compares server-time
     * differences against it.
     */
    private static final long MONTH = 60 * 60 * 24 * 31 *1000L;
    private static final long DAY = 60 * 60 *  24 *1000L;

    private int mIndex = 0;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ExamScoreAnalysisFragment examScoreAnalysisFragment;
    private RelativeLayout mLlBase;
    private TextView mVipEndTxt;
    private View view;

    private HeadView mHeadView;

    public static final String FROM_MAIN = "MainTabZXB";
    /**
     * True when the host passes FROM_MAIN; the back button is then hidden and the first dialog
     * flow waits for onHiddenChanged.
     */
    private boolean isFormMain = false;
    private ImageView mVolumeAlert;

    private RemindModel mRemindModel;
    /**
     * Set only in onHiddenChanged, so the mask is tried at most once through that path; every
     * later unhide starts the dialog flow instead.
     */
    private boolean hasShowSobot = false;
    private AnnoyingDialogsHelper mAnnoyingDialogsHelper;//弹窗帮助类

    //显示的TAB数量
    private int mShowTabCount = 0;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // A missing bundle or key leaves the defaults: not from main, index 0.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(FROM_MAIN)) {
            isFormMain = bundle.getBoolean(FROM_MAIN);
        }
        if (bundle != null && bundle.containsKey(KEY)) {
            mIndex = bundle.getInt(KEY);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated here, and this class overrides onCreateView directly. The order
        // matters: the count must exist before initViews builds the tabs.
        view = inflater.inflate(AppResources.Layout.paper_fragment_zhi_xue_bao_whole, container, false);
        initShowCount();
        setNewVolumeView();
        initViews();
        return view;
    }

    /**
     * Recomputes the count from scratch so that childChanged can call it again. Example: both
     * score analysis and learning center enabled, and KEY is 2 with the third tab enabled, gives
     * 3. If KEY is missing, the type is -1 and the count is at most 2.
     */
    private void initShowCount(){
        mShowTabCount = 0;
        if (!UserConfig.getInstance().getTabConfigInfo().isHideScoreAnalysis()) {//学情分析
            mShowTabCount += 1;
        }
        if (!UserConfig.getInstance().getTabConfigInfo().isHideLearningResource()) {//学习中心
            mShowTabCount += 1;
        }
        int type = -1;
        if (getArguments() != null) {
            type = getArguments().getInt(KEY, -1);
        }
        if (!UserConfig.getInstance().getTabConfigInfo().isHideMyZhiXueBao() && type == 2) {//我的知学宝

            mShowTabCount += 1;
        }
    }

    /**
     * 今日学习弹窗初始化（包括遮罩弹窗）
     *
     * @param showArrow 是否显示箭头
     */
    private void initMaskDialog(boolean showArrow) {

        try {
            String childId = CommonUserInfo.getInstance().getUserId();

            // The flag is per user, because the key ends with the user id. Once set, the mask is
            // skipped; the dialog flow then starts only when showArrow is true.
            if (PreferenceUtils.getBoolean(("PAPER_MASK_CONSOLE_ZXB" + childId), false)) { //已经显示过小胖蒙版
                //开启弹窗
                if (showArrow){
                    mAnnoyingDialogsHelper.startFlow(mIndex);
                }
                isShowGuideDialog = false;
            } else {//显示小胖蒙版
                showMaskDialog(childId);
            }

        } catch (CommonUserInfo.UserInfoException e) {
            // The exception is passed to this call and the method ends with no mask and no flow.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
    /**
     * Static, so it is shared by every instance. It is true while the mask is up, and reset when
     * the mask is clicked or was already seen.
     */
    public static boolean isShowGuideDialog = false;//蒙版是否显示

    //显示蒙版
    private void showMaskDialog(String childId) {
        // The seen-flag is stored right after show(), not on click, so the mask appears once per
        // user even if it is closed without a click.
        isShowGuideDialog = true;
       final MaskSobotDialog maskDialogView = new MaskSobotDialog(getActivity());

        maskDialogView.setImageListener(new MaskSobotDialog.ClickImageListener() {
            @Override
            public void clickImage() {
                // A click on the mask image opens customer service, then dismisses the mask and
                // only then starts the queued dialog flow.
                sobotMenuAction();
                maskDialogView.dismiss();
                mAnnoyingDialogsHelper.startFlow(mIndex);
                isShowGuideDialog = false;
            }
        });
        maskDialogView.show();
        PreferenceUtils.putBoolean(("PAPER_MASK_CONSOLE_ZXB" + childId), Boolean.valueOf(true));

    }

    //初始化页面
    private void initViews() {

        mHeadView = (HeadView) view.findViewById(AppResources.Id.head_view);
        mHeadView.setTitle("知学宝");
        mHeadView.setTitleTextColor(Color.parseColor("#000000"));
        //初始化弹窗帮助类
        mAnnoyingDialogsHelper = new AnnoyingDialogsHelper(getContext());
        isShowGuideDialog = false;

        // When customer service is shown and not launched from main, the flow starts from the mask
        // path. Without customer service it starts directly; from main it waits for
        // onHiddenChanged.
        if (isShowSobot()) {
            initHeadRightSobotView(mHeadView);

            if (!isFormMain) {//首次进应用，查看箭头显示结果监听接口

                isShowGuideDialog = true;
                initMaskDialog(true);

            }
        } else { //不显示机器人
            if (!isFormMain) {//首次进应用，开启弹窗
                mAnnoyingDialogsHelper.startFlow(mIndex);
            }
        }


        mHeadView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {

            @Override
            public void onLeftViewClick() {

                // The left button closes the whole host activity, not just this fragment.
                getActivity().finish();

            }

            @Override
            public void onRightViewClick(View rightView, View rightSubView) {
                if (isShowSobot()){
                    sobotMenuAction();
                }
            }

        });

        if (isFormMain){
            mHeadView.setLeftViewVisibility(View.GONE);
        }


        mLlBase = (RelativeLayout) view.findViewById(AppResources.Id.rl_pager_tab_strip);
        mVipEndTxt = (TextView) view.findViewById(AppResources.Id.vip_end_txt);

        mPagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(AppResources.Id.pager_tab_strip);
        TabStripHelper.setupStyle(mPagerSlidingTabStrip, getActivity());

        mVolumeAlert = (ImageView) view.findViewById(AppResources.Id.volume_alert_iv);

        mViewPager = (ViewPager) view.findViewById(AppResources.Id.exam_viewpager);
        // A limit of 2 keeps all three possible pages alive, so switching tabs does not recreate
        // them.
        mViewPager.setOffscreenPageLimit(2);
        initialize();

        // The request is sent on every setup; its callback sets mVipEndTxt, which must already be
        // found above.
        getSysTimeAndOpenDays();
        // The model is created last, so setNewVolumeView on the first onCreateView sees null and
        // sends no request; only later rebuilds through childChanged request reminders.
        mRemindModel = new RemindModel(getContext(), this);//气泡模块作用域需要设置为Fragment生命周期
    }

    /**
     * 给shead添加客服图标
     */
    private void initHeadRightSobotView(HeadView mHeadView) {
        if (mHeadView != null) {
            ImageView rightView = mHeadView.getRightImageView();
            ViewGroup.LayoutParams params = rightView.getLayoutParams();
            // Sizes the right icon to the px110 by px55 dimens with px15 right padding before
            // setting the image.
            params.height = getResources().getDimensionPixelOffset(AppResources.Dimen.px55);
            params.width = getResources().getDimensionPixelOffset(AppResources.Dimen.px110);
            rightView.setPadding(0,0,getResources().getDimensionPixelOffset(AppResources.Dimen.px15),0);
            rightView.setLayoutParams(params);
            mHeadView.setRightIcon(AppResources.Drawable2.icon_sobot);
        }
    }

    /**
     * 是否展示客服
     *
     * @return
     */
    private boolean isShowSobot() {
        // Needs both a non-ZhiKe channel and the server-side online-service switch.
        return !AppInfo.isZhiKeChannel() && isShowOnlineService();
    }

    private boolean isShowOnlineService() {
        return UserConfig.getInstance().isShowOnlineService();
    }

    private void sobotMenuAction() {
        AppLogUtils.Event.logOnlineServiceClick(mContext);

        // The static initialize runs before each new helper is built and started with the user's
        // first-config and skill-set id.
        SobotApiHelper.init(mContext);
        new SobotApiHelper(mContext).setDefaultInfo().setFirstConfig(UserConfig.getInstance().getSobotFirstConfig()).setSkillSet(UserConfig.getInstance().getSkillSetId(), null).start();
    }

    private void initialize() {


        int type = -1;
        if (getArguments() != null) {
            type = getArguments().getInt(KEY, -1);
        }

        // Titles are filled in the same order as the checks in initShowCount, so index never
        // passes the array length when config is unchanged between the two calls.
        String[] strs = new String[mShowTabCount];
        // With zero enabled tabs, no adapter, listener or tab strip is set up, and the pager stays
        // empty.
        if (strs.length == 0) {//如果显示数量为0，就不加载TAB

        } else {
            ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
            int index = 0;


            if (!UserConfig.getInstance().getTabConfigInfo().isHideScoreAnalysis()) {//学情分析
                examScoreAnalysisFragment = new ExamScoreAnalysisFragment();
                Bundle bundle = new Bundle();
                // Each child gets the same starting index under "INDEX".
                bundle.putInt("INDEX", mIndex);
                examScoreAnalysisFragment.setArguments(bundle);
                fragments.add(examScoreAnalysisFragment);
                strs[index] = "学情分析";
                index += 1;
            }

            if (!UserConfig.getInstance().getTabConfigInfo().isHideLearningResource()) {//学习中心
                LearningCenterFragment centerFragment = new LearningCenterFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("INDEX", mIndex);
                centerFragment.setArguments(bundle);
                fragments.add(centerFragment);
                strs[index] = "学习中心";
                index += 1;
            }


            if (!UserConfig.getInstance().getTabConfigInfo().isHideMyZhiXueBao() && type == 2) {//我的知学宝
                NewVipIntroduceFragment vipIntroduceFragment = new NewVipIntroduceFragment();

                Bundle bundle = new Bundle();
                bundle.putInt("INDEX", mIndex);
                vipIntroduceFragment.setArguments(bundle);
                fragments.add(vipIntroduceFragment);
                strs[index] = "我的知学宝";
            }

            // A single tab hides the whole tab-strip bar; two or three tabs show it.
            if (mShowTabCount == 1){
                mLlBase.setVisibility(View.GONE);
            }else {
                mLlBase.setVisibility(View.VISIBLE);
            }

            ZhixuebaoWholeAdapter fragmentAdapter = new ZhixuebaoWholeAdapter(getChildFragmentManager(), fragments, strs);
            mViewPager.setAdapter(fragmentAdapter);
            mViewPager.removeOnPageChangeListener(this);
            mViewPager.addOnPageChangeListener(this);
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            // mIndex comes from KEY. Example: KEY 2 with three tabs opens "我的知学宝"; KEY 2 with only
            // two tabs asks for a page past the last one.
            mViewPager.setCurrentItem(mIndex);

        }

    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
        // Cancels the server-time request sent under TAG_NETWORK so its callback does not run
        // after the fragment is destroyed.
        PaperEngine.getInstance().getNetworkManager().cancelRequests(TAG_NETWORK, false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void onPageSelected(int position) {
        // The current page is kept so that the dialog flow started later uses the tab the user is
        // on.
        mIndex = position;
        if (position == 1) {

            AppLogUtils.PageLog.logSecondTabSelected(getActivity());
        }
        if (position == 2) {
            AppLogUtils.PageLog.logThirdTabSelected(getActivity());
        }
        ZhixuebaoWholeAdapter fragmentPagerAdapter = (ZhixuebaoWholeAdapter) mViewPager.getAdapter();
        if (null == fragmentPagerAdapter) {
            return;
        }
        // The page log is chosen by the fragment type the adapter returns for the position, not by
        // the position itself.
        Fragment fragment = fragmentPagerAdapter.getItem(position);
        if(fragment instanceof ExamScoreAnalysisFragment){
            LogEvents.ActionLog.logScoreAnalysisPage(getActivity());
        }else if(fragment instanceof LearningCenterFragment){
            LogEvents.ActionLog.logImproveStudyPage(getActivity());
        }else if(fragment instanceof NewVipIntroduceFragment){
            LogEvents.ActionLog.logVipIntroducePage(getActivity(), "");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Re-runs the full setup on the already inflated view, replacing the helper, adapter and
     * remind model, so it picks up new tab config for the current child.
     */
    public void childChanged() {
        initShowCount();
        setNewVolumeView();
        initViews();

    }


    public void getSysTimeAndOpenDays() {
        String examId = "";
        try {
            // The value passed as examId is the child id; if reading it fails, an empty string is
            // sent.
            examId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        PaperEngine.getInstance().getNetworkManager().requestPayReminderWithTag(getContext(), examId, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                // Success parses the body as a JSON string. Expiry text is set first, then
                // setPromotionView runs, so the promotion text replaces it when both apply. A
                // parse error skips both.
                mLoadingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject((String) object);
                    long sysTime = jsonObject.optLong("sysTime");
                    int countDown = jsonObject.optInt("opendays");
                    isShowNearEnd(countDown, sysTime);
                    setPromotionView();
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                mLoadingDialog.dismiss();
                // On failure, only the promotion check runs, because there is no server time to
                // compare.
                setPromotionView();
            }
        }, TAG_NETWORK);


    }

    /**
     * 判断当前年级是否是高、初三
     */
    private boolean isGraduateGrade() {

        return CommonUserInfo.isGraduateGrade();
    }

    private void isShowNearEnd(int countDown, long sysTime) {

        String childId = "";

        try {
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        long end = CommonUserInfo.getVipEndTime();
        // Positive means the VIP has not ended yet. Example: 10 days left is 864,000,000, which is
        // at most MONTH, so the "即将到期" branch runs. Exactly 0 matches neither branch.
        long value = end - sysTime;

        if (value > 0 && value <= MONTH) {
            // The label is shown only when all three tabs exist, so the bar has room for it.
            if (mShowTabCount == 3) {
                mVipEndTxt.setText("即将到期！请续费");
                mVipEndTxt.setVisibility(View.VISIBLE);
            }

            // The key is the text "false" joined to the child id. It is set to true once per child
            // and only when not launched from main.
            boolean isShowDiloag = PreferenceUtils.getBoolean(("false" + childId), false);

            if (!isFormMain && !isShowDiloag) {
                PreferenceUtils.putBoolean(("false" + childId), Boolean.valueOf(true));
            }

        } else if (sysTime - end > 0) {

            // Expired more than MONTH ago sets no label, but the preference flag below is still
            // written.
            if ((sysTime - end) <= MONTH && mShowTabCount == 3) {
                mVipEndTxt.setText("已经到期！请续费");
                mVipEndTxt.setVisibility(View.VISIBLE);
            }
            boolean isShowDiloag = PreferenceUtils.getBoolean(("false" + childId), false);

            if (!isFormMain && !isShowDiloag) {
                PreferenceUtils.putBoolean(("false" + childId), Boolean.valueOf(true));
            }

        }
    }

    //显示续费VIP弹窗
    private void showRenewalVipDialog(int flag) {

        // Empty name and id are passed to the dialog builder if user info cannot be read.
        String name = "";
        String childId = "";
        try {
            name = CommonUserInfo.getInstance().getChildName();
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        new RenewalVipDialog(mContext).builder(flag, name, childId).show();
    }

    /**
     * 小气泡气泡
     */
    private void setPromotionView() {
        // The promotion label needs a non-graduating grade, the sales-logo switch and three tabs;
        // it overwrites any expiry text set just before.
        if (!isGraduateGrade() && UserConfig.getInstance().isShowVipSalesLOGO() && mShowTabCount == 3) {
            mVipEndTxt.setText("期末大促");
            mVipEndTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 气泡模块
     */
    private void setNewVolumeView() {
        // Does nothing until initViews has created the model, so only rebuilds request reminders.
        if (mRemindModel != null) {
            mRemindModel.requestRemind(getContext());
        }
    }

    public void volumeAlertSetGone() {
        if (mVolumeAlert != null) {
            // INVISIBLE keeps the dot's layout space, so the tab strip does not shift.
            mVolumeAlert.setVisibility(View.INVISIBLE);
        }
    }

    public void volumeAlertSetVisibility() {
        // The dot is shown only in the two-tab layout; other counts leave its visibility as it is.
        if (mVolumeAlert != null && mShowTabCount == 2) {
            mVolumeAlert.setVisibility(View.VISIBLE);
        }
    }

    /**
     * vip变化刷新学情分析界面数据
     */
    public void whenVipStateChangeUpdateViews() {
        // Null when the score-analysis tab is hidden by config, and the call then does nothing.
        if (examScoreAnalysisFragment != null) {
            examScoreAnalysisFragment.updateViews();
        }
    }

    public void examScoreAnalysisFragmentSetSingleFlag(String result) {
        if (examScoreAnalysisFragment != null) {
            examScoreAnalysisFragment.setSingedFlag(result);
        }
    }

    @Override
    public void onMessageMsg(Message msg) {
        switch (msg.what) {
            case 4000:
                // Code 4000 is passed down to the child; 30 to 32 rebuild the screen; 43 toggles
                // the dot; 34 and 35 go to the score-analysis child.
                sendMessageToImproveStudyFragment(msg);
                break;
            case 30:
            case 31:
            case 32:
                childChanged();
                break;
            case 43:
                // Code 43 needs msg.obj to be a Boolean; unboxing a null or another type throws.
                boolean isShow = (boolean) msg.obj;
                if (isShow) {
                    volumeAlertSetVisibility();
                } else {
                    volumeAlertSetGone();
                }
                break;
            case 34:
                whenVipStateChangeUpdateViews();
                break;
            case 35:
                examScoreAnalysisFragmentSetSingleFlag(msg.obj.toString());
                break;

            default:
                break;
        }
    }

    /**
     * 发送消息到学情提升fragment
     */
    private void sendMessageToImproveStudyFragment(Message msg) {
        // Assumes the pager's adapter is the ZhixuebaoWholeAdapter set in initialize; a null
        // adapter, from zero tabs, skips forwarding.
        ZhixuebaoWholeAdapter fragmentPagerAdapter = (ZhixuebaoWholeAdapter) mViewPager.getAdapter();

        if (fragmentPagerAdapter != null) {
            List<BaseFragment> baseFragmentList = fragmentPagerAdapter.getFragments();
            if (baseFragmentList != null && baseFragmentList.size() > 0) {

                // Only the first LearningCenterFragment in the list gets the message.
                for (Fragment fragment : baseFragmentList) {
                    if (fragment instanceof LearningCenterFragment) {
                        LearningCenterFragment improveStudyFragment = (LearningCenterFragment) fragment;
                        improveStudyFragment.onMessageMsg(msg);
                        break;
                    }
                }
            }

        }
    }


    /**
     * MainTabHost切换,fragment隐藏或重新显示
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs only on becoming visible. The first visible switch with customer service adds the
        // icon and offers the mask without an immediate flow, because showArrow is false; later
        // switches start the flow directly.
        if (!hidden) {
            //当没有显示过小胖并且显示客服
            if (!hasShowSobot && isShowSobot()) {//判断是否显示过小胖

                initHeadRightSobotView(mHeadView);//显示机器人
                initMaskDialog(false);//显示小胖
                hasShowSobot = true;

            } else {//非首次进入页面就显示弹窗
                mAnnoyingDialogsHelper.startFlow(mIndex);
            }
        }

    }

    /**
     * 气泡模块
     */
    @Override
    public void requestRemindSuccess(String time) {
        // The dot is updated only when updateClickDate returns true. It is then visible with two
        // tabs and INVISIBLE with any other count.
        if (LearningResourceClickRecord.updateClickDate(time)) {

            if (mShowTabCount == 2) {
                mVolumeAlert.setVisibility(View.VISIBLE);
            } else {
                mVolumeAlert.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void requestRemindFailure() {
        // A failed request passes null to the same check and applies the same two-tab rule.
        if (LearningResourceClickRecord.updateClickDate(null)) {
            if (mShowTabCount == 2) {
                mVolumeAlert.setVisibility(View.VISIBLE);
            } else {
                mVolumeAlert.setVisibility(View.INVISIBLE);
            }
        }
    }
}
