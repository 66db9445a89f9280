/*
 * Two strings, code and adKey, read through getters; SpecialCourseInfo holds one as qqInfo.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class QQInfo implements Serializable {
    private String code;
    private String adKey;

    public String getCode() {
        return code;
    }

    public String getAdKey() {
        return adKey;
    }
}
