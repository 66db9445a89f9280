/*
 * Holds one download folder for the whole process: AppInfo.APP_PATH when it is set, otherwise the
 * app's internal files directory, followed by "/filedownload/". Files are named relative to that
 * folder, and an in-progress file carries an added ".tmp" suffix.
 */
package com.iflytek.elpmobile.filedownload.persistence;

import android.content.Context;

import com.iflytek.elpmobile.framework.core.AppInfo;

import java.io.File;

/**
 * The folder downloaded files go to, and their removal.
 */
public class FileOperateManager {

    private static FileOperateManager instance;

    private final String downloadDir;

    private FileOperateManager(Context context) {
        String base = AppInfo.APP_PATH;
        if (base == null || base.isEmpty()) {
            base = context.getFilesDir().getAbsolutePath();
        }
        downloadDir = base + "/filedownload/";
        new File(downloadDir).mkdirs();
    }

    public static synchronized FileOperateManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton never holds on to an Activity.
            instance = new FileOperateManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The download folder, ending in "/". */
    public String getDownloadDir() {
        return downloadDir;
    }

    /** The file while it downloads. */
    public File getTempFile(String fileName) {
        // For example, "a.pdf" downloads into "a.pdf.tmp" in the download folder.
        return new File(downloadDir, fileName + ".tmp");
    }

    public boolean deleteFile(String fileName, String extension) {
        // Returns File.delete's result: false when the file is absent or cannot be removed.
        return new File(downloadDir, fileName).delete();
    }

    public boolean deleteTempFile(String fileName, String extension) {
        return getTempFile(fileName).delete();
    }
}
