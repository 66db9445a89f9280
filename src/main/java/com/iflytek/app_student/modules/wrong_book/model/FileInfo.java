package com.iflytek.app_student.modules.wrong_book.model;

import java.io.Serializable;

/**
 * 图片文件信息
 */
public class FileInfo implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

}
