/*
 * Groups copies of resource ids from the app R class into four nested classes, one each for
 * drawables, view ids, layouts and strings, so other code can reach these resources through this
 * one class. Each constant holds the value of the R field with the same name. Renaming or removing
 * that resource therefore breaks compilation here.
 */
package com.iflytek.elpmobile.correcting;

import com.iflytek.elpmobile.R;

/**
 * 资源 id 的别名：每个内部类的成员对应 R 中同名资源
 */
public final class AppResources {

    /**
     * Drawable ids copied from R.drawable.
     */
    public static final class DrawableRes {
        public static final int p_c_light_close = R.drawable.p_c_light_close;
        public static final int p_c_light_open = R.drawable.p_c_light_open;
    }

    /**
     * View ids copied from R.id; each name matches its R field exactly.
     */
    public static final class IdRes {
        public static final int banner_cache_wbeview = R.id.banner_cache_wbeview;
        public static final int banner_detail_cache_root_view = R.id.banner_detail_cache_root_view;
        public static final int btn_correction_photo = R.id.btn_correction_photo;
        public static final int camera_preview = R.id.camera_preview;
        public static final int cropper_layout = R.id.cropper_layout;
        public static final int head_cache_view = R.id.head_cache_view;
        public static final int head_view = R.id.head_view;
        public static final int hint = R.id.hint;
        public static final int img_correction_photo = R.id.img_correction_photo;
        public static final int img_crop = R.id.img_crop;
        public static final int img_crop_sure = R.id.img_crop_sure;
        public static final int img_flash = R.id.img_flash;
        public static final int layout_cache_head = R.id.layout_cache_head;
        public static final int take_photo_layout = R.id.take_photo_layout;
        public static final int txt_correction_status = R.id.txt_correction_status;
        public static final int view_focus = R.id.view_focus;
    }

    /**
     * Layout ids copied from R.layout.
     */
    public static final class LayoutRes {
        public static final int activity_correct_correction = R.layout.activity_correct_correction;
        public static final int activity_correct_correction_photo = R.layout.activity_correct_correction_photo;
        public static final int bannel_detail_cache_activity = R.layout.bannel_detail_cache_activity;
    }

    /**
     * String ids copied from R.string; the text itself lives in the string resources.
     */
    public static final class StringRes {
        public static final int str_c_photo_prompt_text = R.string.str_c_photo_prompt_text;
        public static final int str_correction_done = R.string.str_correction_done;
        public static final int str_correction_result = R.string.str_correction_result;
        public static final int str_correction_retry = R.string.str_correction_retry;
        public static final int str_correction_submitting = R.string.str_correction_submitting;
        public static final int str_correction_title = R.string.str_correction_title;
        public static final int str_correction_upload_failed = R.string.str_correction_upload_failed;
        public static final int str_correction_uploading = R.string.str_correction_uploading;
        public static final int str_p_chose_pic_failure = R.string.str_p_chose_pic_failure;
        public static final int str_p_photo_prompt_text = R.string.str_p_photo_prompt_text;
        public static final int take_pic_error = R.string.take_pic_error;
    }
}
