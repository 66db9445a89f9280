package com.iflytek.elpmobile.framework.ui.study.model;

/**
 * One switch of a homework's settings, as the server gives it: {"code":"show_analysis","value":"1"}.
 */
public class CommonHomeworkConfig {

    private String code;
    private String value;


    /** "1" or "true". */
    public boolean isEnabled() {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
