package com.iflytek.app_student.modules.wrong_book.model;

/**
 * 错题本科目
 */
public class WrongBookSubjectModel {
    private String subjectName;
    private String subjectCode;

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

}
