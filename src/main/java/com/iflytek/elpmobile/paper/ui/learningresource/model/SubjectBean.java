/*
 * A subject as the secret-paper lists name it: its code and name.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.io.Serializable;

public class SubjectBean implements Serializable {

    private String code;
    private String name;

    public SubjectBean() {
    }

    public SubjectBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
