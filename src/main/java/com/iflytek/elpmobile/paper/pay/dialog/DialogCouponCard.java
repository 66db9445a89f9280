/*
 * CouponCard variant for the reward dialog. Only the inflated layout differs, and the same ids are
 * looked up, so setCouponInfo, setSelected and isChecked work as in the parent.
 */
package com.iflytek.elpmobile.paper.pay.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.pay.coupon.CouponCard;

public class DialogCouponCard extends CouponCard {

    public DialogCouponCard(Context context) {
        this(context, null);
    }

    public DialogCouponCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // Called from the CouponCard constructor, so it must fill all three protected fields
        // before any setter is used.
        inflate(getContext(), AppResources.Layout.paper_layout_dialog_coupon_card, this);
        mSelectedCorner = (ImageView) findViewById(AppResources.Id.coupon_selected_corner);
        mAccount = (TextView) findViewById(AppResources.Id.coupon_account);
        mEndtime = (TextView) findViewById(AppResources.Id.coupon_endtime);
    }

}
