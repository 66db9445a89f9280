package com.iflytek.app_student.modules.wrong_book.model;

import java.util.List;

/**
 * 消错记录的一条
 */
public class CorrectRecordItemModel {
    private String content;
    private int date;
    private List<FileInfo> imgcontent;

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setImgcontent(List<FileInfo> imgcontent) {
        this.imgcontent = imgcontent;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public List<?> getImgcontent() {
        return imgcontent;
    }

}
