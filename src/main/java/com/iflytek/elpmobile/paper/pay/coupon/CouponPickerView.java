/*
 * Picker built on BasePickerView that shows a grid of coupons and reports the chosen one through a
 * listener. The constructor sets up the base containers, adds the coupon layout sized to 70% of
 * the screen height, and wires the close icon. show then fills the grid and displays the picker.
 */
package com.iflytek.elpmobile.paper.pay.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.model.paper.CouponInfo;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.study.errorbook.widget.timePicker.view.BasePickerView;

import java.util.ArrayList;

public class CouponPickerView extends BasePickerView {

    private CouponGridView mCouponView;

    public CouponPickerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        initViews(0);
        this.init();
        this.initEvents();
        setOutSideCancelable(true);
        View pickerView = LayoutInflater.from(context.getApplicationContext()).inflate(AppResources.Layout.coupon_picker_view, contentContainer, false);
        ViewGroup.LayoutParams layoutParams = pickerView.getLayoutParams();
        // For example, on a 1920-pixel-tall display the content is 1344 pixels high. The layout
        // params exist on the inflated root because it was inflated against contentContainer.
        layoutParams.height = (int)(0.7 * pickerView.getResources().getDisplayMetrics().heightPixels);
        contentContainer.addView(pickerView, layoutParams);
        mCouponView = (CouponGridView) findViewById(AppResources.Id.payment_vip_coupon_grid);

        // The empty listener consumes taps on the content itself, so they are not handled as taps
        // outside it, which cancel the picker.
        pickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //inner view
            }
        });
        findViewById(AppResources.Id.iv_coupon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(ArrayList<CouponInfo> couponInfos, CouponGridView.OnCouponCardSelectedListener listener, int index) {
        // With no coupons the picker is not shown at all, and the grid keeps its previous data.
        if (ListUtils.isEmpty(couponInfos)) {
            return;
        }
        mCouponView.setCouponInfos(couponInfos, index);
        mCouponView.setOnCouponCardSelectedListener(listener);
        super.show();
    }

}
