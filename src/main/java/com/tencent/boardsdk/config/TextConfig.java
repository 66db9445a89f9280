/*
 * An immutable text style holding font style, color, size and typeface, assembled through the
 * nested Builder. Callers chain the builder's setters, then call build, which copies the builder's
 * values into a new TextConfig. Because the values are copied, changing the builder later does not
 * affect configs already built.
 */
package com.tencent.boardsdk.config;

public class TextConfig {
    public static final String TEXT_TYPEFACE = "sans-serif";

    /**
     * 字体大小
     */
    public static final int TEXT_SIZE_SMALL = 24;
    public static final int TEXT_SIZE_MEDIUM = 36;
    public static final int TEXT_SIZE_LARGE = 48;

    /**
     * 字体样式
     */
    public static final int TEXT_STYLE_NORMAL = 0;
    /**
     * The style codes combine as bits: BOLD_ITALIC is 3, which is BOLD (1) plus ITALIC (2).
     */
    public static final int TEXT_STYLE_BOLD = 1;
    public static final int TEXT_STYLE_ITALIC = 2;
    public static final int TEXT_STYLE_BOLD_ITALIC = 3;

    private int fontStyle;
    private int textColor;
    private int textSize;
    private String typeface;

    public TextConfig(Builder builder) {
        // The builder's textStyle is stored here under the name fontStyle.
        this.fontStyle = builder.textStyle;
        this.textColor = builder.textColor;
        this.textSize = builder.textSize;
        this.typeface = builder.typeface;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getTypeface() {
        return typeface;
    }

    @Override
    public String toString() {
        return "TextConfig{" +
                "fontStyle=" + fontStyle +
                ", textColor=" + textColor +
                ", textSize=" + textSize +
                ", typeface='" + typeface + '\'' +
                '}';
    }

    /**
     * A field that is never set keeps its default: style 0 (normal), color 0, size 0 and the
     * "sans-serif" typeface. Text size is therefore 0 unless textSize is called.
     */
    public static class Builder{
        private int textStyle;
        private int textColor;
        private int textSize;
        private String typeface = TEXT_TYPEFACE;

        public Builder textStyle(int textStyle) {
            this.textStyle = textStyle;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder typeface(String typeface) {
            this.typeface = typeface;
            return this;
        }

        public TextConfig build() {
            return new TextConfig(this);
        }
    }
}
