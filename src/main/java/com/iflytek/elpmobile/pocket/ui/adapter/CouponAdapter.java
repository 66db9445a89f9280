/*
 * Fills a list of coupons for selection, one row per CouponInfo in the list given to the
 * constructor. getView inflates a row only when no recycled view is offered, keeps its
 * CouponViewHolder as the view tag, and reuses it later. bindViewHolder then styles that holder
 * from the coupon: a check mark when it is selected, grey background and text when it is used,
 * unavailable or expired, and live colours otherwise. The list is kept by reference, so callers
 * change coupons in place and then call refresh to redraw.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.model.CouponInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券选择列表适配器
 */
public class CouponAdapter extends BaseAdapter{

    /**
     * Compared with CouponInfo.getCourseType() to pick the background drawable. A coupon whose
     * type matches neither keeps the background the recycled row already had.
     */
    private static final int ITEM_TYPE_PRIMARY = 1;
    private static final int ITEM_TYPE_SECONDARY = 2;
    private static final int ITEM_TYPE_PROMO = 11;

    /**
     * The constructor always replaces this default with the caller's list, and a null list there
     * makes getCount throw.
     */
    private List<CouponInfo> coupons = new ArrayList<>(); //优惠券列表
    private Context context;
    private LayoutInflater inflater;

    public CouponAdapter(Context context, List<CouponInfo> coupons) {
        this.coupons = coupons;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the row slot, not the coupon, when the list is
        // reordered.
        return position;
    }

    /**
     * 刷新列表
     */
    public void refresh(int position) {
        // Rebinds every visible row from the current CouponInfo states, for example after the
        // caller flips a coupon's selected flag.
        notifyDataSetChanged();
    }

    /**
     * 优惠券视图容器
     */
    public static class CouponViewHolder {
        TextView iconText; //优惠券图标
        TextView priceText; //优惠金额
        TextView typeText;  //产品类型
        TextView endTimeText; //过期时间
        TextView descText; //描述
        ImageView selectedIcon; //选中标识
        /**
         * Mirrors coupon.getSelected() and is rewritten on every bind.
         */
        boolean selected = false; //当前选中状态
        RelativeLayout background; //背景色切换
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder viewHolder;
        if(convertView == null) {
            viewHolder = new CouponViewHolder();
            // With a null parent the inflater ignores the layout parameters of the XML root, and
            // the list applies its own.
            convertView = inflater.inflate(PocketResources.Layout.adapter_coupon_item,null);
            viewHolder.iconText = (TextView) convertView.findViewById(PocketResources.Id.txt_icon);
            viewHolder.selectedIcon = (ImageView) convertView.findViewById(PocketResources.Id.img_coupon_selected);
            viewHolder.background = (RelativeLayout) convertView.findViewById(PocketResources.Id.layout_coupon_bg);

            viewHolder.priceText = (TextView) convertView.findViewById(PocketResources.Id.txt_price);
            viewHolder.typeText = (TextView) convertView.findViewById(PocketResources.Id.txt_coupon_type);
            viewHolder.endTimeText = (TextView) convertView.findViewById(PocketResources.Id.txt_coupon_endtime);
            viewHolder.descText = (TextView) convertView.findViewById(PocketResources.Id.tv_coupon_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CouponViewHolder) convertView.getTag();
        }

        // Runs on every call, because a recycled holder still shows the previous row's state.
        bindViewHolder(position,viewHolder);

        return convertView;
    }

    private void bindViewHolder(int position, CouponViewHolder viewHolder) {
        CouponInfo coupon = (CouponInfo) getItem(position);
        // Both branches set the icon visibility, so a recycled row never keeps the previous
        // coupon's check mark.
        if(coupon.getSelected()) { //选中后显示打钩按钮
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            viewHolder.selected = true;
        } else {
            viewHolder.selected = false;
            viewHolder.selectedIcon.setVisibility(View.GONE);
        }
        //已使用、不可用或已过期时显示为不可用样式
        if(coupon.getUsed() || !coupon.isIsAvailable() || coupon.getEffectInfo().isExpried()) {
            if(coupon.getCourseType() == ITEM_TYPE_SECONDARY) { //班课类背景为灰色效果
                viewHolder.background.setBackgroundResource(PocketResources.DrawableRes2.bg_banke_coupon_disable);
            } else if(coupon.getCourseType() == ITEM_TYPE_PRIMARY){
                viewHolder.background.setBackgroundResource(PocketResources.DrawableRes2.bg_zhuanti_coupon_disable);
            }

            viewHolder.iconText.setTextColor(context.getResources().getColor(PocketResources.Color2.color_a4a9af));
            viewHolder.priceText.setTextColor(context.getResources().getColor(PocketResources.Color2.color_a4a9af));
            viewHolder.typeText.setTextColor(context.getResources().getColor(PocketResources.Color2.color_a4a9af));
            viewHolder.endTimeText.setTextColor(context.getResources().getColor(PocketResources.Color2.color_a4a9af));

            if(coupon.getEffectInfo().isExpried()) { //过期判断
                viewHolder.endTimeText.setText("已过期");
            } else {
                // Keeps the first ten characters of the end time. An end time shorter than ten
                // characters throws StringIndexOutOfBoundsException.
                viewHolder.endTimeText.setText("有效期：" + coupon.getEffectInfo().getEndTime().substring(0,10));
            }
        } else {

            if(coupon.getCourseType() == ITEM_TYPE_SECONDARY) {
                viewHolder.background.setBackgroundResource(PocketResources.DrawableRes2.bg_banke_coupon);
            } else if(coupon.getCourseType() == ITEM_TYPE_PRIMARY){
                viewHolder.background.setBackgroundResource(PocketResources.DrawableRes2.bg_zhuanti_coupon);
            }

            viewHolder.iconText.setTextColor(context.getResources().getColor(PocketResources.Color2.color_fca103));
            viewHolder.priceText.setTextColor(context.getResources().getColor(PocketResources.Color2.color_fca103));
            viewHolder.typeText.setTextColor(context.getResources().getColor(PocketResources.Color2.color_262729));
            viewHolder.endTimeText.setTextColor(context.getResources().getColor(PocketResources.Color2.color_262729));
            viewHolder.endTimeText.setText("有效期：" + coupon.getEffectInfo().getEndTime().substring(0,10));
        }
        //优惠券类型
        viewHolder.typeText.setText(coupon.getSubCourseName());

        // Prices are stored in hundredths and divided by 100, so 1999 shows as "19.99". Because
        // the ".00" pattern forces no integer digit, 50 shows as ".50". Only the first price entry
        // is read, and an empty price list throws.
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        viewHolder.priceText.setText(decimalFormat.format(coupon.getPrices().get(0).getPrice()/100f));

        // When the copy is empty the description view is cleared.
        if(!TextUtils.isEmpty(coupon.getVoucherCopy())) { //描述
            viewHolder.descText.setText(coupon.getVoucherCopy());
        } else {
            viewHolder.descText.setText("");
        }

    }
}
