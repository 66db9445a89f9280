/*
 * Holds one cell of the correction image grid: the local file, how far its upload has got, and the
 * server's file record. sortOrder can be set but has no getter here.
 */
package com.iflytek.app_student.modules.wrong_book.model;

/**
 * 消错时添加的一张图片：upLoadStatus 1 上传中，2 失败，3 已上传（imgContent 为文件服务器的返回）；
 * function 为 false 的一格是“添加”按钮
 */
public class CorrectImgModel {
    private int sortOrder;
    private boolean function;
    private String localPath;
    /**
     * Stays 0 until set, which matches none of the three documented states.
     */
    private int upLoadStatus;
    private FileInfo imgContent;

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isFunction() {
        return function;
    }

    public void setFunction(boolean function) {
        this.function = function;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getUpLoadStatus() {
        return upLoadStatus;
    }

    public void setUpLoadStatus(int upLoadStatus) {
        this.upLoadStatus = upLoadStatus;
    }

    public FileInfo getImgContent() {
        return imgContent;
    }

    public void setImgContent(FileInfo imgContent) {
        this.imgContent = imgContent;
    }
}
