/*
 * A read-only subject with no setters, carrying a code and a display name that are filled only by
 * parsing.
 */
package com.iflytek.app_student.modules.wrong_book.model;

/**
 * 错题本中的一个科目
 */
public class WrongBookSubjectModel {
    private String subjectCode;
    private String subjectName;

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
