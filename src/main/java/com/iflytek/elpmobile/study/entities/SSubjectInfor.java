/*
 * Serializable marker with a fixed serialVersionUID and no fields.
 */
package com.iflytek.elpmobile.study.entities;

import java.io.Serializable;

/**
 * 一次考试中某一科的成绩
 */
public class SSubjectInfor implements Serializable {
    private static final long serialVersionUID = 1L;
}
