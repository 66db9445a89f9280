/*
 * Shows one membership plan (basic or 学霸) with a two-tab header, its price and a pay button, then
 * hands that plan's product list to the order screen. The arguments carry the plan type, the jump
 * source and the serialized product lists. onFragmentCreate reads the type, and initView and
 * initData turn the lists into button text and prices. Tapping the other tab replaces this
 * fragment in tab_content_layout with a fresh instance of this class built from the same values,
 * so each tab is its own instance. The pay button, debounced, records the click and replaces the
 * screen with PaymentSubmitOrderFragment.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.paper.pay.PaymentActivity.VIP_TYPE;
import com.iflytek.elpmobile.paper.pay.introduce.IntroductView;
import com.iflytek.elpmobile.paper.pay.introduce.SetMealType;
import com.iflytek.elpmobile.paper.pay.paymentfragment.PayFragmentUtils;
import com.iflytek.elpmobile.paper.pay.paymentfragment.PaymentSubmitOrderFragment;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.utils.pay.ProductInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.applog.AppLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表Fragment
 */

public class GetVipFragment extends BaseFragment implements View.OnClickListener, PaymentActivity.FragmentBackListener {
    private static final String TAG = "GetVipFragment";
    /**
     * Tag "1" stands for gold and "0" for silver. These values name the replacing fragment on a
     * tab switch and are also passed to OperateRecord in goPay, so the two uses stay in step.
     */
    private static final String GOLD_VIP_FRAGMENT_TAG = "1";
    private static final String SILVER_VIP_FRAGMENT_TAG = "0";
    private static final String PAY_CASHIER_FRAGMENT = "PaymentSubmitOrderFragment";

    private View mRootView;
    private Button mBtnPay;
    private IntroductView mIntroductView;
    private VIP_TYPE mVipType;
    @SuppressWarnings("SpellCheckingInspection")
    private ArrayList<ProductInfo> mSilverProductList;
    @SuppressWarnings("SpellCheckingInspection")
    private ArrayList<ProductInfo> mGoldProductList;

    /**
     * This default survives only when the fragment has no arguments; otherwise it takes whatever
     * "INTENT_JUMP_FROM" holds, which may be null.
     */
    private String mJumpFrom = "FROM_UNKNOWN";

    /**
     * Time in milliseconds of the last accepted pay tap; the starting 0 lets the first tap
     * through.
     */
    private long mLastClick = 0;

    @Override
    public void onBackForward() {
        // Back ends the whole host activity rather than returning to a previous tab or step.
        getActivity().finish();
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            String type = getArguments().getString("vipType");//vip类型
            // "vipType" must hold the exact name of a VIP_TYPE constant, because a missing or
            // unknown value makes valueOf throw. The tab handlers therefore always put name().
            mVipType = VIP_TYPE.valueOf(type);
            mJumpFrom = getArguments().getString("INTENT_JUMP_FROM");
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so the tabs, prices and button text
        // are built only once per fragment instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(AppResources.Layout.paper_get_vip_fragment, null);
            initView();
            initData();
        }

        // A cached view may still be attached to the previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (null != parent) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    public void initView() {
        // The lists must be read here, before initData formats prices from them. A missing key
        // leaves the field null and that tab's price text empty.
        if (getArguments() != null && getArguments().containsKey("mSilverProductList")) {
            mSilverProductList = (ArrayList<ProductInfo>) getArguments().getSerializable("mSilverProductList");

        }
        if (getArguments() != null && getArguments().containsKey("mGoldProductList")) {
            mGoldProductList = (ArrayList<ProductInfo>) getArguments().getSerializable("mGoldProductList");
        }
        mBtnPay = (Button) mRootView.findViewById(AppResources.Id.btn_gotopay);
        mBtnPay.setOnClickListener(this);
        mIntroductView = (IntroductView) mRootView.findViewById(AppResources.Id.pay_introduce_view);
        // Computing the button text needs the tab row already present in mRootView, so it runs
        // after inflation.
        mBtnPay.setText(getBtnPayString());
        if (mVipType == VIP_TYPE.gold) {
            mIntroductView.fillView(SetMealType.ZXB_GOLD_SET_MEAL);
        } else {
            mIntroductView.fillView(SetMealType.ZXB_SIVER_SET_MEAL);
        }
    }

    private String getBtnPayString() {
        String payBtnText;
        LinearLayout layoutTab = (LinearLayout) mRootView.findViewById(AppResources.Id.layout_tab);
        // Arguments must be non-null here. The tab-switch bundles built in initData never set this
        // flag, so a fragment reached by switching tabs always takes the non-special path.
        boolean isSpecialArea = getArguments().getBoolean("isSpecialArea", false);
        // In the special area the tab row is hidden and only the 学霸 plan is offered. A gold member
        // sees renew and everyone else sees open, whatever mVipType is.
        if (isSpecialArea) {
            layoutTab.setVisibility(View.GONE);
            if (isGoldVip()) {
                payBtnText = "立即续费学霸套餐";
            } else {
                payBtnText = "立即开通学霸套餐";
            }
        } else {
            // Outside the special area the member's current level wins over the shown tab. A
            // silver member gets upgrade on the gold tab and renew on the silver tab, and a gold
            // member always gets renew. Only non-members keep the tabs and see an open label for
            // the shown plan.
            if (isSilverVip()) {
                layoutTab.setVisibility(View.GONE);
                if (isUpgrade()) {
                    payBtnText = "立即升级至学霸套餐";
                } else {
                    payBtnText = "立即续费基础套餐";
                }
            } else if (isGoldVip()) {
                layoutTab.setVisibility(View.GONE);
                payBtnText = "立即续费学霸套餐";
            } else {
                if (mVipType == VIP_TYPE.silver) {
                    payBtnText = "立即开通基础套餐";
                } else {
                    payBtnText = "立即开通学霸套餐";
                }
            }
        }
        return payBtnText;
    }

    public void initData() {
        TextView textNormal = (TextView) mRootView.findViewById(AppResources.Id.text_normal);
        TextView textXueba = (TextView) mRootView.findViewById(AppResources.Id.text_xueba);
        TextView textPriceNormal = (TextView) mRootView.findViewById(AppResources.Id.text_price_normal);
        TextView textPriceXueba = (TextView) mRootView.findViewById(AppResources.Id.text_price_xueba);
        View iconNormal = mRootView.findViewById(AppResources.Id.icon_normal);
        View iconXueba = mRootView.findViewById(AppResources.Id.icon_xueba);
        FrameLayout layoutTabNormal = (FrameLayout) mRootView.findViewById(AppResources.Id.layout_tab_normal);
        FrameLayout layoutTabXueba = (FrameLayout) mRootView.findViewById(AppResources.Id.layout_tab_xueba);

        layoutTabNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already-selected tab does nothing. Otherwise a new silver instance
                // replaces this one, carrying the jump source and any non-empty lists so the
                // prices survive the switch.
                if (mVipType != VIP_TYPE.silver) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    GetVipFragment vipfragment = new GetVipFragment();
                    Bundle budle = new Bundle();
                    budle.putString("INTENT_JUMP_FROM", mJumpFrom);
                    budle.putString("vipType", VIP_TYPE.silver.name());
                    if (mGoldProductList != null && mGoldProductList.size() > 0) {
                        budle.putSerializable("mGoldProductList", mGoldProductList);
                    }
                    if (mSilverProductList != null && mSilverProductList.size() > 0) {
                        budle.putSerializable("mSilverProductList", mSilverProductList);
                    }
                    vipfragment.setArguments(budle);
                    PayFragmentUtils.replaceFragmentById(fragmentManager, vipfragment, AppResources.Id.tab_content_layout,
                            SILVER_VIP_FRAGMENT_TAG);
                }
            }
        });
        layoutTabXueba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the silver tab handler for the gold plan, tagged "1".
                if (mVipType != VIP_TYPE.gold) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    GetVipFragment vipfragment = new GetVipFragment();
                    Bundle budle = new Bundle();
                    budle.putString("INTENT_JUMP_FROM", mJumpFrom);
                    budle.putString("vipType", VIP_TYPE.gold.name());
                    if (mGoldProductList != null && mGoldProductList.size() > 0) {
                        budle.putSerializable("mGoldProductList", mGoldProductList);
                    }
                    if (mSilverProductList != null && mSilverProductList.size() > 0) {
                        budle.putSerializable("mSilverProductList", mSilverProductList);
                    }
                    vipfragment.setArguments(budle);
                    PayFragmentUtils.replaceFragmentById(fragmentManager, vipfragment, AppResources.Id.tab_content_layout,
                            GOLD_VIP_FRAGMENT_TAG);
                }
            }
        });

        // The selected tab gets the "on" icon and background with white text, and the other tab
        // gets the "off" set.
        if (mVipType == VIP_TYPE.gold) { // 学霸套餐
            textXueba.setTextColor(Color.parseColor("#ffffff"));
            textNormal.setTextColor(Color.parseColor("#EBCEA2"));
            iconNormal.setBackgroundResource(AppResources.Drawable2.tab_normal_icon_off);
            iconXueba.setBackgroundResource(AppResources.Drawable2.tab_xueba_icon_on);
            layoutTabNormal.setBackgroundResource(AppResources.Drawable2.tab_normal_off);
            layoutTabXueba.setBackgroundResource(AppResources.Drawable2.tab_xueba_on);
        } else { // 基础套餐
            textNormal.setTextColor(Color.parseColor("#ffffff"));
            textXueba.setTextColor(Color.parseColor("#EBCEA2"));
            iconNormal.setBackgroundResource(AppResources.Drawable2.tab_normal_icon_on);
            iconXueba.setBackgroundResource(AppResources.Drawable2.tab_xueba_icon_off);
            layoutTabNormal.setBackgroundResource(AppResources.Drawable2.tab_normal_on);
            layoutTabXueba.setBackgroundResource(AppResources.Drawable2.tab_xueba_off);
        }
        // Each tab shows its own plan's price, whichever tab is selected.
        textPriceNormal.setText(getPriceString(mSilverProductList));
        textPriceXueba.setText(getPriceString(mGoldProductList));
    }

    /**
     * Builds a price label; a null list gives "". For a graduating grade it shows the first
     * product's price up to graduation. Otherwise any one-year product wins, the last if there are
     * several: [(2 Y, 300), (1 Y, 200)] gives "200元/年". With no one-year product, the first entry
     * is formatted by its unit and the count is omitted when it is 1. So (3 M, 50) gives "50元/3月",
     * (1 M, 50) gives "50元/月", and an unknown unit gives just "50元".
     */
    private String getPriceString(List<ProductInfo> productInfos) {
        String priceTotalText = "";
        if (productInfos != null) {
            if (CommonUserInfo.isGraduateGrade() && productInfos.size() > 0) { // 毕业班显示至毕业的总价
                priceTotalText = productInfos.get(0).getPrice() + "元至毕业";
            } else {
                for (ProductInfo productInfo : productInfos) {
                    priceTotalText = "Y".equals(productInfo.getDurationUnit()) && productInfo.getDurationNum() == 1 ? productInfo.getPrice() + "元/年" : priceTotalText;
                }
                if (TextUtils.isEmpty(priceTotalText) && productInfos.size() > 0) {
                    if ("Y".equals(productInfos.get(0).getDurationUnit())) {
                        priceTotalText = productInfos.get(0).getPrice() + "元/" + (productInfos.get(0).getDurationNum() == 1 ? "" : productInfos.get(0).getDurationNum()) + "年";
                    } else if ("M".equals(productInfos.get(0).getDurationUnit())) {
                        priceTotalText = productInfos.get(0).getPrice() + "元/" + (productInfos.get(0).getDurationNum() == 1 ? "" : productInfos.get(0).getDurationNum()) + "月";
                    } else if ("D".equals(productInfos.get(0).getDurationUnit())) {
                        priceTotalText = productInfos.get(0).getPrice() + "元/" + (productInfos.get(0).getDurationNum() == 1 ? "" : productInfos.get(0).getDurationNum()) + "天";
                    } else {// 取数组第一个
                        priceTotalText = productInfos.get(0).getPrice() + "元";
                    }
                }
            }
        }
        return priceTotalText;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case AppResources.Id.btn_gotopay:
                // Taps within 1500 ms of the last accepted tap are dropped without updating
                // mLastClick. So after an accepted tap at 0, a tap at 1000 ms is ignored and one
                // at 1600 ms goes through.
                if ((System.currentTimeMillis() - mLastClick) <= 1500) {
                    break;
                }
                mLastClick = System.currentTimeMillis();
                // Payments that start from renewal get an extra log event before the common goPay
                // path.
                if ("FROM_RENEWAL_VIP".equals(mJumpFrom)) {
                    AppLogUtils.PaperLog.onRenewalPayClick(mContext);
                }
                goPay();
                break;
        }
    }


    public void goPay() {
        // The recorded plan code uses the same "1"/"0" values as the tab tags.
        OperateRecord.recordGoPayClick(mJumpFrom, mVipType == VIP_TYPE.gold ? GOLD_VIP_FRAGMENT_TAG : SILVER_VIP_FRAGMENT_TAG);
        jump2CashierFragment();
    }

    /**
     * 跳到订单
     */
    private void jump2CashierFragment() {
        // The order screen gets only the list for the plan now shown, under "productList". It is
        // null if that list never arrived in the arguments.
        PaymentSubmitOrderFragment payCashierFragment = new PaymentSubmitOrderFragment();
        Bundle payBundle = new Bundle();
        payBundle.putString("INTENT_JUMP_FROM", mJumpFrom);
        if (mVipType == VIP_TYPE.gold) {
            payBundle.putString("vipType", VIP_TYPE.gold.name());
            payBundle.putSerializable("productList", mGoldProductList);
        } else {
            payBundle.putString("vipType", VIP_TYPE.silver.name());
            payBundle.putSerializable("productList", mSilverProductList);
        }
        payCashierFragment.setArguments(payBundle);
        // The order fragment is added under a fixed tag, so later lookups by PAY_CASHIER_FRAGMENT
        // find it.
        PayFragmentUtils.replaceFragment(getActivity().getSupportFragmentManager(), payCashierFragment, PAY_CASHIER_FRAGMENT);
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

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isUpgrade() {
        // Upgrade means a silver member viewing the gold plan; a gold member viewing gold counts
        // as a renewal.
        return isSilverVip() && mVipType == VIP_TYPE.gold;
    }

    /**
     * Each check asks CommonUserInfo afresh, so the button text reflects membership at the moment
     * initView runs.
     */
    private boolean isSilverVip() {
        return CommonUserInfo.isSilverVip();
    }

    private boolean isGoldVip() {
        return CommonUserInfo.isGoldVip();
    }

    private boolean isFormalVip() {
        return CommonUserInfo.isFormalVip();
    }


}
