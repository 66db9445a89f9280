/*
 * Enumerates the kinds of board action, each carrying its own integer code. These codes are
 * separate from the action numbers written into JSON, for example CIRCLE is 0x0f here while
 * CircleAction writes 11.
 */
package com.tencent.boardsdk.board.actions;

/**
 * Action Type
 */
public enum ActionType
{
    /**
     * 画笔
     */
    START(0x01),
    MOVE(0x02),
    END(0x03),

    /**
     * 控制
     */
    REVOKE(0x04),
    UNDO_REVOKE(0x05),
    CLEAR(0x06),

    /**
     * 激光笔
     */
    LASER_PEN(0x07),
    LASER_PEN_END(0x08),

    /**
     * 擦除操作
     */
    ERASER(0x09),
    LINE_ERASER(0x0a),

    /**
     * 拖动
     */
    DRAG(0x0b),

    DISPLAY(0x0c),

    SHAPE_MOVE(0x0d),

    /**
     * shape
     */
    LINE(0x0e),
    CIRCLE(0x0f),
    RECTANGLE(0x10),

    /**
     * 翻页
     */
    PAGE_CTRL(0x11),

    /**
     * 背景
     */
    UPDATE_BG(0x12),
    CANCEL_BG(0x13),

    CLEAR_DRAW(0x14),
    BG_COLOR(0x15),
    CLEAR_GROUP_DRAW(0x16),
    TEXT(0x17),
    /**
     * Its 99 sits outside the consecutive run of 0x01 to 0x17 used by the other types.
     */
    OTHER(99);

    private int value;

    ActionType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
