/*
 * File helpers: app directories, names and extensions, existence and size, writing a string and
 * deleting a file or a directory tree.
 */
package com.iflytek.icola.lib_utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.UUID;

/**
 * Static file helpers. There are app directories that are created when missing, random image
 * names, extension and size lookups, writing a string in UTF-8 by overwrite or append, and
 * recursive deletion. Missing or empty paths give empty strings, 0 or false, not exceptions,
 * except in getFileSize and saveStrToFile.
 */
public class FileUtil {

    /**
     * 应用外部存储下的目录（不可用时退回内部存储），不存在则创建
     */
    public static File getExternalFilesDir(Context context, String dirName) {
        File dir = context.getExternalFilesDir(dirName);
        if (dir == null) {
            // When external storage is unavailable, the directory is placed under internal storage
            // with the same name.
            dir = new File(context.getFilesDir(), dirName);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** 临时图片目录 */
    public static String getDirPicTemp(Context context) {
        return getExternalFilesDir(context, "pic_temp").getAbsolutePath();
    }

    public static String getRandomJpgName() {
        return UUID.randomUUID().toString() + ".jpg";
    }

    /** 扩展名（不含点），没有时为空串 */
    public static String getExtension(String path) {
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the last dot of the file name counts: "a.tar.gz" gives "gz" and "x." gives an empty
        // string. Dots in parent directories are ignored.
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static boolean isFileExist(String path) {
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }

    public static long getFileSize(String path) {
        File file = new File(path);
        // A missing file and an empty file both give 0.
        return file.exists() ? file.length() : 0;
    }

    /**
     * 保存字符串到文件
     *
     * @param isCover true 覆盖原文件，false 追加
     */
    public static boolean saveStrToFile(String content, String path, boolean isCover) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The append flag is the opposite of isCover. The writer is closed by try-with-resources,
        // even on failure.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, !isCover), "UTF-8")) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            // A failed write is logged and reported as false.
            MyLogUtil.e("FileUtil", "saveStrToFile " + path, e);
            return false;
        }
    }

    /** 删除文件或目录 */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first, because a directory must be empty before it can be deleted.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        // Only this file's own delete is returned, so a child that cannot be removed shows up as
        // false here.
        return file.delete();
    }
}
