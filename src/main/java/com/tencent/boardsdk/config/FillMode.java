/*
 * Lists image fill modes with integer codes. getFillMode maps a code back to its constant, so 5
 * gives FILL_ALIGN_TOP and an unknown code such as 9 falls back to FILL_DEFAULT.
 */
package com.tencent.boardsdk.config;

public enum FillMode {
    FILL_DEFAULT(0x00),
    FILL_FILL(0x01),
    @Deprecated FILL_HORIZONTAL(0x02),
    @Deprecated FILL_VERTICAL(0x03),
    FILL_ALIGN_LEFT(0x04),
    FILL_ALIGN_TOP(0x05),
    FILL_ALIGN_RIGHT(0x06),
    FILL_ALIGN_BOTTOM(0x07);

    private int value;

    FillMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static FillMode getFillMode(int value) {
        for (FillMode mode : values()) {
            if(mode.getValue() == value) {
                return mode;
            }
        }
        return FILL_DEFAULT;
    }
}
