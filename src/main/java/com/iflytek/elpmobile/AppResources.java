package com.iflytek.elpmobile;

/**
 * 资源 id 的别名：每个内部类的成员对应 R 中同名资源
 */
public final class AppResources {

    public static final class Color2 {
        public static final int color_05c1ae = R.color.color_05c1ae;
        public static final int color_a5a9af = R.color.color_a5a9af;
        public static final int color_fca20a = R.color.color_fca20a;
        public static final int day_mode_white_bg = R.color.day_mode_white_bg;
        public static final int night_mode_black_bg = R.color.night_mode_black_bg;
    }

    public static final class Dimen {
        public static final int px1 = R.dimen.px1;
    }

    public static final class Dimens {
        public static final int px32 = R.dimen.px32;
    }

    public static final class Dimension {
        public static final int px140 = R.dimen.px140;
        public static final int px205 = R.dimen.px205;
        public static final int px30 = R.dimen.px30;
        public static final int px85 = R.dimen.px85;
    }

    public static final class Drawable2 {
        public static final int apply_friends = R.drawable.apply_friends;
        public static final int bai_di_hui_se = R.drawable.bai_di_hui_se;
        public static final int bai_di_tou_bu = R.drawable.bai_di_tou_bu;
        public static final int bg_card_item_black_selector = R.drawable.bg_card_item_black_selector;
        public static final int bg_card_item_selector = R.drawable.bg_card_item_selector;
        public static final int bg_checkbox = R.drawable.bg_checkbox;
        public static final int bg_like_nor = R.drawable.bg_like_nor;
        public static final int bg_like_pre = R.drawable.bg_like_pre;
        public static final int btn_card_study_seletor = R.drawable.btn_card_study_seletor;
        public static final int btn_photo = R.drawable.btn_photo;
        public static final int btn_photo_disable = R.drawable.btn_photo_disable;
        public static final int excepion_empty_message = R.drawable.excepion_empty_message;
        public static final int exception_empty_secret_download = R.drawable.exception_empty_secret_download;
        public static final int ic_errorbook_biological = R.drawable.ic_errorbook_biological;
        public static final int ic_errorbook_chemical = R.drawable.ic_errorbook_chemical;
        public static final int ic_errorbook_chinese = R.drawable.ic_errorbook_chinese;
        public static final int ic_errorbook_common = R.drawable.ic_errorbook_common;
        public static final int ic_errorbook_english = R.drawable.ic_errorbook_english;
        public static final int ic_errorbook_geographic = R.drawable.ic_errorbook_geographic;
        public static final int ic_errorbook_history = R.drawable.ic_errorbook_history;
        public static final int ic_errorbook_math = R.drawable.ic_errorbook_math;
        public static final int ic_errorbook_physical = R.drawable.ic_errorbook_physical;
        public static final int ic_errorbook_political = R.drawable.ic_errorbook_political;
        public static final int ic_selected = R.drawable.ic_selected;
        public static final int icon_assignment_option_checked = R.drawable.icon_assignment_option_checked;
        public static final int icon_assignment_option_hand = R.drawable.icon_assignment_option_hand;
        public static final int icon_assignment_option_normal = R.drawable.icon_assignment_option_normal;
        public static final int icon_assignment_option_right = R.drawable.icon_assignment_option_right;
        public static final int icon_assignment_option_wrong = R.drawable.icon_assignment_option_wrong;
        public static final int icon_assignment_optionhalfright_hand = R.drawable.icon_assignment_optionhalfright_hand;
        public static final int icon_checked_errorbook = R.drawable.icon_checked_errorbook;
        public static final int icon_disdain_nor = R.drawable.icon_disdain_nor;
        public static final int icon_disdain_pre = R.drawable.icon_disdain_pre;
        public static final int icon_like_nor = R.drawable.icon_like_nor;
        public static final int icon_like_pre = R.drawable.icon_like_pre;
        public static final int icon_pass = R.drawable.icon_pass;
        public static final int icon_passdefault = R.drawable.icon_passdefault;
        public static final int image_load_default = R.drawable.image_load_default;
        public static final int image_load_error = R.drawable.image_load_error;
        public static final int img_assignment_halfcorrect = R.drawable.img_assignment_halfcorrect;
        public static final int img_assignment_right = R.drawable.img_assignment_right;
        public static final int img_assignment_wrong = R.drawable.img_assignment_wrong;
        public static final int img_biological = R.drawable.img_biological;
        public static final int img_chemical = R.drawable.img_chemical;
        public static final int img_chinese = R.drawable.img_chinese;
        public static final int img_english = R.drawable.img_english;
        public static final int img_geographic = R.drawable.img_geographic;
        public static final int img_history = R.drawable.img_history;
        public static final int img_math = R.drawable.img_math;
        public static final int img_physical = R.drawable.img_physical;
        public static final int img_political = R.drawable.img_political;
        public static final int option_btn_halfright_checked = R.drawable.option_btn_halfright_checked;
        public static final int option_btn_single_unknown = R.drawable.option_btn_single_unknown;
        public static final int paper_download_delete_icon = R.drawable.paper_download_delete_icon;
        public static final int paper_download_item_normal = R.drawable.paper_download_item_normal;
        public static final int paper_download_item_select = R.drawable.paper_download_item_select;
    }

    public static final class Id {
        public static final int answer_sheet_dialog_root = R.id.answer_sheet_dialog_root;
        public static final int answer_sheet_view = R.id.answer_sheet_view;
        public static final int apply_friends_icon = R.id.apply_friends_icon;
        public static final int apply_friends_tip = R.id.apply_friends_tip;
        public static final int apply_friends_txt = R.id.apply_friends_txt;
        public static final int bottom_layout = R.id.bottom_layout;
        public static final int break_continue = R.id.break_continue;
        public static final int break_question = R.id.break_question;
        public static final int btnCancel = R.id.btnCancel;
        public static final int btnSubmit = R.id.btnSubmit;
        public static final int btn_ablum = R.id.btn_ablum;
        public static final int btn_answer = R.id.btn_answer;
        public static final int btn_back = R.id.btn_back;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_cancel_headportrait = R.id.btn_cancel_headportrait;
        public static final int btn_card_study = R.id.btn_card_study;
        public static final int btn_commit_text = R.id.btn_commit_text;
        public static final int btn_correct = R.id.btn_correct;
        public static final int btn_delete = R.id.btn_delete;
        public static final int btn_disdain = R.id.btn_disdain;
        public static final int btn_download = R.id.btn_download;
        public static final int btn_download_list = R.id.btn_download_list;
        public static final int btn_export = R.id.btn_export;
        public static final int btn_filter = R.id.btn_filter;
        public static final int btn_finished = R.id.btn_finished;
        public static final int btn_like = R.id.btn_like;
        public static final int btn_photograph = R.id.btn_photograph;
        public static final int btn_takepic = R.id.btn_takepic;
        public static final int btn_time_filter = R.id.btn_time_filter;
        public static final int btn_to_study = R.id.btn_to_study;
        public static final int button_begin = R.id.button_begin;
        public static final int button_end = R.id.button_end;
        public static final int button_finish = R.id.button_finish;
        public static final int card_detail_root = R.id.card_detail_root;
        public static final int card_item_left_line = R.id.card_item_left_line;
        public static final int card_item_main_layout = R.id.card_item_main_layout;
        public static final int card_list = R.id.card_list;
        public static final int card_list_activity_root = R.id.card_list_activity_root;
        public static final int check_all = R.id.check_all;
        public static final int checkbox_img = R.id.checkbox_img;
        public static final int container_correct_views = R.id.container_correct_views;
        public static final int content = R.id.content;
        public static final int content_container = R.id.content_container;
        public static final int day = R.id.day;
        public static final int delete = R.id.delete;
        public static final int detail = R.id.detail;
        public static final int dialog_content = R.id.dialog_content;
        public static final int dialog_left = R.id.dialog_left;
        public static final int dialog_right = R.id.dialog_right;
        public static final int download_dot = R.id.download_dot;
        public static final int download_status = R.id.download_status;
        public static final int edit_subjective_answer = R.id.edit_subjective_answer;
        public static final int error_book_picture = R.id.error_book_picture;
        public static final int error_book_title = R.id.error_book_title;
        public static final int head_back_view = R.id.head_back_view;
        public static final int head_view = R.id.head_view;
        public static final int img_card_item_medal = R.id.img_card_item_medal;
        public static final int img_honor = R.id.img_honor;
        public static final int img_result = R.id.img_result;
        public static final int item_head = R.id.item_head;
        public static final int layout_do_homework = R.id.layout_do_homework;
        public static final int layout_get_result = R.id.layout_get_result;
        public static final int layout_illegal_tips = R.id.layout_illegal_tips;
        public static final int layout_options_container = R.id.layout_options_container;
        public static final int layout_photo_process = R.id.layout_photo_process;
        public static final int layout_pic_process = R.id.layout_pic_process;
        public static final int ll_answer_check = R.id.ll_answer_check;
        public static final int ll_modify_check = R.id.ll_modify_check;
        public static final int ll_parse_check = R.id.ll_parse_check;
        public static final int lv_error_info = R.id.lv_error_info;
        public static final int month = R.id.month;
        public static final int outmost_container = R.id.outmost_container;
        public static final int pager_tab_strip = R.id.pager_tab_strip;
        public static final int paper_name = R.id.paper_name;
        public static final int pay_history_head_view = R.id.pay_history_head_view;
        public static final int photo_answer_img = R.id.photo_answer_img;
        public static final int photo_answer_text = R.id.photo_answer_text;
        public static final int picture_list = R.id.picture_list;
        public static final int prompt_view = R.id.prompt_view;
        public static final int recycelerview = R.id.recycelerview;
        public static final int refresh_view = R.id.refresh_view;
        public static final int root_view = R.id.root_view;
        public static final int sheet_gridview = R.id.sheet_gridview;
        public static final int subject_icon = R.id.subject_icon;
        public static final int subject_list = R.id.subject_list;
        public static final int subject_name = R.id.subject_name;
        public static final int tab_container = R.id.tab_container;
        public static final int tab_view_pager = R.id.tab_view_pager;
        public static final int take_photo = R.id.take_photo;
        public static final int time_filter_container = R.id.time_filter_container;
        public static final int tool_cancal_pic_btn = R.id.tool_cancal_pic_btn;
        public static final int tool_layout = R.id.tool_layout;
        public static final int tool_show_img = R.id.tool_show_img;
        public static final int topic_content = R.id.topic_content;
        public static final int topic_corrected = R.id.topic_corrected;
        public static final int topic_list = R.id.topic_list;
        public static final int topic_set_name = R.id.topic_set_name;
        public static final int topics_tab_view_pager = R.id.topics_tab_view_pager;
        public static final int txt_answer_parse = R.id.txt_answer_parse;
        public static final int txt_card_content = R.id.txt_card_content;
        public static final int txt_card_item_name = R.id.txt_card_item_name;
        public static final int txt_card_name = R.id.txt_card_name;
        public static final int txt_card_total = R.id.txt_card_total;
        public static final int txt_error_name = R.id.txt_error_name;
        public static final int txt_finish_num = R.id.txt_finish_num;
        public static final int txt_konwlledge_name = R.id.txt_konwlledge_name;
        public static final int txt_photo_process_tips = R.id.txt_photo_process_tips;
        public static final int txt_result_info = R.id.txt_result_info;
        public static final int txt_stem_desc = R.id.txt_stem_desc;
        public static final int txt_subjective_answer = R.id.txt_subjective_answer;
        public static final int txt_title = R.id.txt_title;
        public static final int txt_topic_id = R.id.txt_topic_id;
        public static final int viewpager = R.id.viewpager;
        public static final int year = R.id.year;
    }

    public static final class Layout {
        public static final int activity_error_book_list = R.layout.activity_error_book_list;
        public static final int activity_errorbook_download_list = R.layout.activity_errorbook_download_list;
        public static final int answer_sheet_item = R.layout.answer_sheet_item;
        public static final int answer_sheet_view = R.layout.answer_sheet_view;
        public static final int assignment_common_base_view = R.layout.assignment_common_base_view;
        public static final int assignment_errorinfo_list_item = R.layout.assignment_errorinfo_list_item;
        public static final int correct_photo_answer = R.layout.correct_photo_answer;
        public static final int dialog_error_book_download = R.layout.dialog_error_book_download;
        public static final int error_book_topic_item = R.layout.error_book_topic_item;
        public static final int fragment_error_book_topics = R.layout.fragment_error_book_topics;
        public static final int fragment_error_book_zx = R.layout.fragment_error_book_zx;
        public static final int fragment_errorbook_download_list = R.layout.fragment_errorbook_download_list;
        public static final int fragment_picture_error_topic = R.layout.fragment_picture_error_topic;
        public static final int fragment_study_secret_paper_download_list_head = R.layout.fragment_study_secret_paper_download_list_head;
        public static final int fragment_study_secret_paper_download_list_item = R.layout.fragment_study_secret_paper_download_list_item;
        public static final int layout_basepickerview = R.layout.layout_basepickerview;
        public static final int layout_error_book_pic_list_item = R.layout.layout_error_book_pic_list_item;
        public static final int layout_subject_list_item = R.layout.layout_subject_list_item;
        public static final int layout_subject_selected_list_item = R.layout.layout_subject_selected_list_item;
        public static final int paper_common_answer_sheet_dialog = R.layout.paper_common_answer_sheet_dialog;
        public static final int paper_dialog_pic_choose = R.layout.paper_dialog_pic_choose;
        public static final int paper_error_info_choose_dialog = R.layout.paper_error_info_choose_dialog;
        public static final int paper_layout_activity_errorbook_correct = R.layout.paper_layout_activity_errorbook_correct;
        public static final int pickerview_time = R.layout.pickerview_time;
        public static final int question_stem_layout = R.layout.question_stem_layout;
        public static final int question_subjective_view = R.layout.question_subjective_view;
        public static final int show_picture_with_cancel_layout = R.layout.show_picture_with_cancel_layout;
        public static final int study_lib_break_activity = R.layout.study_lib_break_activity;
        public static final int study_lib_card_detail_activity = R.layout.study_lib_card_detail_activity;
        public static final int study_lib_card_list_activity = R.layout.study_lib_card_list_activity;
        public static final int study_lib_card_list_item = R.layout.study_lib_card_list_item;
        public static final int study_lib_friends_function_banner = R.layout.study_lib_friends_function_banner;
        public static final int tab_view_pager = R.layout.tab_view_pager;
        public static final int time_filter_layout = R.layout.time_filter_layout;
        public static final int topic_parse_layout = R.layout.topic_parse_layout;
    }

    public static final class Strings {
        public static final int dialog_CANCEL = R.string.dialog_CANCEL;
        public static final int dialog_YES = R.string.dialog_YES;
        public static final int str_errorbook_for_correct_finish = R.string.str_errorbook_for_correct_finish;
        public static final int str_errorbook_for_input_info_again = R.string.str_errorbook_for_input_info_again;
        public static final int str_errorbook_for_title_correct = R.string.str_errorbook_for_title_correct;
        public static final int str_selfstudy_photo_tip = R.string.str_selfstudy_photo_tip;
        public static final int upload_img_fail = R.string.upload_img_fail;
    }

    public static final class Styleable {
        public static final int[] friends_function_banner = R.styleable.friends_function_banner;
        public static final int friends_function_banner_banner_icon = R.styleable.friends_function_banner_banner_icon;
        public static final int friends_function_banner_banner_title = R.styleable.friends_function_banner_banner_title;
    }

    public static final class dimen {
        public static final int px7 = R.dimen.px7;
    }

    public static final class style {
        public static final int AlertDlgStyle = R.style.AlertDlgStyle;
        public static final int AnswerSheetAnimation = R.style.AnswerSheetAnimation;
        public static final int BottomPopAnimation = R.style.BottomPopAnimation;
        public static final int MTransparentDialog = R.style.MTransparentDialog;
    }
}
