/*
 * Shows a banner with an icon, a title and a count badge by inflating a layout into this
 * FrameLayout. The constructor reads the icon and title from XML attributes, inflates the child
 * views, then applies those values to them. After that, the three public setters update the child
 * views directly.
 */
package com.iflytek.elpmobile.study.friends.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

/**
 * 功能：添加好友入口横幅
 */

public class FriendsFunctionBanner extends FrameLayout {

    /**
     * Kept so initView can inflate the layout after the attributes have been read.
     */
    private Context context;

    private ImageView iconView;

    private TextView titleView;

    private TextView tipView;

    /**
     * This field and title hold the XML values only until initView applies them; the setters
     * change the views but never update these fields.
     */
    private int iconRes;

    private CharSequence title;

    public FriendsFunctionBanner(Context context) {
        this(context, null);
    }

    public FriendsFunctionBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = this.context.obtainStyledAttributes(attrs, AppResources.Styleable.friends_function_banner);
        // A missing icon attribute falls back to a default drawable. With the one-argument
        // constructor attrs is null, so both defaults apply and the title ends up as empty text.
        iconRes = a.getResourceId(AppResources.Styleable.friends_function_banner_banner_icon, AppResources.Drawable2.apply_friends);
        title = a.getText(AppResources.Styleable.friends_function_banner_banner_title);
        if(title == null) {
            title = "";
        }
        // Recycled only after both values are read; the array must not be read after this.
        a.recycle();
        // Must run after the fields are set, because it applies them to the inflated views.
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(AppResources.Layout.study_lib_friends_function_banner, this);
        // These IDs must exist in the inflated layout; otherwise the lookups return null and the
        // setters below throw.
        tipView = (TextView) findViewById(AppResources.Id.apply_friends_tip);
        iconView = (ImageView) findViewById(AppResources.Id.apply_friends_icon);
        titleView = (TextView) findViewById(AppResources.Id.apply_friends_txt);
        setIconRes(iconRes);
        setTitle(title);
    }

    /*******************************************
     * 功能：　　设置图标资源
     * 参数：　　iconRes 图标资源ID
     * 返回:　　void
     *******************************************/
    public void setIconRes(int iconRes) {
        iconView.setImageResource(iconRes);
    }

    /*******************************************
     * 功能：　　设置标题
     * 参数：　　title 标题
     * 返回:　　void
     *******************************************/
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /*******************************************
     * 功能：　　设置未读消息数
     * 参数：　　count 消息数量
     * 返回:　　void
     *******************************************/
    public void setTipCount(int count) {
        // A count of 5 shows "5". Zero or a negative count hides the badge with GONE, which also
        // frees its layout space.
        if(count > 0) {
            tipView.setText(String.valueOf(count));
            tipView.setVisibility(VISIBLE);
        } else {
            tipView.setVisibility(GONE);
        }
    }


}
