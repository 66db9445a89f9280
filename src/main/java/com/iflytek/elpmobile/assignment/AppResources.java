/*
 * Mirrors resources of this package's R under the same nested names, so code can write
 * AppResources.id.btn_back wherever R.id.btn_back would go. Every field holds the same int as its
 * R counterpart. Each initializer names its R field directly, so renaming or deleting a resource
 * stops this class compiling until the alias is changed too. The values are resource ids, not
 * colours, sizes or text, and they must be resolved through Android's resource APIs.
 */
package com.iflytek.elpmobile.assignment;

/**
 * 资源 id 的别名：每个内部类的成员对应 R 中同名资源
 */
public final class AppResources {

    /**
     * Colour resource ids. Resolve one with Resources.getColor or ContextCompat.getColor before
     * passing it to setTextColor or setBackgroundColor. Passing the id itself would be read as a
     * colour value and show the wrong colour.
     */
    public static final class color {
        public static final int assignment_color_after = R.color.assignment_color_after;
        public static final int assignment_color_scan = R.color.assignment_color_scan;
        public static final int assignment_color_summer = R.color.assignment_color_summer;
        public static final int assignment_color_video = R.color.assignment_color_video;
        public static final int assignment_color_zishiying = R.color.assignment_color_zishiying;
        public static final int assignment_homework_right = R.color.assignment_homework_right;
        /**
         * Like every field here, this holds the id R assigned, not a number taken from its name.
         */
        public static final int color_05c1ae = R.color.color_05c1ae;
        public static final int color_c5c9ce = R.color.color_c5c9ce;
        public static final int color_fca20a = R.color.color_fca20a;
        public static final int day_mode_white_bg = R.color.day_mode_white_bg;
        public static final int night_mode_black_bg = R.color.night_mode_black_bg;
    }

    /**
     * Dimension resource ids. Example: px100 is an id, so passing it straight to setPadding would
     * pad by the id's large int. Resources.getDimensionPixelSize(px100) gives the pixel size
     * defined for it.
     */
    public static final class dimen {
        public static final int px100 = R.dimen.px100;
        public static final int px2 = R.dimen.px2;
        public static final int px85 = R.dimen.px85;
    }

    /**
     * Drawable resource ids, for setImageResource or setBackgroundResource. APIs that take a
     * Drawable object need the id resolved first, for example with ContextCompat.getDrawable.
     */
    public static final class drawable {
        public static final int bg_apply = R.drawable.bg_apply;
        public static final int bg_apply_night_mode = R.drawable.bg_apply_night_mode;
        public static final int bg_gray_conner_6px = R.drawable.bg_gray_conner_6px;
        public static final int bg_gray_line_12px = R.drawable.bg_gray_line_12px;
        public static final int bg_green_conner_6px = R.drawable.bg_green_conner_6px;
        public static final int bg_green_line_12px = R.drawable.bg_green_line_12px;
        public static final int btn_photo = R.drawable.btn_photo;
        public static final int btn_photo_disable = R.drawable.btn_photo_disable;
        public static final int excepion_empty_message = R.drawable.excepion_empty_message;
        public static final int ic_homework_after = R.drawable.ic_homework_after;
        public static final int ic_homework_scan = R.drawable.ic_homework_scan;
        public static final int ic_homework_video = R.drawable.ic_homework_video;
        public static final int ic_vacation = R.drawable.ic_vacation;
        public static final int ic_zishiying = R.drawable.ic_zishiying;
        /**
         * The five icon_assignment_option_ ids are separate fields with no shared index, so code
         * that picks among them has to name the one it wants.
         */
        public static final int icon_assignment_option_checked = R.drawable.icon_assignment_option_checked;
        public static final int icon_assignment_option_hand = R.drawable.icon_assignment_option_hand;
        public static final int icon_assignment_option_normal = R.drawable.icon_assignment_option_normal;
        public static final int icon_assignment_option_right = R.drawable.icon_assignment_option_right;
        public static final int icon_assignment_option_wrong = R.drawable.icon_assignment_option_wrong;
        public static final int img_assignment_right = R.drawable.img_assignment_right;
        public static final int img_assignment_wrong = R.drawable.img_assignment_wrong;
        public static final int option_btn_single_unknown = R.drawable.option_btn_single_unknown;
        public static final int photo_loading = R.drawable.photo_loading;
        public static final int photo_loading_failed = R.drawable.photo_loading_failed;
        /**
         * The study_analysis_ic_ ids work the same way: adding another one needs a new drawable in
         * R and a new field here.
         */
        public static final int study_analysis_ic_dili = R.drawable.study_analysis_ic_dili;
        public static final int study_analysis_ic_huaxue = R.drawable.study_analysis_ic_huaxue;
        public static final int study_analysis_ic_lishi = R.drawable.study_analysis_ic_lishi;
        public static final int study_analysis_ic_quanke = R.drawable.study_analysis_ic_quanke;
        public static final int study_analysis_ic_shengwu = R.drawable.study_analysis_ic_shengwu;
        public static final int study_analysis_ic_shuxue = R.drawable.study_analysis_ic_shuxue;
        public static final int study_analysis_ic_wuli = R.drawable.study_analysis_ic_wuli;
        public static final int study_analysis_ic_yingyu = R.drawable.study_analysis_ic_yingyu;
        public static final int study_analysis_ic_yuwen = R.drawable.study_analysis_ic_yuwen;
        public static final int study_analysis_ic_zhengzhi = R.drawable.study_analysis_ic_zhengzhi;
    }

    /**
     * View ids. They match View.getId() and work with findViewById on a view tree inflated from a
     * layout that declares them; on any other tree findViewById returns null. In a click handler,
     * v.getId() == AppResources.id.btn_back is true exactly when the same test against
     * R.id.btn_back would be, since the two ints are equal.
     */
    public static final class id {
        public static final int answer_sheet_dialog_root = R.id.answer_sheet_dialog_root;
        public static final int answer_sheet_view = R.id.answer_sheet_view;
        public static final int btn_answer = R.id.btn_answer;
        public static final int btn_answer_sheet = R.id.btn_answer_sheet;
        public static final int btn_back = R.id.btn_back;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_commit_text = R.id.btn_commit_text;
        public static final int btn_confirm = R.id.btn_confirm;
        public static final int btn_correct = R.id.btn_correct;
        public static final int btn_finished = R.id.btn_finished;
        public static final int btn_more = R.id.btn_more;
        public static final int btn_next = R.id.btn_next;
        public static final int btn_photo = R.id.btn_photo;
        public static final int btn_reupload = R.id.btn_reupload;
        public static final int btn_show_report = R.id.btn_show_report;
        public static final int dfv_fresh = R.id.dfv_fresh;
        public static final int dfv_fresh_list_view = R.id.dfv_fresh_list_view;
        public static final int error_feed_back_line = R.id.error_feed_back_line;
        public static final int error_feed_back_root = R.id.error_feed_back_root;
        public static final int homework_item_date = R.id.homework_item_date;
        public static final int homework_item_icon = R.id.homework_item_icon;
        public static final int homework_item_name = R.id.homework_item_name;
        public static final int homework_item_study = R.id.homework_item_study;
        public static final int homework_item_topic_count = R.id.homework_item_topic_count;
        public static final int homework_item_type = R.id.homework_item_type;
        public static final int img_microvideo_thumb = R.id.img_microvideo_thumb;
        public static final int img_photo = R.id.img_photo;
        public static final int img_result = R.id.img_result;
        public static final int input_content = R.id.input_content;
        public static final int layout_answer = R.id.layout_answer;
        public static final int layout_correct = R.id.layout_correct;
        public static final int layout_do_homework = R.id.layout_do_homework;
        public static final int layout_get_result = R.id.layout_get_result;
        public static final int layout_illegal_tips = R.id.layout_illegal_tips;
        public static final int layout_material_container = R.id.layout_material_container;
        public static final int layout_no_data_prompt = R.id.layout_no_data_prompt;
        public static final int layout_options = R.id.layout_options;
        public static final int layout_parse_view = R.id.layout_parse_view;
        public static final int layout_photo = R.id.layout_photo;
        public static final int layout_pic = R.id.layout_pic;
        public static final int layout_vacation_video_parse_listview = R.id.layout_vacation_video_parse_listview;
        public static final int no_data_practice = R.id.no_data_practice;
        public static final int offline_answer_img = R.id.offline_answer_img;
        public static final int opiton_item_root = R.id.opiton_item_root;
        public static final int photo_answer_img = R.id.photo_answer_img;
        public static final int photo_answer_text = R.id.photo_answer_text;
        public static final int photo_answer_way1 = R.id.photo_answer_way1;
        public static final int photo_answer_way2 = R.id.photo_answer_way2;
        public static final int photo_answer_way3 = R.id.photo_answer_way3;
        public static final int photo_my_answer = R.id.photo_my_answer;
        public static final int prompt_view = R.id.prompt_view;
        public static final int qt_content_root = R.id.qt_content_root;
        public static final int question_activity_root = R.id.question_activity_root;
        public static final int question_hour = R.id.question_hour;
        public static final int question_minute = R.id.question_minute;
        public static final int question_second = R.id.question_second;
        public static final int question_submit = R.id.question_submit;
        public static final int question_time = R.id.question_time;
        public static final int question_view_pager = R.id.question_view_pager;
        public static final int scroll_view = R.id.scroll_view;
        public static final int sheet_gridview = R.id.sheet_gridview;
        public static final int study_pop_collect = R.id.study_pop_collect;
        public static final int study_pop_draft = R.id.study_pop_draft;
        public static final int study_pop_font_big = R.id.study_pop_font_big;
        public static final int study_pop_font_middle = R.id.study_pop_font_middle;
        public static final int study_pop_font_small = R.id.study_pop_font_small;
        public static final int study_pop_night_mode = R.id.study_pop_night_mode;
        public static final int study_pop_share = R.id.study_pop_share;
        public static final int tool_layout = R.id.tool_layout;
        public static final int txt_answer_parse = R.id.txt_answer_parse;
        public static final int txt_drag_view = R.id.txt_drag_view;
        public static final int txt_material = R.id.txt_material;
        public static final int txt_photo_tips = R.id.txt_photo_tips;
        public static final int txt_pic_tips = R.id.txt_pic_tips;
        public static final int txt_question_index = R.id.txt_question_index;
        public static final int txt_right_answer = R.id.txt_right_answer;
        public static final int txt_stem_desc = R.id.txt_stem_desc;
        public static final int txt_topic_id = R.id.txt_topic_id;
        public static final int video_parse_show_view = R.id.video_parse_show_view;
    }

    /**
     * Layout resource ids for setContentView or LayoutInflater.inflate. Each inflate builds a new
     * view tree, and the ids above are found only in trees from layouts that define them.
     */
    public static final class layout {
        public static final int answer_sheet_item = R.layout.answer_sheet_item;
        public static final int answer_sheet_view = R.layout.answer_sheet_view;
        public static final int assignment_adapter_homework_pager = R.layout.assignment_adapter_homework_pager;
        public static final int assignment_adapter_topic_package_qt_view = R.layout.assignment_adapter_topic_package_qt_view;
        public static final int assignment_answer_sheet_dialog = R.layout.assignment_answer_sheet_dialog;
        public static final int assignment_video_play_layout = R.layout.assignment_video_play_layout;
        public static final int correct_photo_answer = R.layout.correct_photo_answer;
        public static final int error_feed_back_dialog = R.layout.error_feed_back_dialog;
        public static final int homework_item = R.layout.homework_item;
        public static final int material_qt_view = R.layout.material_qt_view;
        public static final int photo_answer = R.layout.photo_answer;
        public static final int question_activity = R.layout.question_activity;
    }

    /**
     * String resource ids. Context.getString turns one into text, and TextView.setText(int)
     * accepts the id directly. String.valueOf or concatenation would give digits instead of the
     * text.
     */
    public static final class string {
        public static final int dialog_CANCEL = R.string.dialog_CANCEL;
        public static final int dialog_YES = R.string.dialog_YES;
        public static final int str_endtime = R.string.str_endtime;
        public static final int str_homework_check = R.string.str_homework_check;
        public static final int str_homework_study = R.string.str_homework_study;
        public static final int str_homeworktype_after = R.string.str_homeworktype_after;
        public static final int str_homeworktype_scan = R.string.str_homeworktype_scan;
        public static final int str_homeworktype_summer = R.string.str_homeworktype_summer;
        public static final int str_homeworktype_virtualoff = R.string.str_homeworktype_virtualoff;
        public static final int str_homeworktype_zishiying = R.string.str_homeworktype_zishiying;
        public static final int str_homeworytype_video = R.string.str_homeworytype_video;
        public static final int str_nowifi_tip = R.string.str_nowifi_tip;
        public static final int str_outoftime = R.string.str_outoftime;
        public static final int str_start = R.string.str_start;
        public static final int str_starttime = R.string.str_starttime;
        public static final int str_topic_count = R.string.str_topic_count;
        public static final int str_video_notfinish = R.string.str_video_notfinish;
    }

    /**
     * Style and theme resource ids, for places that take one, such as the theme argument of new
     * Dialog(Context, int).
     */
    public static final class style {
        public static final int AnswerSheetAnimation = R.style.AnswerSheetAnimation;
        public static final int MTransparentDialog = R.style.MTransparentDialog;
        public static final int MyDialog = R.style.MyDialog;
    }
}
