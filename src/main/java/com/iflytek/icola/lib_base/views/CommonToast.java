/*
 * A Toast whose view is replaced by a custom layout containing an icon and a line of text. setType
 * picks one of three icons, setImage accepts any drawable, and setText is redirected to the custom
 * text view. Builder creates one toast up front, and each of its setters forwards to that toast.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app_student.AppResources;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description 自定义通用Toast
 */
public class CommonToast extends Toast {

    /**
     * Source-only retention: the allowed constants are checked by lint through the annotation, not
     * at runtime.
     */
    @IntDef({TYPE_NOTICE, TYPE_HOOK, TYPE_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TOAST_TYPE {
    }


    /**
     * 普通提示
     */
    public static final int TYPE_NOTICE = 1;
    /**
     * 带对勾提示
     */
    public static final int TYPE_HOOK = 2;
    /**
     * 错误提示
     */
    public static final int TYPE_ERROR = 3;

    private ImageView ivType;
    private TextView tvTitle;

    public CommonToast(Context context) {
        super(context);
        // Inflated with no parent, so the layout root's own layout parameters are not applied.
        View view = LayoutInflater.from(context).inflate(AppResources.layout.layout_common_toast, null);
        ivType = view.findViewById(AppResources.id.iv_type);
        tvTitle = view.findViewById(AppResources.id.tv_title);
        // The fields keep references to views inside this same layout, so the icon and text
        // setters affect what the toast shows.
        setView(view);
    }

    /**
     * 设置类型
     */
    public void setType(@TOAST_TYPE int type) {
        if (type == TYPE_HOOK) {
            ivType.setImageResource(AppResources.BackgroundResources.icon_toast_hook);
        } else if (type == TYPE_ERROR) {
            ivType.setImageResource(AppResources.BackgroundResources.icon_toast_error);
        } else {
            ivType.setImageResource(AppResources.BackgroundResources.icon_toast_notice);
        }
    }

    /**
     * 设置图片
     */
    public void setImage(@DrawableRes int resId) {
        ivType.setImageResource(resId);
    }

    @Override
    public void setText(CharSequence s) {
        // Overrides Toast.setText so the text goes to the custom layout instead of the default
        // toast view.
        tvTitle.setText(s);
    }

    public static class Builder {
        private CommonToast mCommonToast;

        public Builder(Context context) {
            mCommonToast = new CommonToast(context);
        }


        public Builder setGravity(int gravity, int xOffset, int yOffset) {
            mCommonToast.setGravity(gravity, xOffset, yOffset);
            return this;
        }

        public Builder setDuration(int duration) {
            mCommonToast.setDuration(duration);
            return this;
        }

        public Builder setText(CharSequence s) {
            mCommonToast.setText(s);
            return this;
        }

        public Builder setType(@TOAST_TYPE int type) {
            mCommonToast.setType(type);
            return this;
        }

        public CommonToast build() {
            // Returns the same instance on every call; showing the toast is left to the caller.
            return mCommonToast;
        }
    }
}
