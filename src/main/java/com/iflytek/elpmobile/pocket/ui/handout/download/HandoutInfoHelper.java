/*
 * Derives where a handout file lives from its URL: the app download directory's handout folder
 * plus the name that ToastUtils.toFileName gives. It then checks for that file to decide whether
 * handouts are downloaded.
 */
package com.iflytek.elpmobile.pocket.ui.handout.download;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.ui.model.Attachment;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * 讲义文件的存放位置（下载目录的 handout 文件夹，文件名取自地址）与是否已下载
 */
public class HandoutInfoHelper {

    public static String getStorageDir() {
        return AppContext.getInstance().getDownloadDir() + "handout" + File.separator;
    }

    public static String getStoragePathByUrl(String url) {
        return getStorageDir() + ToastUtils.toFileName(url);
    }

    public static String getFileNameWithoutSuffix(String url) {
        String name = ToastUtils.toFileName(url);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        // The last dot splits off the suffix, so lesson.v2.pdf gives lesson.v2. A name with no
        // dot, or whose only dot comes first as in .pdf, stays whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static boolean isHandoutExist(String url) {
        return !TextUtils.isEmpty(url) && new File(getStoragePathByUrl(url)).isFile();
    }

    /** 全部讲义都已下载 */
    public static boolean isHandoutExistInList(List<Attachment> attachments) {
        // An empty or null list counts as not downloaded, and so does any list with a null entry.
        if (attachments == null || attachments.isEmpty()) {
            return false;
        }
        for (Attachment attachment : attachments) {
            if (attachment == null || !isHandoutExist(attachment.getUrl())) {
                return false;
            }
        }
        return true;
    }

    public static boolean isExistInList(List<Attachment> attachments, String url) {
        if (attachments != null) {
            for (Attachment attachment : attachments) {
                // TextUtils.equals treats two nulls as equal, so a null url matches an attachment
                // that has no URL.
                if (attachment != null && TextUtils.equals(attachment.getUrl(), url)) {
                    return true;
                }
            }
        }
        return false;
    }
}
