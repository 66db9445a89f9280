/*
 * Reads a whole file into a string, using null rather than an exception to signal failure.
 */
package com.tencent.boardsdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写工具
 */
public class FileIOUtils {

    /**
     * 按指定编码读出整个文件；文件不存在或读取失败时返回 null
     */
    public static String readFile2String(File file, String charsetName) {
        // A null file, a missing path or a directory all return null before anything is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8192-byte chunks until read returns -1, so the whole file ends up in
            // memory.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // A null charset uses the platform default. An unknown charset name throws
            // UnsupportedEncodingException, an IOException, and so yields null.
            return charsetName == null ? out.toString() : out.toString(charsetName);
        } catch (IOException e) {
            return null;
        } finally {
            // A failure to close is ignored, because the result has already been decided.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
