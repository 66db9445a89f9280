package com.tencent.boardsdk.config;

/**
 * 画笔类型
 */
public enum PaintType {
    /** 涂鸦 */
    PATH,
    /** 直线 */
    LINE,
    /** 矩形 */
    RECT,
    /** 圆（椭圆） */
    CIRCLE,
    /** 文字 */
    TEXT,
    /** 激光笔 */
    LASER,
    /** 线擦 */
    LINE_ERASER,
    /** 框选 */
    BOX_SELECTOR,
    /** 点选 */
    POINT_SELECTOR
}
