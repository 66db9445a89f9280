/*
 * "我的知学宝": the child's membership (which package, until when, or none or a trial) and the
 * packages on sale with their features. The pay button opens the cashier for the package shown
 * (the full one unless only the basic one is sold); a member without a formal package can open
 * the trial page; a feature tap opens its samples.
 */
package com.iflytek.elpmobile.paper.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.paper.pay.introduce.IntroductView;
import com.iflytek.elpmobile.paper.pay.introduce.SetMealType;
import com.iflytek.elpmobile.paper.widget.GalleryViewPager;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewVipIntroduceFragment extends BaseFragment implements View.OnClickListener {

    private View mRootView;
    /**
     * Source tag passed on to the cashier when no usable "Jump_From" argument is given.
     */
    private String mJumpFrom = "FROM_UNKNOWN";
    private TextView mStateTxt;
    private TextView mPayBtn;
    private View mTrialBtn;
    private IntroductView mIntroductView;
    private GalleryViewPager mGallery;

    @Override
    public void onFragmentCreate(Bundle bundle) {
        Bundle args = getArguments();
        // An empty string is ignored as well as a missing one.
        if (args != null && !TextUtils.isEmpty(args.getString("Jump_From"))) {
            mJumpFrom = args.getString("Jump_From");
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(AppResources.Layout.paper_fragment_new_vip_introduce, container, false);
            View head = mRootView.findViewById(AppResources.Id.head_view);
            // The head is hidden unless the arguments carry "showHead" set to true.
            boolean showHead = getArguments() != null && getArguments().getBoolean("showHead", false);
            head.setVisibility(showHead ? View.VISIBLE : View.GONE);
            mRootView.findViewById(AppResources.Id.head_left_view).setOnClickListener(this);
            mStateTxt = (TextView) mRootView.findViewById(AppResources.Id.txt_vip_state);
            mPayBtn = (TextView) mRootView.findViewById(AppResources.Id.btn_gotopay);
            mTrialBtn = mRootView.findViewById(AppResources.Id.btn_trial);
            mIntroductView = (IntroductView) mRootView.findViewById(AppResources.Id.pay_introduce_view);
            mGallery = (GalleryViewPager) mRootView.findViewById(AppResources.Id.gallery_view);
            mPayBtn.setOnClickListener(this);
            mTrialBtn.setOnClickListener(this);
            // The member type is applied only when the view is built, while the texts below
            // refresh on every resume.
            mGallery.applyMemberType(CommonUserInfo.isFormalVip() ? "VIP" : "TRIAL");
            updateViews();
        }
        // The reused view must leave its old parent before being returned, because a view with a
        // parent cannot be added again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Only the basic package is sold when the school is silver and not gold. A school that is both
     * gets false, so the full package is shown.
     */
    private boolean onlyBasicOnSale() {
        return CommonUserInfo.isSilverSchool() && !CommonUserInfo.isGoldSchool();
    }

    private void updateViews() {
        // getVipEndTime is read as milliseconds and formatted in the device's default time zone.
        // It is computed even for non-members, whose text does not use it.
        String endDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(CommonUserInfo.getVipEndTime()));
        // Gold is checked before silver, so a child flagged as both gets the gold texts.
        if (CommonUserInfo.isGoldVip()) {
            mStateTxt.setText("学霸套餐，有效期至" + endDate);
            mPayBtn.setText("续费学霸套餐");
        } else if (CommonUserInfo.isSilverVip()) {
            mStateTxt.setText("基础套餐，有效期至" + endDate);
            // A basic member is offered a renewal when only basic is sold, and an upgrade
            // otherwise.
            mPayBtn.setText(onlyBasicOnSale() ? "续费基础套餐" : "升级至学霸套餐");
        } else if (CommonUserInfo.isExperienceVip()) {
            mStateTxt.setText("体验会员，有效期至" + endDate);
            mPayBtn.setText(onlyBasicOnSale() ? "开通基础套餐" : "开通学霸套餐");
        } else {
            mStateTxt.setText("您还不是知学宝会员");
            mPayBtn.setText(onlyBasicOnSale() ? "开通基础套餐" : "开通学霸套餐");
        }
        // Experience members and non-members see the trial entry. Only formal members lose it.
        mTrialBtn.setVisibility(CommonUserInfo.isFormalVip() ? View.GONE : View.VISIBLE);
        // Uses the same onlyBasicOnSale rule as the pay button, so the features shown match the
        // package the button opens.
        mIntroductView.fillView(onlyBasicOnSale() ? SetMealType.ZXB_SIVER_SET_MEAL : SetMealType.ZXB_GOLD_SET_MEAL);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.head_left_view) {
            getActivity().finish();
        } else if (id == AppResources.Id.btn_gotopay) {
            // Level 0 is the basic package and 1 the full one, chosen by the same rule that labels
            // the button.
            PaymentActivity.launch(getActivity(), mJumpFrom, onlyBasicOnSale() ? 0 : 1);
        } else if (id == AppResources.Id.btn_trial) {
            NewTrialVipActivity.launch(getActivity());
        }
    }

    @Override
    public void onFragmentResume() {
        // Refreshes after returning from the cashier or the trial page. The check skips a resume
        // that comes before the view exists.
        if (mRootView != null) {
            updateViews();
        }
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
}
