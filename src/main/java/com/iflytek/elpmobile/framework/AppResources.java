/*
 * Re-exposes framework resource ids in nested holder classes, each field copied from the matching
 * R entry, so other code can use these names instead of R. Animations appear in two holders,
 * AnimRes and anim, dimensions in Dimen and DimenRes, and drawables in DrawableRes and
 * DrawableRes2. The holder a resource sits in does not change its value, which is always the R id
 * of the same name.
 */
package com.iflytek.elpmobile.framework;

/**
 * 框架资源的别名（指向 R）
 */
public final class AppResources {

    /**
     * Animation ids, loadable with AnimationUtils; the zoomin animation is kept separately in
     * anim.
     */
    public static final class AnimRes {
        public static final int zoomout = R.anim.zoomout;
    }

    /**
     * Color resource ids; they must be resolved through Resources or ContextCompat before use as
     * color values.
     */
    public static final class ColorRes {
        public static final int assignment_homework_str_color = R.color.assignment_homework_str_color;
        public static final int color_05c1ae = R.color.color_05c1ae;
        public static final int color_c5c9ce = R.color.color_c5c9ce;
        public static final int color_dee1e5 = R.color.color_dee1e5;
        public static final int color_fca20a = R.color.color_fca20a;
        public static final int day_mode_white_bg = R.color.day_mode_white_bg;
        public static final int night_mode_black_bg = R.color.night_mode_black_bg;
        public static final int video_play_control_and_changegrade_bg = R.color.video_play_control_and_changegrade_bg;
        public static final int white = R.color.white;
    }

    /**
     * Dimension resource id, kept apart from DimenRes; both hold R.dimen entries.
     */
    public static final class Dimen {
        public static final int px580 = R.dimen.px580;
    }

    /**
     * Dimension resource ids, read through Resources such as getDimensionPixelSize.
     */
    public static final class DimenRes {
        public static final int px120 = R.dimen.px120;
        public static final int px165 = R.dimen.px165;
        public static final int px20 = R.dimen.px20;
        public static final int px220 = R.dimen.px220;
        public static final int px232 = R.dimen.px232;
        public static final int px30 = R.dimen.px30;
        public static final int px35 = R.dimen.px35;
        public static final int px53 = R.dimen.px53;
        public static final int px80 = R.dimen.px80;
    }

    /**
     * Drawable resource ids for the album screens and the friend-request button.
     */
    public static final class DrawableRes {
        public static final int album_selected = R.drawable.album_selected;
        public static final int album_unselected = R.drawable.album_unselected;
        public static final int friends_apply_add_friend_selector = R.drawable.friends_apply_add_friend_selector;
    }

    /**
     * Further drawable resource ids: buttons with their disabled variants, option and result
     * icons, loading and error images, and font-size icons with their pressed variants.
     */
    public static final class DrawableRes2 {
        public static final int bg_green_conner_6px = R.drawable.bg_green_conner_6px;
        public static final int bg_green_line_transparent_6px = R.drawable.bg_green_line_transparent_6px;
        public static final int btn_assignment_add = R.drawable.btn_assignment_add;
        public static final int btn_assignment_add_disable = R.drawable.btn_assignment_add_disable;
        public static final int btn_photo = R.drawable.btn_photo;
        public static final int btn_photo_disable = R.drawable.btn_photo_disable;
        public static final int choice_option_color_night_mode_selector = R.drawable.choice_option_color_night_mode_selector;
        public static final int choice_option_color_selector = R.drawable.choice_option_color_selector;
        public static final int excepion_empty_message = R.drawable.excepion_empty_message;
        public static final int excepion_network_error = R.drawable.excepion_network_error;
        public static final int ic_redo = R.drawable.ic_redo;
        public static final int ic_redo_disable = R.drawable.ic_redo_disable;
        public static final int ic_remove = R.drawable.ic_remove;
        public static final int ic_remove_disable = R.drawable.ic_remove_disable;
        public static final int ic_undo = R.drawable.ic_undo;
        public static final int ic_undo_disable = R.drawable.ic_undo_disable;
        public static final int icon_assignment_option_checked = R.drawable.icon_assignment_option_checked;
        public static final int icon_assignment_option_hand = R.drawable.icon_assignment_option_hand;
        public static final int icon_assignment_option_normal = R.drawable.icon_assignment_option_normal;
        public static final int icon_assignment_option_right = R.drawable.icon_assignment_option_right;
        public static final int icon_assignment_option_wrong = R.drawable.icon_assignment_option_wrong;
        public static final int icon_assignment_optionhalfright_hand = R.drawable.icon_assignment_optionhalfright_hand;
        public static final int icon_logo = R.drawable.icon_logo;
        public static final int icon_stu_logo = R.drawable.icon_stu_logo;
        public static final int img_assignment_halfcorrect = R.drawable.img_assignment_halfcorrect;
        public static final int img_assignment_right = R.drawable.img_assignment_right;
        public static final int img_assignment_wrong = R.drawable.img_assignment_wrong;
        public static final int option_btn_halfright_checked = R.drawable.option_btn_halfright_checked;
        public static final int option_btn_single_normal = R.drawable.option_btn_single_normal;
        public static final int option_btn_single_unknown = R.drawable.option_btn_single_unknown;
        public static final int photo_loading = R.drawable.photo_loading;
        public static final int photo_loading_failed = R.drawable.photo_loading_failed;
        public static final int question_dialog_cancel = R.drawable.question_dialog_cancel;
        public static final int question_font_big = R.drawable.question_font_big;
        public static final int question_font_big_pressed = R.drawable.question_font_big_pressed;
        public static final int question_font_middle = R.drawable.question_font_middle;
        public static final int question_font_middle_pressed = R.drawable.question_font_middle_pressed;
        public static final int question_font_small = R.drawable.question_font_small;
        public static final int question_font_small_pressed = R.drawable.question_font_small_pressed;
        public static final int subj_title = R.drawable.subj_title;
        public static final int user = R.drawable.user;
    }

    /**
     * Layout resource ids for setContentView or LayoutInflater.
     */
    public static final class LayoutRes {
        public static final int activity_album = R.layout.activity_album;
        public static final int activity_homework_study = R.layout.activity_homework_study;
        public static final int activity_user_agreement = R.layout.activity_user_agreement;
        public static final int album_item = R.layout.album_item;
        public static final int answer_sheet_dialog = R.layout.answer_sheet_dialog;
        public static final int answer_sheet_dialog_js = R.layout.answer_sheet_dialog_js;
        public static final int answer_sheet_item = R.layout.answer_sheet_item;
        public static final int answer_sheet_view = R.layout.answer_sheet_view;
        public static final int assignment_activity_common_homeworkreport = R.layout.assignment_activity_common_homeworkreport;
        public static final int assignment_adapter_section_list_item = R.layout.assignment_adapter_section_list_item;
        public static final int assignment_adapter_sub_section_list_item = R.layout.assignment_adapter_sub_section_list_item;
        public static final int assignment_common_answer_sheet_dialog = R.layout.assignment_common_answer_sheet_dialog;
        public static final int assignment_common_base_content_view = R.layout.assignment_common_base_content_view;
        public static final int assignment_common_base_view = R.layout.assignment_common_base_view;
        public static final int assignment_common_study_more_pop_window = R.layout.assignment_common_study_more_pop_window;
        public static final int assignment_error_info_choose_dialog = R.layout.assignment_error_info_choose_dialog;
        public static final int assignment_errorinfo_list_item = R.layout.assignment_errorinfo_list_item;
        public static final int assignment_knowledgemap_pop = R.layout.assignment_knowledgemap_pop;
        public static final int assignment_layout_bottom_button = R.layout.assignment_layout_bottom_button;
        public static final int assignment_qt_view_item = R.layout.assignment_qt_view_item;
        public static final int correct_photo_answer = R.layout.correct_photo_answer;
        public static final int draft_paper_dialog = R.layout.draft_paper_dialog;
        public static final int feedback_tag_item = R.layout.feedback_tag_item;
        public static final int head_drop_down_list_item = R.layout.head_drop_down_list_item;
        public static final int head_drop_down_pop_window = R.layout.head_drop_down_pop_window;
        public static final int head_portrait_dialog = R.layout.head_portrait_dialog;
        public static final int homework_add_pic_view = R.layout.homework_add_pic_view;
        public static final int layout_photo = R.layout.layout_photo;
        public static final int layout_user_top_bar = R.layout.layout_user_top_bar;
        public static final int mircovideo_list_item = R.layout.mircovideo_list_item;
        public static final int option_item_view = R.layout.option_item_view;
        public static final int sign_user_agreement_view = R.layout.sign_user_agreement_view;
        public static final int top_title_view = R.layout.top_title_view;
        public static final int update_notification_layout = R.layout.update_notification_layout;
        public static final int web_link_activity = R.layout.web_link_activity;
    }

    /**
     * View and tag ids matching the ids declared in the layouts above, for findViewById and
     * similar lookups.
     */
    public static final class ResId {
        public static final int TAG_KEY_IMAGE_ID = R.id.TAG_KEY_IMAGE_ID;
        public static final int TAG_KEY_POSITION = R.id.TAG_KEY_POSITION;
        public static final int album_back = R.id.album_back;
        public static final int album_change_dir = R.id.album_change_dir;
        public static final int album_choose_container = R.id.album_choose_container;
        public static final int album_done = R.id.album_done;
        public static final int album_preview = R.id.album_preview;
        public static final int album_preview_select = R.id.album_preview_select;
        public static final int album_preview_viewpager = R.id.album_preview_viewpager;
        public static final int album_title = R.id.album_title;
        public static final int album_title_layout = R.id.album_title_layout;
        public static final int answer_sheet_dialog_root = R.id.answer_sheet_dialog_root;
        public static final int answer_sheet_view = R.id.answer_sheet_view;
        public static final int btn_ablum = R.id.btn_ablum;
        public static final int btn_agree = R.id.btn_agree;
        public static final int btn_analysis = R.id.btn_analysis;
        public static final int btn_answer = R.id.btn_answer;
        public static final int btn_back = R.id.btn_back;
        public static final int btn_bottom = R.id.btn_bottom;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_cancel_headportrait = R.id.btn_cancel_headportrait;
        public static final int btn_clear = R.id.btn_clear;
        public static final int btn_commit_text = R.id.btn_commit_text;
        public static final int btn_disagree = R.id.btn_disagree;
        public static final int btn_finished = R.id.btn_finished;
        public static final int btn_goon = R.id.btn_goon;
        public static final int btn_homework_range = R.id.btn_homework_range;
        public static final int btn_left = R.id.btn_left;
        public static final int btn_option_id = R.id.btn_option_id;
        public static final int btn_redo = R.id.btn_redo;
        public static final int btn_report_error = R.id.btn_report_error;
        public static final int btn_right = R.id.btn_right;
        public static final int btn_takepic = R.id.btn_takepic;
        public static final int btn_undo = R.id.btn_undo;
        public static final int content = R.id.content;
        public static final int dialog_content = R.id.dialog_content;
        public static final int dialog_left = R.id.dialog_left;
        public static final int dialog_right = R.id.dialog_right;
        public static final int draft_paper_view = R.id.draft_paper_view;
        public static final int feedback_container = R.id.feedback_container;
        public static final int feedback_flow_tag = R.id.feedback_flow_tag;
        public static final int head_drop_down_list_item_text = R.id.head_drop_down_list_item_text;
        public static final int head_view = R.id.head_view;
        public static final int img_bottom_line = R.id.img_bottom_line;
        public static final int img_delete = R.id.img_delete;
        public static final int img_icon = R.id.img_icon;
        public static final int img_microvideo_thumb = R.id.img_microvideo_thumb;
        public static final int img_result = R.id.img_result;
        public static final int img_show = R.id.img_show;
        public static final int img_top_line = R.id.img_top_line;
        public static final int iv_photo = R.id.iv_photo;
        public static final int layout_answer = R.id.layout_answer;
        public static final int layout_bottom_button = R.id.layout_bottom_button;
        public static final int layout_do_homework = R.id.layout_do_homework;
        public static final int layout_get_result = R.id.layout_get_result;
        public static final int layout_homework_range = R.id.layout_homework_range;
        public static final int layout_illegal_tips = R.id.layout_illegal_tips;
        public static final int layout_options = R.id.layout_options;
        public static final int layout_parse_view = R.id.layout_parse_view;
        public static final int layout_photo_process = R.id.layout_photo_process;
        public static final int layout_pic_process = R.id.layout_pic_process;
        public static final int layout_section = R.id.layout_section;
        public static final int layout_tips = R.id.layout_tips;
        public static final int layout_video_parse = R.id.layout_video_parse;
        public static final int layout_videolist = R.id.layout_videolist;
        public static final int list_view = R.id.list_view;
        public static final int loading = R.id.loading;
        public static final int lv_error_info = R.id.lv_error_info;
        public static final int opiton_item_root = R.id.opiton_item_root;
        public static final int photo_answer_img = R.id.photo_answer_img;
        public static final int photo_answer_text = R.id.photo_answer_text;
        public static final int photo_gridview = R.id.photo_gridview;
        public static final int photo_item_cover = R.id.photo_item_cover;
        public static final int photo_item_img = R.id.photo_item_img;
        public static final int photo_item_selected = R.id.photo_item_selected;
        public static final int prompt_view = R.id.prompt_view;
        public static final int pull_to_load_image = R.id.pull_to_load_image;
        public static final int pull_to_load_progress = R.id.pull_to_load_progress;
        public static final int pull_to_load_text = R.id.pull_to_load_text;
        public static final int question_view_pager = R.id.question_view_pager;
        public static final int root_view = R.id.root_view;
        public static final int scroll_view = R.id.scroll_view;
        public static final int sheet_gridview = R.id.sheet_gridview;
        public static final int study_pop_font_big_icon = R.id.study_pop_font_big_icon;
        public static final int study_pop_font_middle_icon = R.id.study_pop_font_middle_icon;
        public static final int study_pop_font_small_icon = R.id.study_pop_font_small_icon;
        public static final int tool_layout = R.id.tool_layout;
        public static final int tv_tag = R.id.tv_tag;
        public static final int txt_answer_parse = R.id.txt_answer_parse;
        public static final int txt_average_score = R.id.txt_average_score;
        public static final int txt_content = R.id.txt_content;
        public static final int txt_correct_rate = R.id.txt_correct_rate;
        public static final int txt_cost_time = R.id.txt_cost_time;
        public static final int txt_count = R.id.txt_count;
        public static final int txt_desc = R.id.txt_desc;
        public static final int txt_dislike = R.id.txt_dislike;
        public static final int txt_error_name = R.id.txt_error_name;
        public static final int txt_like = R.id.txt_like;
        public static final int txt_microvideo_title = R.id.txt_microvideo_title;
        public static final int txt_option_desc = R.id.txt_option_desc;
        public static final int txt_photo_process_tips = R.id.txt_photo_process_tips;
        public static final int txt_result_info = R.id.txt_result_info;
        public static final int txt_right_answer = R.id.txt_right_answer;
        public static final int txt_score = R.id.txt_score;
        public static final int txt_section = R.id.txt_section;
        public static final int txt_stem_desc = R.id.txt_stem_desc;
        public static final int txt_study_desc = R.id.txt_study_desc;
        public static final int txt_sub_section = R.id.txt_sub_section;
        public static final int txt_time = R.id.txt_time;
        public static final int txt_tips = R.id.txt_tips;
        public static final int txt_title = R.id.txt_title;
        public static final int txt_topic_id = R.id.txt_topic_id;
        public static final int txt_topic_num = R.id.txt_topic_num;
        public static final int txt_user_cls_info = R.id.txt_user_cls_info;
        public static final int txt_user_school = R.id.txt_user_school;
        public static final int update_download_bt = R.id.update_download_bt;
        public static final int update_download_profress = R.id.update_download_profress;
        public static final int update_progress_txt = R.id.update_progress_txt;
        public static final int user_info_top_bar_avatar = R.id.user_info_top_bar_avatar;
        public static final int user_info_top_bar_back = R.id.user_info_top_bar_back;
        public static final int user_info_top_bar_level = R.id.user_info_top_bar_level;
        public static final int user_info_top_bar_menu = R.id.user_info_top_bar_menu;
        public static final int user_info_top_bar_menu_red_point = R.id.user_info_top_bar_menu_red_point;
        public static final int user_info_top_bar_name = R.id.user_info_top_bar_name;
        public static final int user_info_top_bar_vip_days = R.id.user_info_top_bar_vip_days;
        public static final int usr_info_vip_logo = R.id.usr_info_vip_logo;
        public static final int v_split = R.id.v_split;
        public static final int viewstub_rate_view = R.id.viewstub_rate_view;
        public static final int viewstub_score_view = R.id.viewstub_score_view;
        public static final int viewstub_topic_num_view = R.id.viewstub_topic_num_view;
        public static final int webview = R.id.webview;
        public static final int wvLink = R.id.wvLink;
    }

    /**
     * String resource ids, read through getString.
     */
    public static final class StringRes {
        public static final int app_name = R.string.app_name;
        public static final int dialog_CANCEL = R.string.dialog_CANCEL;
        public static final int dialog_YES = R.string.dialog_YES;
        public static final int str_homework_report_tips = R.string.str_homework_report_tips;
        public static final int str_nowifi_tip = R.string.str_nowifi_tip;
        public static final int str_selfstudy_photo_tip = R.string.str_selfstudy_photo_tip;
        public static final int str_video_notfinish_submit = R.string.str_video_notfinish_submit;
    }

    /**
     * Style resource ids for dialog themes and window animations.
     */
    public static final class StyleRes {
        public static final int AlertDlgStyle = R.style.AlertDlgStyle;
        public static final int AnswerSheetAnimation = R.style.AnswerSheetAnimation;
        public static final int BottomPopAnimation = R.style.BottomPopAnimation;
        public static final int MTransparentDialog = R.style.MTransparentDialog;
        public static final int sel_popupwindow_animation = R.style.sel_popupwindow_animation;
    }

    /**
     * UnderlineTextView is the attribute array passed to obtainStyledAttributes.
     */
    public static final class StyleableRes {
        public static final int[] UnderlineTextView = R.styleable.UnderlineTextView;
        /**
         * These three ints are indices into the returned TypedArray, for the color, height and
         * offset height attributes.
         */
        public static final int UnderlineTextView_underline_color = R.styleable.UnderlineTextView_underline_color;
        public static final int UnderlineTextView_underline_height = R.styleable.UnderlineTextView_underline_height;
        public static final int UnderlineTextView_underline_offset_height = R.styleable.UnderlineTextView_underline_offset_height;
    }

    /**
     * Holds the zoomin animation id, apart from zoomout in AnimRes.
     */
    public static final class anim {
        public static final int zoomin = R.anim.zoomin;
    }
}
