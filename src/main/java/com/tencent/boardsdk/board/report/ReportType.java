package com.tencent.boardsdk.board.report;

/**
 * 白板上报类型
 */
public class ReportType {
    /**
     * 新建画板
     */
    public static final String CREATE_BOARDS = "createBoards";

    /**
     * 删除画板
     */
    public static final String DELETE_BOARDS = "deleteBoards";

    /**
     * 切换画板
     */
    public static final String SWITCH_BOARD = "switchBoard";

    /**
     * 清除自己画的东西
     */
    public static final String CLEAN = "clean";

    /**
     * 清除所有的东西
     */
    public static final String CLEAN_ALL = "cleanAll";

    /**
     * 设置局部背景
     */
    public static final String BG_COLOR = "setBoardBG";

    /**
     * 设置全局背景
     */
    public static final String GLOBAL_BG_COLOR = "setGlobalBG";

    /**
     * 移动事件
     */
    public static final String DRAG = "drag";

    /**
     * 图片事件
     */
    public static final String IMAGE = "image";

    /**
     * 上传文件
     */
    public static final String ADD_FILE = "addFile";

    /**
     * 移除文件
     */
    public static final String DELETE_FILE = "deleteFile";

    /**
     * 直线事件
     */
    public static final String ADD_LINE = "addLine";

    /**
     * 文字事件
     */
    public static final String TEXT = "addText";

    /**
     * 移除所有东西
     */
    public static final String CLEAN_DRAW = "cleanDraws";

    /**
     * 添加涂鸦矩形
     */
    public static final String ADD_PATTERN_RECTANGLE = "addPatternRectangle";

    /**
     * 添加涂鸦椭圆形
     */
    public static final String ADD_PATTERN_CIRCLE = "addPatternCircle";

    /**
     * 添加涂鸦直线
     */
    public static final String ADD_PATTERN_LINE = "addPatternLine";

    /**
     * 展示直线事件
     */
    public static final String DISPALY_LINE = "dispalyLine";

}
