package com.tencent.boardsdk.board.actions;

/**
 * 白板命令定义。
 */
public class CmdDefinitions {

    // ---------- 基础绘制操作 ----------

    /** 开始点指令，用于请求点笔操作的起始点。 */
    public static final int BP_ACTION_POINT_BEGIN = 1;
    /** 移动点指令，用于请求点笔操作的移动点。 */
    public static final int BP_ACTION_POINT_MOVE = 2;
    /** 结束点指令，用于请求点笔操作的结束点。 */
    public static final int BP_ACTION_POINT_END = 3;
    /** 激光笔开始和点指令。 */
    public static final int BP_ACTION_LASER = 6;
    /** 结束激光笔指令，表明前一次激光笔的绘制已结束。 */
    public static final int BP_ACTION_CANCEL_LASER = 7;
    /**
     * 绘制显示操作
     */
    public static final int BP_ACTION_DISPLAY = 8;
    /**
     * 平移缩放操作
     */
    public static final int BP_ACTION_DRAG = 301;
    /**
     * 形状移动操作
     */
    public static final int BP_ACTION_MOVE_SHAPE = 9;
    /**
     * 画直线
     */
    public static final int BP_ACTION_LINE = 10;
    /**
     * 画圆形
     */
    public static final int BP_ACTION_CIRCLE = 11;
    /**
     * 画矩形
     */
    public static final int BP_ACTION_RECT = 12;
    /**
     * 画文字
     */
    public static final int BP_ACTION_TEXT = 13;


    // ---------- 文档切换 ----------

    /**
     * 文档切换操作
     */
    public static final int BP_ACTION_PAGE = 401;


    // ---------- 其他扩展操作  ----------

    /** 清空操作指令。 */
    public static final int BP_ACTION_CLEAR = 101;
    /** 删除所有正在绘制的数据。 */
    public static final int BP_ACTION_CLEAR_DRAW = 102;
    /** 删除所有正在绘制的组合图形。 */
    public static final int BP_ACTION_CLEAR_GROUP_DRAW = 103;

    /** 设置背景图片指令。 */
    public static final int BP_ACTION_BGPIC = 201;
    /** 删除背景图片指令。 */
    public static final int BP_ACTION_CANCEL_BGPIC = 202;
    /** 设置板背景颜色指令。 */
    public static final int BP_ACTION_BG_COLOR = 203;
}
