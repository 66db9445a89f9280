/*
 * A server file record with only its URL readable. Serializable lets it be put into Intent extras
 * or Bundles.
 */
package com.iflytek.app_student.modules.wrong_book.model;

import java.io.Serializable;

/**
 * 文件服务器上的一个文件（上传的返回）
 */
public class FileInfo implements Serializable {
    private String contextId;
    private String filename;
    private String url;

    public String getUrl() {
        return url;
    }
}
