/*
 * A horizontal row with an icon, a title and a description text. setType fills the icon and title
 * from one MyPocketItemViewType constant, loading the icon through DefaultImageLoader. The
 * description is set on its own, either from a String or from a string resource id. The two
 * setters are independent and can be called in either order.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.iflytek.elpmobile.pocket.PocketResources;

/**
 * 我的口袋各item样式 包括我的课程、订单、地址等
 */
public class MyPocketItemView extends LinearLayout {
    private ImageView mImg;
    private TextView mTxtTile;
    private TextView mTxtDes;

    public MyPocketItemView(Context context) {
        this(context, null);
    }

    public MyPocketItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        // attachToRoot is true, so the inflated views become children of this row, and the lookups
        // below depend on that.
        LayoutInflater.from(context).inflate(PocketResources.Layout.item_pocket_my_pocket_item_view, this, true);
        mImg = (ImageView) findViewById(PocketResources.Id.img_item);
        mTxtTile = (TextView) findViewById(PocketResources.Id.txt_title);
        mTxtDes = (TextView) findViewById(PocketResources.Id.txt_des);
    }

    /**
     * 设置各种类型
     */
    public void setType(MyPocketItemViewType type) {
        // The enum has no getters, so its fields are read directly; this works because they are
        // package-visible and the enum is nested here.
        DefaultImageLoader.displayDefault(getContext(), mImg, type.imgResId);
        mTxtTile.setText(type.titleId);
    }

    /**
     * 设置描底文字
     */
    public void setDesText(String text) {
        mTxtDes.setText(text);
    }

    /**
     * TextView.setText(int) treats the value as a string resource id, so a plain number to display
     * must go through the String overload, for example via String.valueOf.
     */
    public void setDesText(int id) {
        mTxtDes.setText(id);
    }

    /**
     * 类型
     */
    public enum MyPocketItemViewType {
        COURSE(PocketResources.DrawableRes2.p_my_course_icon, PocketResources.StringRes.str_pocket_my_course_title),
        ORDERS(PocketResources.DrawableRes2.p_my_order_icon, PocketResources.StringRes.str_pocket_course_order_record),
        ADDRESS(PocketResources.DrawableRes2.p_address_icon, PocketResources.StringRes.str_p_my_delivery_address);

        int imgResId;
        int titleId;

        /**
         * The image resource comes first and the title second.
         */
        MyPocketItemViewType(int imgResId, int titleId) {
            this.imgResId = imgResId;
            this.titleId = titleId;
        }
    }
}
