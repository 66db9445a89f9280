/*
 * One named boolean switch of a homework. The empty constructor lets JSON parsing build it, and
 * CommonConfigHelper builds entries with the two-argument constructor, keyed by code.
 */
package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;

/**
 * 作业配置项：code 为配置名（如 show_analysis、need_commit_answer），value 为开关
 */
public class CommonHomeworkConfig implements Serializable {
    private String code;
    private boolean value;

    public CommonHomeworkConfig() {
    }

    public CommonHomeworkConfig(String code, boolean value) {
        this.code = code;
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
