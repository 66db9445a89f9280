/*
 * Public-field holder for one subject's code and name.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import java.io.Serializable;

/**
 * 错题本科目（code, name），由 getSubjects 接口返回
 */
public class ErrorBookNote implements Serializable {
    public String code;
    public String name;
}
