/*
 * Callbacks from the correction image grid, each given the cell's position.
 */
package com.iflytek.app_student.modules.wrong_book.listener;

/**
 * 消错图片列表的操作：添加、删除、重新上传
 */
public interface CorrectImgListener {
    void onAddImageClick(int index);

    void removeImage(int index);

    void reuploadImage(int index);
}
