/*
 * A kind of paper in the paper library (mid-term, final, ...): its code and name.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.io.Serializable;

public class TypeBean implements Serializable {

    private String code;
    private String name;

    public TypeBean() {
    }

    public TypeBean(String code, String name) {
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
