/*
 * Holds the mutable settings of one whiteboard: drawing type, colors, pen and text size, font,
 * corner radius, fill style, surface size, image format, fill mode and two timing values. The
 * constructor gives every field a default, and the setters return this, except
 * setInvalidatePeriod, so calls can be chained, for example new
 * WhiteboardConfig(id).setPaintColor(c).setPaintSize(10). Nothing here checks values; each setter
 * stores what it is given.
 */
package com.tencent.boardsdk.config;

import android.graphics.Color;
import android.graphics.Paint;

public class WhiteboardConfig {
    /**
     * DEFAULT_TEXT_SIZE is 36, the same as TextConfig.TEXT_SIZE_MEDIUM.
     */
    public static final int DEFAULT_PAINT_SIZE = 6;
    public static final int DEFAULT_TEXT_SIZE = 36;
    /**
     * 刷新周期
     */
    private static final int REFRESH_PEROIDS = 50;


    /**
     * 用户id
     */
    private String userId = "";

    /**
     * 背景色
     */
    private int backgroundColor;

    /**
     * 涂抹类型
     */
    private PaintType paintType;

    /**
     * 涂抹的颜色
     */
    private int paintColor;

    /**
     * 涂抹的画笔大小
     */
    private int paintSize;

    /**
     * 文字大小
     */
    private int textSize;
    /**
     * The text color is kept separately from paintColor, though both default to Color.RED.
     */
    private int textColor;

    /**
     * 字体样式
     */
    private int fontStyle;

    /**
     * 字体类型
     */
    private String typeface;

    /**
     * 圆角半径
     */
    private float cornerRadius;

    /**
     * 填充样式
     */
    private Paint.Style fillStyle;

    /**
     * 判断插入图片位置的参考线 是否显示
     */
    private boolean dottedEnable;

    /**
     * surface 宽度 单位：像素
     */
    private int surfaceWidth;
    /**
     * surface 高度 单位：像素
     */
    private int surfaceHeight;
    /**
     * 图片格式
     */
    private int format;

    /**
     * 每个时间增量，单位：毫秒
     */
    private int timePeriod;

    /***
     * 图片适应类型
     */
    private FillMode fillMode;

    /**
     * Starts at REFRESH_PEROIDS (50).
     */
    private int invalidatePeriod;

    /**
     * Defaults: white background, red PATH pen of size 6, red 36-size normal "sans-serif" text, no
     * corner rounding, stroke style, a 200 ms time period, FILL_DEFAULT, and no dotted guide.
     * Surface width, height and format are not set here and stay 0 until setSurfaceSize or
     * setFormat is called.
     */
    public WhiteboardConfig(String userId) {
        this.userId = userId;
        this.backgroundColor = Color.WHITE;
        this.paintType = PaintType.PATH;
        this.paintColor = Color.RED;
        this.paintSize = DEFAULT_PAINT_SIZE;
        this.textSize = WhiteboardConfig.DEFAULT_TEXT_SIZE;
        this.textColor = Color.RED;
        this.fontStyle = TextConfig.TEXT_STYLE_NORMAL;
        this.typeface = TextConfig.TEXT_TYPEFACE;
        this.cornerRadius = 0f;
        this.fillStyle = Paint.Style.STROKE;
        this.dottedEnable = false;
        this.timePeriod = 200;
        this.fillMode = FillMode.FILL_DEFAULT;
        this.invalidatePeriod = REFRESH_PEROIDS;
    }

    public String getUserId() {
        return userId;
    }

    public WhiteboardConfig setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public WhiteboardConfig setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public int getPaintColor() {
        return paintColor;
    }

    public WhiteboardConfig setPaintColor(int color) {
        this.paintColor = color;
        return this;
    }

    public PaintType getPaintType() {
        return paintType;
    }

    public WhiteboardConfig setPaintType(PaintType paintType) {
        this.paintType = paintType;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public WhiteboardConfig setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public int getPaintSize() {
        return paintSize;
    }

    public WhiteboardConfig setPaintSize(int paintSize) {
        this.paintSize = paintSize;
        return this;
    }

    public int getTextSize() {
        return textSize;
    }

    public WhiteboardConfig setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * No setter exists for typeface, so it always keeps the "sans-serif" value assigned in the
     * constructor.
     */
    public String getTypeface() {
        return typeface;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public WhiteboardConfig setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
        return this;
    }

    public int getTimePeriod() {
        return timePeriod;
    }

    public WhiteboardConfig setTimePeriod(int timePeriod) {
        this.timePeriod = timePeriod;
        return this;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public WhiteboardConfig setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    /**
     * Returns the Paint.Style itself, while getFillStyle reduces the same field to an int code.
     */
    public Paint.Style getStyle() {
        return fillStyle;
    }

    /**
     * STROKE gives 0. Any other value, such as FILL, FILL_AND_STROKE or null, gives 1.
     */
    public int getFillStyle() {
        if (fillStyle == Paint.Style.STROKE) {
            return 0;
        }
        return 1;
    }

    public WhiteboardConfig setFillStyle(Paint.Style style) {
        this.fillStyle = style;
        return this;
    }

    public boolean isDottedEnable() {
        return dottedEnable;
    }

    @Deprecated
    public WhiteboardConfig setDottedEnable(boolean dottedEnable) {
        this.dottedEnable = dottedEnable;
        return this;
    }

    /**
     * Width and height are in pixels and are always set together in one call.
     */
    public WhiteboardConfig setSurfaceSize(int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        return this;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    public int getFormat() {
        return format;
    }

    public WhiteboardConfig setFormat(int format) {
        this.format = format;
        return this;
    }

    public FillMode getFillMode() {
        return fillMode;
    }

    public WhiteboardConfig setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
        return this;
    }

    public int getInvalidatePeriod() {
        return invalidatePeriod;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be used inside a chain.
     */
    public void setInvalidatePeriod(int invalidatePeriod) {
        this.invalidatePeriod = invalidatePeriod;
    }

    @Override
    public String toString() {
        return "WhiteboardConfig{" +
                "userId='" + userId + '\'' +
                ", backgroundColor=" + backgroundColor +
                ", paintType=" + paintType +
                ", paintColor=" + paintColor +
                ", paintSize=" + paintSize +
                ", textColor=" + textColor +
                ", textSize=" + textSize +
                ", typeface='" + typeface + '\'' +
                ", fontStyle=" + fontStyle +
                ", cornerRadius=" + cornerRadius +
                ", fillStyle=" + fillStyle +
                ", dottedEnable=" + dottedEnable +
                ", surfaceWidth=" + surfaceWidth +
                ", surfaceHeight=" + surfaceHeight +
                ", format=" + format +
                ", timePeriod=" + timePeriod +
                ", fillMode=" + fillMode +
                ", invalidatePeriod=" + invalidatePeriod +
                '}';
    }
}
