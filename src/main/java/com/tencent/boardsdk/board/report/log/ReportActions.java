/*
 * String names for data-report actions, written in snake_case. Many pair with the camelCase
 * operation names in ReportType, such as clean_all beside cleanAll and add_line beside addLine.
 * Others name SDK events such as initialization, verification, downloads and local log upload.
 */
package com.tencent.boardsdk.board.report.log;

/**
 * 数据上报动作
 */
public class ReportActions {

    /**
     * The first block has no doc comments; each constant's value is the snake_case form of the
     * drawing operation it is named after.
     */
    public static final String ACTION_CLEAN = "clean";
    /**
     * The constant's name says CLEAR, but its value is clean_all, the counterpart of
     * ReportType.CLEAN_ALL.
     */
    public static final String ACTION_CLEAR_ALL = "clean_all";
    public static final String ACTION_ADD_LINE = "add_line";
    public static final String ACTION_ADD_PATTERN_RECTANGLE = "add_pattern_rectangle";
    public static final String ACTION_ADD_PATTERN_CIRCLE = "add_pattern_circle";
    public static final String ACTION_ADD_PATTERN_LINE = "add_pattern_line";
    public static final String ACTION_ADD_TEXT = "add_text";
    public static final String ACTION_CLEAN_DRAWS = "clean_draws";
    public static final String ACTION_IMAGE = "image";
    public static final String ACTION_DISPLAY_LINE = "display_line";
    /**
     * 从后台拉取board数据接口
     */
    public static final String ACTION_GET_BOARD_DATA = "get_board_data";

    /**
     * 图片下载
     */
    public static final String ACTION_DOWNLOAD_BITMAP = "download_bitmap";

    /**
     * 上报board数据接口
     */
    public static final String ACTION_REPORT_BOARD_DATA = "report_board_data";

    /**
     * 上传BoardSDK本地日志上报
     */
    public static final String ACTION_LOG = "boardsdk_android_log";

    public static final String ACTION_SSO_ERR = "sso_error";

    public static final String ACTION_SWITCH_BOARD = "switch_board";

    public static final String ACTION_SET_BOARD_BG = "set_board_bg";

    public static final String ACTION_SET_GLOBAL_BG = "set_global_bg";

    public static final String ACTION_DELETE_BOARDS = "delete_boards";

    public static final String ACTION_GET_LINE = "get_line";

    /**
     * SDK初始化上报
     */
    public static final String ACTION_INITSDK = "initsdk";

    /**
     * SDK鉴权上报
     */
    public static final String ACTION_VERIFY_SDK = "verify_sdk";

    /**
     * 文件下载
     */
    public static final String ACTION_DOWNLOAD = "download";


}
