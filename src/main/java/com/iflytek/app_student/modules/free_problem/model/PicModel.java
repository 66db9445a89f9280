/*
 * The three constructors cover the add button alone, a picture with its delete button, and a
 * picture whose delete button may be hidden. isHideDelete defaults to false and imgPath to null.
 */
package com.iflytek.app_student.modules.free_problem.model;

/**
 * 作答图片列表中的一格：一张图片，或“添加”按钮（isFunction）
 */
public class PicModel {
    public boolean isFunction;
    public boolean isHideDelete;
    public String imgPath;

    public PicModel(boolean isFunction) {
        this.isFunction = isFunction;
    }

    public PicModel(boolean isFunction, String imgPath) {
        this.isFunction = isFunction;
        this.imgPath = imgPath;
    }

    public PicModel(boolean isFunction, boolean isHideDelete, String imgPath) {
        this.isFunction = isFunction;
        this.isHideDelete = isHideDelete;
        this.imgPath = imgPath;
    }
}
