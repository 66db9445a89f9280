/*
 * Tag with code, name and tip strings; SubjectInfo holds a list of these as subTags.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class SubTag implements Serializable {
    private String code;
    private String name;
    private String tip;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getTip() {
        return tip;
    }
}
