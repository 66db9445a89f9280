package com.iflytek.app_student.modules.wrong_book.model;

/**
 * 消错时添加的一张图片
 */
public class CorrectImgModel {
    private int sortOrder;
    private boolean function;
    private String localPath;
    private int upLoadStatus;
    private String imgContent;

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setFunction(boolean function) {
        this.function = function;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setUpLoadStatus(int upLoadStatus) {
        this.upLoadStatus = upLoadStatus;
    }

    public String getImgContent() {
        return imgContent;
    }

    public int getUpLoadStatus() {
        return upLoadStatus;
    }

    public void setImgContent(String imgContent) {
        this.imgContent = imgContent;
    }

    public String getLocalPath() {
        return localPath;
    }

    public boolean isFunction() {
        return function;
    }

}
