/*
 * First step of the VIP purchase flow, which decides whether the user can buy at all and, if so,
 * which product lists to hand on. On first view creation it requests the available VIP levels, and
 * dealWithException checks graduation date, grade and membership. It then either shows
 * AlreadyGradeFragment or runs initData, sometimes after getConfig. initData sends one
 * product-list request per card type, and the Counter calls endCount only after every request has
 * succeeded. endCount replaces the content with GetVipFragment carrying the lists. mVipLevelList,
 * the two product lists, the isShow flags and mRequestTabIndex are shared between these async
 * callbacks. The fragment registers as PaymentActivity's back listener while its view exists.
 */
package com.iflytek.elpmobile.paper.pay.paymentfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.network.HttpUtils;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView.ExceptionType;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.iflytek.elpmobile.modules.webshadow.basefragment.XZXWebBaseFragment;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.pay.GetVipFragment;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.paper.pay.PaymentActivity.VIP_TYPE;
import com.iflytek.elpmobile.paper.pay.dialog.CancelPaymentDialog;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.paper.utils.pay.ProductInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.applog.AppLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员购买第一级-选择商品界面
 */
public class PaymentProductFragment extends XZXWebBaseFragment implements View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener, PaymentActivity.FragmentBackListener {
    /**
     * 日志tag
     */
    private static final String TAG = "PaymentProductFragment";

    private static final String INTENT_TRIAL_INFO_ACTIVATE = "INTENT_TRIAL_INFO_ACTIVATE";// 试用信息

    /**
     * Fragment标签
     */
    private static final String VIP_FRAGMENT_TAG = "1";
    /**
     * Tag under which PayHelpFragment replaces this fragment when the header's right button is
     * tapped.
     */
    public static final String PAY_HELP_FRAGMENT = "payHelpFragment";// fragment
    private ExceptionalSituationPromptView mPromptView;// 异常提示
    /**
     * 记录器：告知是否结束所有请求,进行初始化操作
     */
    private Counter mCounter;
    /**
     * 界面
     */
    private View mRootView;// 根视图
    /**
     * 银卡商品list
     */
    private ArrayList<ProductInfo> mSilverProductList;
    /**
     * 金卡商品list
     */
    private ArrayList<ProductInfo> mGoldProductList;
    /**
     * 页面跳转来源
     */
    private String mJumpFrom = "FROM_UNKNOWN";

    // 标记是否显示银卡
    private boolean isShowSilver = false;
    // 标记是否显示金卡
    private boolean isShowGold = false;

    /**
     * 获取VIP商品
     */
    private List<VipLevel> mVipLevelList;

    /**
     * Read from the "INTENT_FRAGMENT_INDEX" argument in initView; it steers both the back-press
     * dialog decision and the GetVipFragment arguments chosen in endCount.
     */
    private int mRequestTabIndex = -1;//-1 初始 ;0 银卡;1 金卡
    private RelativeLayout mHeadView;//  顶部View

    /**
     * Clears the back listener registered in onCreateView, so the activity stops routing back
     * presses to a detached fragment; the cast requires the host to be a PaymentActivity.
     */
    @Override
    public void onDetach() {
        ((PaymentActivity)getActivity()).setBackListener(null);
        super.onDetach();
    }

    /**
     * Shows the cancel dialog only when all conditions hold; any other case finishes the activity.
     * The conditions are: not the ZhiKe channel, online service enabled, graduation date not
     * passed, not (graduate grade and paid enough), the requested tab is not silver or silver
     * products exist, and at least one VIP level loaded. Example: mRequestTabIndex 0 with no
     * silver products finishes at once.
     */
    @Override
    public void onBackForward() {
        if (!AppInfo.isZhiKeChannel() && isShowOnlineService() && !isAlreadyGrade()) {
            if (!(isGraduateGrade() && isPayEnough())) {
                if (mRequestTabIndex != 0 || isShowSilver) {
                    if (null!=mVipLevelList && mVipLevelList.size()>0){
                        popupMessageBox();
                    }else {
                        getActivity().finish();
                    }
                } else {
                    getActivity().finish();
                }
            } else {
                getActivity().finish();
            }
        } else {
            getActivity().finish();
        }
    }
    /**
     * Read from UserConfig on every call rather than cached, so a config refresh takes effect on
     * the next back press.
     */
    private boolean isShowOnlineService(){
        return UserConfig.getInstance().isShowOnlineService();
    }
    /**
     * 弹出消息框
     */
    private void popupMessageBox() {
        // Logs the dialog impression twice: once with the fragment's context and once with the
        // activity. "不需要" finishes the activity, while "咨询套餐" opens customer service and leaves
        // the purchase screen open.
        AppLogUtils.Tracker.logCancelDialogShow(mContext);
        AppLogUtils.Tracker.logCancelDialogPageShow(getActivity());
        final CancelPaymentDialog cancelDialog = new CancelPaymentDialog(getContext());
        cancelDialog.setContent("您是否需要对知学宝套餐进一步了解");
        cancelDialog.setLeftButton("不需要", new MessageBox.Callback2() {
            @Override
            public void commandHandler() {
                super.commandHandler();
                getActivity().finish();
            }
        });
        cancelDialog.setRightButton("咨询套餐", new MessageBox.Callback2() {
            @Override
            public void commandHandler() {
                super.commandHandler();
                sobotMenuAction(); // 启动智能客服
            }
        });
        cancelDialog.show();
    }

    /**
     * 智能面板
     */
    private void sobotMenuAction() {
        // SobotApiHelper.init runs before the helper instance is built. The first-message config
        // and skill-set id both come from UserConfig, and the second skill-set argument is passed
        // as null.
        AppLogUtils.Tracker.logConsultPackageClick(mContext);
        SobotApiHelper.init(mContext);
        new SobotApiHelper(mContext).setDefaultInfo().setFirstConfig(UserConfig.getInstance().getSobotFirstConfig())
                .setSkillSet(UserConfig.getInstance().getSkillSetId(), null).start();
    }

    /**
     * Registers as the activity's back listener each time the view is created; onDetach undoes
     * this.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((PaymentActivity)getActivity()).setBackListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }


    @Override
    protected void initUpperContainer() {
    }

    /**
     * Inflating, initView and the VIP-level request happen only when no cached root view exists.
     * Later calls reuse the same view and first detach it from any previous parent, because
     * Android lets a view have only one parent.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(AppResources.Layout.payment_product_fragment, container,
                    false);
            initView();
            getAvailableVipLevel();
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * 处理产品异常情况
     */
    private void dealWithException() {
        // mVipLevelList is null or empty → showNullBg(false), which shows AlreadyGradeFragment
        // type 2. Graduation date passed → type 0. Graduate grade with a long enough gold
        // membership → type 1. Graduate grade without a stored graduation time → getConfig first,
        // then initData. Every other case goes straight to initData.
        if (mVipLevelList != null && mVipLevelList.size() > 0) {
            if (isAlreadyGrade()) {
                showAlreadyFragment(0);
            } else if (isGraduateGrade()) {
                if (isPayEnough()) {
                    showAlreadyFragment(1);
                } else if (!isUserConfigValid()) {
                    getConfig();
                } else {
                    initData();
                }
            } else {
                initData();
            }
        }else {
            showNullBg(false);
        }
    }

    /**
     * 展示已经拥有年级的页面
     */
    private void showAlreadyFragment(int type) {
        // The int goes into the "type" argument; this class uses 0 for a passed graduation date, 1
        // for nothing left to buy, and 2 for no products or levels.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        AlreadyGradeFragment alreadyGradeFragment = new AlreadyGradeFragment();
        Bundle arg = new Bundle();
        arg.putInt("type", type);
        alreadyGradeFragment.setArguments(arg);
        PayFragmentUtils.replaceFragment(fragmentManager, alreadyGradeFragment,
                "AlreadyGradeFragment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Missing arguments leave the defaults "FROM_UNKNOWN" and -1 in place.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("INTENT_JUMP_FROM")) {
            mJumpFrom = arguments.getString("INTENT_JUMP_FROM",
                    "FROM_UNKNOWN");
        }
        if (arguments != null && arguments.containsKey("INTENT_FRAGMENT_INDEX")) {
            mRequestTabIndex = arguments.getInt("INTENT_FRAGMENT_INDEX",-1);
        }

        mHeadView = (RelativeLayout) mRootView.findViewById(AppResources.Id.head_view);
        mPromptView = (ExceptionalSituationPromptView) mRootView.findViewById(AppResources.Id.prompt_view);
        mPromptView.setPromptEnabled(true);
        mPromptView.setOnPromptClickListener(this);

        RelativeLayout headRightView = (RelativeLayout) mRootView.findViewById(AppResources.Id.head_right_view);
        RelativeLayout headLeftView = (RelativeLayout) mRootView.findViewById(AppResources.Id.head_left_view);
        // The header back button runs the same logic as a hardware back press.
        headLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackForward();
            }
        });
        headRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the help click in both trackers before swapping in the help page.
                OperateRecord.recordPayHelpClick();
                AppLogUtils.Tracker.logPayHelpClick(getActivity());
                PayFragmentUtils.replaceFragment(getActivity().getSupportFragmentManager(),new PayHelpFragment(),PAY_HELP_FRAGMENT);
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initData() {
        if (isSilverSchool() && !isGoldSchool()) {
            // 先判断条件
        }
        // The Counter must exist with the full request count before any request is sent, so that
        // the last success, in whatever order the callbacks arrive, triggers endCount. With a
        // count of 0 no request or Counter is created, and endCount never runs.
        int requestCount = getRequestCount();

        if (requestCount > 0) {
            // 若有需要计数的请求
            mCounter = new Counter(requestCount);
            // 存在银卡
            if (isSilverSchool() && !isGoldVip()) {
                // These conditions must match getRequestCount exactly, or the Counter never
                // reaches its maximum.
                getProductInfoData(VIP_TYPE.silver);
            }
            // 存在金卡
            if (isGoldSchool()) {
                getProductInfoData(VIP_TYPE.gold);
            }
        }
    }


    /**
     * 获取商品信息
     */
    private void getProductInfoData(final VIP_TYPE type) {
        // Without a network, the error view appears with a refresh button; refresh goes through
        // promptClick and restarts from the VIP-level request.
        mPromptView.showPrompt(ExceptionType.LOADING, "正在获取商品列表");
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showNullBg(true);
        } else {
            // A student sends an empty child id, and a parent sends the currently selected child's
            // id.
            String childId = UserManager.RoleType.STUDENT == UserManager.getInstance().getRole() ? ""
                    : UserManager.getInstance().getParentInfo().getCurrChildId();
            PaperEngine.getInstance().getNetworkManager().requestVipProductInfo(mContext, childId, type, new HttpClient.RequestCallback() {

                @Override
                public void onSuccess(Object object) {
                    try {
                        ArrayList<ProductInfo> dataList = ProductInfo
                                .parseProductListFromJson(object.toString());
                        if (dataList != null) {
                            // Parent users lose products whose duration unit is "M". The matches
                            // are collected first and removed afterwards, so the index loop never
                            // runs over a list that is shrinking.
                            ArrayList<ProductInfo> delectList = new ArrayList<ProductInfo>();
                            for (int i = 0; i < dataList.size(); i++) {
                                // 家长端不显示按月计费的商品
                                if (UserManager.getInstance().isParent()
                                        && "M".equals(dataList.get(i).getDurationUnit())) {
                                    delectList.add(dataList.get(i));
                                    continue;
                                }
                            }
                            for (int j = 0; j < delectList.size(); j++) {
                                dataList.remove(delectList.get(j));
                            }
                        }

                        // A type's show flag turns true only for a non-empty list; a null or empty
                        // list leaves it false, so that type adds no tab in getVisibleTabCount.
                        if (type == VIP_TYPE.silver) {
                            mSilverProductList = dataList;
                            if (mSilverProductList != null && mSilverProductList.size() > 0) {
                                isShowSilver = true;
                            }
                        } else if (type == VIP_TYPE.gold) {
                            mGoldProductList = dataList;
                            if (mGoldProductList != null && mGoldProductList.size() > 0) {
                                isShowGold = true;
                            }
                        }
                        // Only successful responses are counted. A failed request shows the
                        // network error instead, so endCount waits until refresh rebuilds the
                        // Counter through initData.
                        if (isAdded()) {
                            mCounter.add();
                        }
                    } catch (Exception e) {
                        // Any parse or processing exception is routed to onFailed and ends in the
                        // network-error view.
                        onFailed(7340033, HttpUtils.getError(-1));
                    }
                }

                @Override
                public void onFailed(int errorid, String errorMsg) {
                    showNullBg(true);
                }
            });
        }
    }

    /**
     * 显示空白界面
     */
    private void showNullBg(boolean networkError) {
        // The isAdded guard keeps late network callbacks from touching resources or the fragment
        // manager after the fragment is gone. networkError true shows a refresh prompt wired to
        // promptClick, while false replaces the page with AlreadyGradeFragment type 2.
        if (isAdded()) {
            if (networkError) {
                mPromptView.showPrompt(
                        getResources().getString(AppResources.Strings.exception_network_error),
                        AppResources.Drawable2.excepion_network_error, "刷新",
                        PaymentProductFragment.this);
                mPromptView.setBackgroundColor(Color.WHITE);
            } else {
                showAlreadyFragment(2);
            }
        }
    }

    /**
     * 获取请求数量
     */
    private int getRequestCount() {
        // One request for silver when the school offers silver and the user is not already gold,
        // plus one for gold when the school offers gold. Example: silver and gold school, gold
        // member → 1; same school, non-member → 2.
        int requestCount = 0;
        // 存在银卡-->开银卡校园必没有购买金卡
        if (isSilverSchool() && !isGoldVip()) {
            requestCount += 1;
        }
        // 存在金卡
        if (isGoldSchool()) {
            requestCount += 1;
        }
        return requestCount;
    }

    /**
     * 结束计数
     */
    public void endCount() {
        // Runs once every counted request has succeeded. With no non-empty product list, it falls
        // back to the type 2 page.
        if (getVisibleTabCount() == 0) {
            showNullBg(false);
        } else {
            mPromptView.hide();
            // Continues to GetVipFragment when only one VIP level exists, the requested tab isn't
            // silver, or silver products exist. Otherwise (silver requested, several levels, no
            // silver products) it shows AlreadyGradeFragment type 1.
            if (mVipLevelList.size() == 1 || mRequestTabIndex != 0 || isShowSilver) {
                String way = VIP_FRAGMENT_TAG;
                // A non-member gets "1". A formal member gets "3" for silver with tab 1, and "2"
                // for silver with tab 0 or gold with tab 1. Any other member keeps
                // VIP_FRAGMENT_TAG, which is also "1"; e.g. a gold member with tab -1 records "1".
                if (!isFormalVip()) { // 正常走支付流程的用户
                    way = "1";
                } else {// 已经开通过会员的用户
                    if (isSilverVip() && mRequestTabIndex == 1) {// 银卡会员升级金卡
                        way = "3";
                    } else if ((isSilverVip() && mRequestTabIndex == 0) || (isGoldVip() && mRequestTabIndex == 1)) {// 续费流程
                        way = "2";
                    }
                }
                // 统计上传已选哪个通道{1 正常引导购买,3 银卡升级金卡的流程,2 会员续费流程}
                OperateRecord.recordBuyChannel(way, mJumpFrom);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                GetVipFragment getVipFragment = new GetVipFragment();
                Bundle arguments = new Bundle();
                arguments.putString("INTENT_JUMP_FROM", mJumpFrom);
                // Silver opens first only when the silver tab was requested and more than one
                // level exists; a single level always opens gold.
                if (mRequestTabIndex == 0 && mVipLevelList.size() != 1) {// 若从银卡引导过来,跳转到银卡会员
                    arguments.putString("vipType", VIP_TYPE.silver.name());
                } else {
                    arguments.putString("vipType", VIP_TYPE.gold.name());// 金卡
                }
                if (mVipLevelList.size() == 1) {
                    arguments.putBoolean("isSpecialArea", true);// 特殊渠道只买金卡
                } else {
                    arguments.putBoolean("isSpecialArea", false);
                }
                // A list goes into the arguments only when non-empty, so GetVipFragment finds no
                // key for a type that has no products.
                if (mGoldProductList != null && mGoldProductList.size() > 0) {
                    arguments.putSerializable("mGoldProductList", mGoldProductList);
                }
                if (mSilverProductList != null && mSilverProductList.size() > 0) {
                    arguments.putSerializable("mSilverProductList", mSilverProductList);
                }
                getVipFragment.setArguments(arguments);
                // Replaces only the tab_content_layout container, so this fragment's header
                // remains and is made visible afterwards.
                PayFragmentUtils.replaceFragmentById(fragmentManager, getVipFragment,
                        AppResources.Id.tab_content_layout, VIP_FRAGMENT_TAG);
                mHeadView.setVisibility(View.VISIBLE);
            } else {
                showAlreadyFragment(1);
            }
        }
    }

    /**
     * 统计TAB数量
     *
     * @return tab数量
     */
    private int getVisibleTabCount() {
        // Returns 0 to 2, counting only product types whose fetched list was non-empty.
        int count = 0;
        if (isShowSilver) {
            count += 1;
        }
        if (isShowGold) {
            count += 1;
        }
        return count;
    }

    /**
     * 用于记录接口请求情况
     */
    private class Counter {
        private int maxCount;
        private int count;

        public Counter(int max) {
            this.maxCount = max;
        }

        public void add() {
            count++;
            if (count == maxCount) {
                endCount();
            }
        }
    }

    /**
     * 是否开通银卡校园
     *
     * @return true 开通，false未开通
     */
    private boolean isSilverSchool() {
        return CommonUserInfo.isSilverSchool();
    }

    /**
     * 是否开通金卡校园
     *
     * @return true 开通，false未开通
     */
    private boolean isGoldSchool() {
        return CommonUserInfo.isGoldSchool();
    }

    /**
     * 查询是否是正式VIP
     *
     * @return true是正式VIP,false否
     */
    private boolean isFormalVip() {
        return CommonUserInfo.isFormalVip();
    }

    /**
     * 是否是金卡会员
     *
     * @return true 是，false 否
     */
    private boolean isGoldVip() {
        return CommonUserInfo.isGoldVip();
    }

    private boolean isGraduateGrade() {
        return CommonUserInfo.isGraduateGrade();
    }

    /**
     * 年级是否过期
     */
    private boolean isAlreadyGrade() {
        // True only when a graduation date string exists and the current time is later than that
        // date parsed as "yyyy-MM-dd" (its start); an empty date gives false.
        if (!TextUtils.isEmpty(UserConfig.getInstance().getGraduateTime())) {
            if (AppInfo.getCurrTime() > DateTimeUtils.parseToMillis("yyyy-MM-dd",
                    UserConfig.getInstance().getGraduateTime())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 年级是否买够了
     */
    private boolean isPayEnough() {
        // True only for a gold member whose VIP end time is after the parsed graduation date; an
        // empty date gives false.
        if (!TextUtils.isEmpty(UserConfig.getInstance().getGraduateTime())) {
            if (getVipEndTime() > DateTimeUtils.parseToMillis("yyyy-MM-dd",
                    UserConfig.getInstance().getGraduateTime())) {
                if (isGoldVip()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否是银卡会员
     *
     * @return true 是，false 否
     */
    private boolean isSilverVip() {
        return CommonUserInfo.isSilverVip();
    }

    /**
     * 获取VIP结束时间
     */
    private long getVipEndTime() {
        return CommonUserInfo.getVipEndTime();
    }

    /**
     * 检测用户配置中是否存在毕业时间
     */
    private boolean isUserConfigValid() {
        // dealWithException uses this to decide whether getConfig must run before initData.
        return !TextUtils.isEmpty(UserConfig.getInstance().getGraduateTime());
    }

    /**
     * Refresh restarts the whole chain from the VIP-level request, not just the request that
     * failed.
     */
    @Override
    public void promptClick() {
        getAvailableVipLevel();
    }

    /**
     * 获取配置文件
     */
    private void getConfig() {
        // On success, hides the loading view and continues with initData; the report callbacks are
        // left empty.
        mPromptView.showPrompt(ExceptionType.LOADING, "正在获取商品列表");
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showNullBg(true);
        } else {
            ConfigGetter.getConfig(getContext(), new ConfigGetter.ConfigListener() {
                @Override
                public void onSuccess() {
                    mPromptView.hide();
                    initData();
                }

                @Override
                public void onFailed() {
                    showNullBg(true);
                }

                @Override
                public void onReportSuccess() {

                }

                @Override
                public void onReportFailed() {

                }
            });
        }
    }

    /**
     * 获取VIP的级别
     */
    private void getAvailableVipLevel() {
        // Both callbacks do nothing once the fragment is detached. On success the parsed level
        // list replaces mVipLevelList before dealWithException reads it.
        mPromptView.showPrompt(ExceptionType.LOADING, "正在获取商品列表");
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showNullBg(true);
        } else {
            PaperEngine.getInstance().getNetworkManager().requestAvailableVipLevel(getContext(), new HttpClient.RequestCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (isAdded()) {
                        mPromptView.hide();
                        mVipLevelList = VipLevel.getListFormJson(object.toString());
                        dealWithException();
                    }
                }

                @Override
                public void onFailed(int errorid, String errorMsg) {
                    if (!isDetached()) {
                        showNullBg(true);
                    }
                }
            });
        }
    }
}
