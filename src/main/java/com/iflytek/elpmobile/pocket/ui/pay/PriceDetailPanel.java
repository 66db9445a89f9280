/*
 * Shows the order price breakdown as a collapsible section plus a one-line summary of the amount
 * to pay. The constructor finds the views in the host activity and starts collapsed. Tapping the
 * detail row toggles the breakdown and its arrow icon, and updatePrices formats the four amounts
 * the caller passes in without computing or checking any of them.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

import java.util.Locale;

/**
 * 价格明细面板
 */
public class PriceDetailPanel {
    // 价格容器
    private View priceContainer;
    // 价格展开容器
    private View priceDetailLayout;
    // 课程原价
    private TextView totalPriceText;
    // 折扣
    private TextView discountPriceText;
    // 优惠抵扣
    private TextView couponDiscountText;
    // 应支付金额
    private TextView mustPayText;
    // 展开、收起图标
    private ImageView arrowImage;
    // 价格描述
    private TextView priceDesText;
    // 是否展开
    private boolean expanded = false;

    /**
     * The layout must already be set on the activity. The breakdown starts GONE to match expanded
     * being false.
     */
    public PriceDetailPanel(Activity activity) {
        priceContainer = activity.findViewById(R.id.ll_price_container);
        priceContainer.setVisibility(View.GONE);
        totalPriceText = (TextView) activity.findViewById(R.id.txt_price_detail_total_price);
        discountPriceText = (TextView) activity.findViewById(R.id.txt_price_detail_discount_price);
        couponDiscountText = (TextView) activity.findViewById(R.id.txt_price_detail_coupon_discount_price);
        mustPayText = (TextView) activity.findViewById(R.id.txt_price_detail_must_pay_price);
        arrowImage = (ImageView) activity.findViewById(R.id.img_arrow);
        priceDetailLayout = activity.findViewById(R.id.ll_price_detail);
        priceDesText = (TextView) activity.findViewById(R.id.txt_price_des);
        priceDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the flag and sets the container visibility and the arrow icon
                // together, so all three stay in step.
                expanded = !expanded;
                if (expanded) {
                    priceContainer.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.drawable.p_arror_top);
                } else {
                    priceContainer.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.drawable.p_arror_bottom);
                }
            }
        });
    }

    /**
     * 更新价格数据
     *
     * @param totalPrice     总价
     * @param discountPrice  折扣
     * @param couponDiscount 优惠券折扣金额
     * @param mustPay        最终价格
     */
    public void updatePrices(float totalPrice, float discountPrice, float couponDiscount, float mustPay,boolean isfree) {
        // Amounts use two decimals with the device locale, e.g. 199 gives "￥199.00", and a
        // discount of 20 gives "-￥20.00" because the minus sign is part of the format.
        totalPriceText.setText(String.format(Locale.getDefault(), "￥%.2f", totalPrice));
        discountPriceText.setText(String.format(Locale.getDefault(), "-￥%.2f", discountPrice));
        couponDiscountText.setText(String.format(Locale.getDefault(), "-￥%.2f", couponDiscount));
        mustPayText.setText(String.format(Locale.getDefault(), "￥%.2f", mustPay));
        // When isfree is true, the summary adds the free-freight text in parentheses after the
        // amount, e.g. "￥169.00（free-freight text）"; otherwise it shows the amount alone.
        if(isfree){
            priceDesText.setText(String.format(Locale.getDefault(), "￥%.2f（%s）", mustPay, priceDesText.getContext().getString(R.string.str_p_free_freight)));
        } else{
            priceDesText.setText(String.format(Locale.getDefault(), "￥%.2f", mustPay));
        }
    }
}
