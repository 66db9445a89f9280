/*
 * Shows a discount notice on the payment screen in one of two modes chosen by show(). The upgrade
 * mode tells how many days remain on the current VIP plan and hides the details link. The graduate
 * mode sets text by grade code, and its details link opens GraduateDiscountNoteActivity. The
 * layout is inflated into this view once, when it is constructed.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.utils.CommonUserInfo;

public class PayDiscountView extends RelativeLayout implements View.OnClickListener
{
	
	private TextView mDiscountTitle;
	private TextView mDiscountContent;
	private TextView mDiscountDetail;

	public PayDiscountView(Context context) {
		super(context);
		initView();
	}

	public PayDiscountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Both constructors end here, so the three text views are bound before show() can use them.
	 * The details view is the only click target that reaches onClick.
	 */
	private void initView() {
		
		LayoutInflater.from(getContext()).inflate(AppResources.Layout.paper_pay_discount,
				this, true);
		this.mDiscountTitle = (TextView) findViewById(AppResources.Id.vip_discount_text1);
		this.mDiscountContent = (TextView) findViewById(AppResources.Id.vip_discount_content);
		this.mDiscountDetail = (TextView) findViewById(AppResources.Id.vip_discount_detail);
		this.mDiscountDetail.setOnClickListener(this);
	}

	/**
	 * The view is made visible before its text is filled. Calling this again with the other flag
	 * rewrites the title, the content and the details visibility, so the two modes can be swapped
	 * on the same view.
	 */
	public void show(boolean isUpgradeVip) {
		setVisibility(View.VISIBLE);
		if (isUpgradeVip) {
			setUpgradeDiscountText();
		} else {
			setDiscountText();
		}
	}

	private void setUpgradeDiscountText() {
		this.mDiscountTitle.setText("套餐升级优惠");
		this.mDiscountDetail.setVisibility(View.GONE);
		// days left from the server's current date to the end of the current VIP plan
		long restDate = DateTimeUtils.getDaysBetween(DateTimeUtils.parseToMillis("yyyy-MM-dd", UserConfig
				.getInstance().getServerCurTime()), getVipEndTime());
		this.mDiscountContent
				.setText("距离原基础套餐到期日期"
						+ DateTimeUtils
								.formatDate(DateTimeUtils.DateFormater.DD.getValue(),
										getVipEndTime()) + "还有"
						+ restDate + "天，相应余额已从总价中减去");
	}

	/**
	 * Only grade codes 09 and 12 set the content. Any other code leaves the content view's
	 * previous text in place, while the title and the details link still change.
	 */
	private void setDiscountText() {
		this.mDiscountTitle.setText("毕业生优惠");
		this.mDiscountDetail.setVisibility(View.VISIBLE);
		if ("09".equals(getGradeCode())) {
			this.mDiscountContent.setText("初三计费截止日期为6月15日，但服务截止日期到6月30日");
		} else if ("12".equals(getGradeCode())) {
			this.mDiscountContent.setText("高三计费截止日期为5月31日，但服务截止日期到6月30日");
		}
	}

	@Override
	public void onClick(View v) {
		
		if (v == this.mDiscountDetail) {
			Intent intent = new Intent(getContext(),
					GraduateDiscountNoteActivity.class);
			getContext().startActivity(intent);
		}
	}

	private long getVipEndTime() {
		return CommonUserInfo.getVipEndTime();
	}

	/**
	 * For a student account the grade comes from the student's own class; otherwise it comes from
	 * the parent's current child.
	 */
	private String getGradeCode() {
		return UserManager.getInstance().isStudent()?UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode():UserManager.getInstance().getParentInfo().getCurrChild().getClassInfo().getGradeCode();
	}
}
