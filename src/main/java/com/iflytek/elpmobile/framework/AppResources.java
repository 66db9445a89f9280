package com.iflytek.elpmobile.framework;

/**
 * 资源 id 的别名：每个内部类的成员对应 R 中同名资源
 */
public final class AppResources {

    public static final class anim {
        public static final int zoomin = R.anim.zoomin;
    }

    public static final class ColorRes {
        public static final int color_05c1ae = R.color.color_05c1ae;
        public static final int color_c5c9ce = R.color.color_c5c9ce;
        public static final int white = R.color.white;
    }

    public static final class DimenRes {
        public static final int px120 = R.dimen.px120;
        public static final int px20 = R.dimen.px20;
        public static final int px232 = R.dimen.px232;
        public static final int px30 = R.dimen.px30;
        public static final int px35 = R.dimen.px35;
        public static final int px80 = R.dimen.px80;
    }

    public static final class DrawableRes2 {
        public static final int bg_green_conner_6px = R.drawable.bg_green_conner_6px;
        public static final int bg_green_line_transparent_6px = R.drawable.bg_green_line_transparent_6px;
        public static final int btn_assignment_add = R.drawable.btn_assignment_add;
        public static final int btn_assignment_add_disable = R.drawable.btn_assignment_add_disable;
        public static final int excepion_empty_message = R.drawable.excepion_empty_message;
        public static final int excepion_network_error = R.drawable.excepion_network_error;
        public static final int photo_loading = R.drawable.photo_loading;
        public static final int photo_loading_failed = R.drawable.photo_loading_failed;
        public static final int question_font_big = R.drawable.question_font_big;
        public static final int question_font_big_pressed = R.drawable.question_font_big_pressed;
        public static final int question_font_middle = R.drawable.question_font_middle;
        public static final int question_font_middle_pressed = R.drawable.question_font_middle_pressed;
        public static final int question_font_small = R.drawable.question_font_small;
        public static final int question_font_small_pressed = R.drawable.question_font_small_pressed;
    }

    public static final class LayoutRes {
        public static final int assignment_activity_common_homeworkreport = R.layout.assignment_activity_common_homeworkreport;
        public static final int assignment_adapter_section_list_item = R.layout.assignment_adapter_section_list_item;
        public static final int assignment_adapter_sub_section_list_item = R.layout.assignment_adapter_sub_section_list_item;
        public static final int assignment_common_study_more_pop_window = R.layout.assignment_common_study_more_pop_window;
        public static final int assignment_knowledgemap_pop = R.layout.assignment_knowledgemap_pop;
        public static final int assignment_qt_view_item = R.layout.assignment_qt_view_item;
        public static final int homework_add_pic_view = R.layout.homework_add_pic_view;
    }

    public static final class ResId {
        public static final int answer_sheet_view = R.id.answer_sheet_view;
        public static final int btn_analysis = R.id.btn_analysis;
        public static final int btn_goon = R.id.btn_goon;
        public static final int btn_homework_range = R.id.btn_homework_range;
        public static final int btn_report_error = R.id.btn_report_error;
        public static final int content = R.id.content;
        public static final int dialog_content = R.id.dialog_content;
        public static final int dialog_left = R.id.dialog_left;
        public static final int dialog_right = R.id.dialog_right;
        public static final int head_view = R.id.head_view;
        public static final int img_bottom_line = R.id.img_bottom_line;
        public static final int img_delete = R.id.img_delete;
        public static final int img_show = R.id.img_show;
        public static final int img_top_line = R.id.img_top_line;
        public static final int layout_homework_range = R.id.layout_homework_range;
        public static final int layout_options = R.id.layout_options;
        public static final int layout_section = R.id.layout_section;
        public static final int layout_tips = R.id.layout_tips;
        public static final int list_view = R.id.list_view;
        public static final int prompt_view = R.id.prompt_view;
        public static final int scroll_view = R.id.scroll_view;
        public static final int study_pop_font_big_icon = R.id.study_pop_font_big_icon;
        public static final int study_pop_font_middle_icon = R.id.study_pop_font_middle_icon;
        public static final int study_pop_font_small_icon = R.id.study_pop_font_small_icon;
        public static final int txt_average_score = R.id.txt_average_score;
        public static final int txt_correct_rate = R.id.txt_correct_rate;
        public static final int txt_cost_time = R.id.txt_cost_time;
        public static final int txt_count = R.id.txt_count;
        public static final int txt_desc = R.id.txt_desc;
        public static final int txt_dislike = R.id.txt_dislike;
        public static final int txt_like = R.id.txt_like;
        public static final int txt_score = R.id.txt_score;
        public static final int txt_section = R.id.txt_section;
        public static final int txt_study_desc = R.id.txt_study_desc;
        public static final int txt_sub_section = R.id.txt_sub_section;
        public static final int txt_time = R.id.txt_time;
        public static final int txt_tips = R.id.txt_tips;
        public static final int txt_topic_num = R.id.txt_topic_num;
        public static final int viewstub_rate_view = R.id.viewstub_rate_view;
        public static final int viewstub_score_view = R.id.viewstub_score_view;
        public static final int viewstub_topic_num_view = R.id.viewstub_topic_num_view;
        public static final int webview = R.id.webview;
    }

    public static final class Dimen {
        public static final int px580 = R.dimen.px580;
    }

    public static final class StringRes {
        public static final int str_homework_report_tips = R.string.str_homework_report_tips;
    }

    public static final class StyleRes {
        public static final int AlertDlgStyle = R.style.AlertDlgStyle;
    }
}
