/*
 * Holds one code string; SpecialCourseInfo keeps one as weChatInfo.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class WxInfo implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }
}
