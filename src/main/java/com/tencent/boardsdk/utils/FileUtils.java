/*
 * Path-based file helpers that report failure through a false, empty or -1 return value instead of
 * throwing.
 */
package com.tencent.boardsdk.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

/**
 * 文件操作工具
 */
public class FileUtils {

    /**
     * 路径（或 URL）最后一个“/”之后的部分
     */
    public static String getFileName(String filePath) {
        if (filePath == null) {
            return "";
        }
        // Splits on File.separator. For example, "a/b/c.png" gives "c.png", and a path ending in
        // the separator gives "".
        int index = filePath.lastIndexOf(File.separator);
        return index == -1 ? filePath : filePath.substring(index + 1);
    }

    public static boolean isFileExists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }

    /**
     * 目录已存在返回 true，不存在则创建，同名文件占位时返回 false
     */
    public static boolean createOrExistsDir(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        // An existing directory gives true and an existing plain file gives false. Otherwise
        // mkdirs also creates any missing parents.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /**
     * 删除旧文件后新建空文件（父目录不存在时一并创建）
     */
    public static boolean createFileByDeleteOldFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        // A directory that is not empty cannot be deleted, so the method returns false there.
        if (file.exists() && !file.delete()) {
            return false;
        }
        File parent = file.getParentFile();
        // A path with no parent, such as a bare file name, skips directory creation.
        if (parent != null && !createOrExistsDir(parent.getPath())) {
            return false;
        }
        try {
            // Returns false if the file appeared between the delete and this call.
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String filePath) {
        return filePath != null && deleteFile(new File(filePath));
    }

    public static boolean deleteFile(File file) {
        // A missing file counts as deleted and returns true. A directory returns false and is left
        // in place.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    /**
     * 删除目录下（含子目录）满足过滤条件的文件，目录本身保留
     */
    public static boolean deleteFilesInDirWithFilter(String dirPath, FileFilter filter) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        // A missing directory counts as success, since there is nothing to delete.
        if (!dir.exists()) {
            return true;
        }
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read.
        if (files == null) {
            return false;
        }
        boolean result = true;
        for (File file : files) {
            if (file.isDirectory()) {
                // Recurses but never removes directories. The loop continues past failures, and
                // any single failure makes the result false. The filter must be non-null once a
                // file is reached.
                result &= deleteFilesInDirWithFilter(file.getPath(), filter);
            } else if (filter.accept(file)) {
                result &= file.delete();
            }
        }
        return result;
    }

    public static long getFileLength(File file) {
        // Returns -1 for null or a non-file, which keeps it distinct from an empty file's length
        // of 0.
        return file != null && file.isFile() ? file.length() : -1;
    }
}
