/*
 * One correction record held for display: text, a long timestamp, and images as a list of FileInfo
 * entries rather than a single string.
 */
package com.iflytek.app_student.modules.wrong_book.model;

import java.util.List;

/**
 * 消错记录的一条：内容、时间及图片
 */
public class CorrectRecordItemModel {
    private String content;
    private long date;
    private List<FileInfo> imgcontent;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public List<FileInfo> getImgcontent() {
        return imgcontent;
    }

    public void setImgcontent(List<FileInfo> imgcontent) {
        this.imgcontent = imgcontent;
    }
}
