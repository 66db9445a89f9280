/*
 * Card that shows a coupon's amount and end date, with a corner marker that also serves as the
 * selected state. Subclasses can override initView to inflate a different layout, as long as it
 * fills the three protected fields.
 */
package com.iflytek.elpmobile.paper.pay.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.model.paper.CouponInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CouponCard extends FrameLayout {

    protected ImageView mSelectedCorner;

    protected TextView mAccount;

    protected TextView mEndtime;

    public CouponCard(Context context) {
        this(context, null);
    }

    public CouponCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Called from the constructor, before subclass field initializers run, so overrides must not
     * depend on their own instance state.
     */
    protected void initView() {
        inflate(getContext(), AppResources.Layout.paper_layout_coupon_card, this);
        mSelectedCorner = (ImageView) findViewById(AppResources.Id.coupon_selected_corner);
        mAccount = (TextView) findViewById(AppResources.Id.coupon_account);
        mEndtime = (TextView) findViewById(AppResources.Id.coupon_endtime);
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        mAccount.setText(String.valueOf(couponInfo.account));
        // Formats endTime as four-digit year, two-digit month and two-digit day, using the
        // device's default locale and time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mEndtime.setText(dateFormat.format(couponInfo.endTime));
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection is stored only as the corner's visibility; super.setSelected is not called, so
        // the View's own selected state does not change.
        if (selected) {
            mSelectedCorner.setVisibility(View.VISIBLE);
        } else {
            mSelectedCorner.setVisibility(View.GONE);
        }
    }

    /**
     * Reads that visibility back, so the result always matches the last setSelected call.
     */
    public boolean isChecked() {
        return mSelectedCorner.getVisibility() == View.VISIBLE;
    }

}
