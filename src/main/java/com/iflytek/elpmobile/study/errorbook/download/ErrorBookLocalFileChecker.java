/*
 * Maps an id to a PDF path under the app directory and reports whether that file is present.
 * Example: id "42" gives appDir + "/errorbook/42.pdf".
 */
package com.iflytek.elpmobile.study.errorbook.download;

import com.iflytek.elpmobile.study.StudyPlugin;

import java.io.File;

/**
 * 检查错题本 PDF 是否已下载到本地
 */
public class ErrorBookLocalFileChecker {

    private static ErrorBookLocalFileChecker instance;

    public static synchronized ErrorBookLocalFileChecker getInstance() {
        if (instance == null) {
            instance = new ErrorBookLocalFileChecker();
        }
        return instance;
    }

    /** 本地保存目录，以 / 结尾 */
    public String getDir() {
        return StudyPlugin.appDir + "/errorbook/";
    }

    public String getFileName(String id) {
        return id + ".pdf";
    }

    public File getFile(String id) {
        return new File(getDir(), getFileName(id));
    }

    public ErrorBookFileState checkState(String id) {
        File file = getFile(id);
        // An empty file counts as not downloaded, so a zero-byte leftover still shows the download
        // label.
        return file.exists() && file.length() > 0 ? ErrorBookFileState.DOWNLOADED : ErrorBookFileState.CREATED;
    }

    public void removeFile(String id) {
        File file = getFile(id);
        // A missing file is skipped, and the result of delete is ignored.
        if (file.exists()) {
            file.delete();
        }
    }
}
