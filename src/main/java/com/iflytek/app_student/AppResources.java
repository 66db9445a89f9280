/*
 * The student module's resources under the names the code uses for them: each member is the id
 * aapt gives the resource of the same name.
 */
package com.iflytek.app_student;

public final class AppResources {

    public static final class layout {
        public static final int custom_refresh_header = R.layout.custom_refresh_header;
        public static final int dialog_time_picker = R.layout.dialog_time_picker;
        public static final int fragment_common_dialog = R.layout.fragment_common_dialog;
        public static final int layout_common_header = R.layout.layout_common_header;
        public static final int layout_common_toast = R.layout.layout_common_toast;
        public static final int layout_loading_dialog = R.layout.layout_loading_dialog;
        public static final int layout_loading_teacher_c_dialog = R.layout.layout_loading_teacher_c_dialog;
        public static final int stu_homework_time_layout = R.layout.stu_homework_time_layout;
        public static final int tea_fragment_add_type = R.layout.tea_fragment_add_type;
        public static final int teac_custom_load_state_widget = R.layout.teac_custom_load_state_widget;
        public static final int user_activity_login = R.layout.user_activity_login;
    }

    public static final class id {
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_ensure = R.id.btn_ensure;
        public static final int btn_left = R.id.btn_left;
        public static final int btn_login = R.id.btn_login;
        public static final int btn_right = R.id.btn_right;
        public static final int cancel = R.id.cancel;
        public static final int et_password = R.id.et_password;
        public static final int et_username = R.id.et_username;
        public static final int iv_animation = R.id.iv_animation;
        public static final int iv_clear_password = R.id.iv_clear_password;
        public static final int iv_clear_username = R.id.iv_clear_username;
        public static final int iv_errorImage = R.id.iv_errorImage;
        public static final int iv_logo = R.id.iv_logo;
        public static final int iv_password = R.id.iv_password;
        public static final int iv_refresh_header = R.id.iv_refresh_header;
        public static final int iv_type = R.id.iv_type;
        public static final int iv_user = R.id.iv_user;
        public static final int np_number = R.id.np_number;
        public static final int subtitle = R.id.subtitle;
        public static final int sure = R.id.sure;
        public static final int time_parent = R.id.time_parent;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_errorMsg = R.id.tv_errorMsg;
        public static final int tv_forgot_pwd = R.id.tv_forgot_pwd;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_title = R.id.tv_title;
    }

    public static final class string {
        public static final int teac_load_state_net_error = R.string.teac_load_state_net_error;
        public static final int teac_load_state_serve_error = R.string.teac_load_state_serve_error;
        public static final int user_login_failed = R.string.user_login_failed;
        public static final int user_login_failed_init_error = R.string.user_login_failed_init_error;
        public static final int user_login_success = R.string.user_login_success;
    }

    public static final class color {
        public static final int head_title_text_color = R.color.head_title_text_color;
    }

    public static final class ColorResource {
        public static final int color_ffad10 = R.color.color_ffad10;
    }

    public static final class Dimen {
        public static final int dimen_20 = R.dimen.dimen_20;
    }

    public static final class Style {
        public static final int LoadingDialog = R.style.LoadingDialog;
        public static final int bottom_dialog_style = R.style.bottom_dialog_style;
        public static final int transparentFrameWindowStyle = R.style.transparentFrameWindowStyle;
    }

    public static final class Styleable {
        public static final int[] CirclePageIndicator = R.styleable.CirclePageIndicator;
        public static final int CirclePageIndicator_circle_color = R.styleable.CirclePageIndicator_circle_color;
        public static final int CirclePageIndicator_circle_interval = R.styleable.CirclePageIndicator_circle_interval;
        public static final int CirclePageIndicator_circle_radius = R.styleable.CirclePageIndicator_circle_radius;
        public static final int CirclePageIndicator_circle_selected_color = R.styleable.CirclePageIndicator_circle_selected_color;
        public static final int CirclePageIndicator_page_count = R.styleable.CirclePageIndicator_page_count;
        public static final int CirclePageIndicator_rect_width = R.styleable.CirclePageIndicator_rect_width;
        public static final int[] ColorRingView = R.styleable.ColorRingView;
        public static final int ColorRingView_ring_start_angle = R.styleable.ColorRingView_ring_start_angle;
        public static final int ColorRingView_ring_width = R.styleable.ColorRingView_ring_width;
        public static final int[] teac_LoadStateWidget = R.styleable.teac_LoadStateWidget;
        public static final int teac_LoadStateWidget_teac_load_state_net_img_id = R.styleable.teac_LoadStateWidget_teac_load_state_net_img_id;
        public static final int teac_LoadStateWidget_teac_load_state_net_message = R.styleable.teac_LoadStateWidget_teac_load_state_net_message;
        public static final int teac_LoadStateWidget_teac_load_state_serve_img_id = R.styleable.teac_LoadStateWidget_teac_load_state_serve_img_id;
        public static final int teac_LoadStateWidget_teac_load_state_serve_message = R.styleable.teac_LoadStateWidget_teac_load_state_serve_message;
    }

    public static final class BackgroundResources {
        public static final int frame_loading = R.drawable.frame_loading;
        public static final int ic_loading = R.drawable.ic_loading;
        public static final int ic_teacher_c_load_gif = R.drawable.ic_teacher_c_load_gif;
        public static final int ic_teacher_c_load_gif_def = R.drawable.ic_teacher_c_load_gif_def;
        public static final int icon_toast_error = R.drawable.icon_toast_error;
        public static final int icon_toast_hook = R.drawable.icon_toast_hook;
        public static final int icon_toast_notice = R.drawable.icon_toast_notice;
        public static final int iv_timer_bg = R.drawable.iv_timer_bg;
        public static final int refresh_001 = R.drawable.refresh_001;
        public static final int refresh_complete_animation = R.drawable.refresh_complete_animation;
        public static final int refresh_start_animation = R.drawable.refresh_start_animation;
        public static final int stu_loading_bg = R.drawable.stu_loading_bg;
        public static final int tea_common_embed_loading = R.drawable.tea_common_embed_loading;
    }

    public static final class Drawable2 {
        public static final int teac_common_load_net_error = R.drawable.teac_common_load_net_error;
        public static final int teac_common_load_serve_error = R.drawable.teac_common_load_serve_error;
    }
}
