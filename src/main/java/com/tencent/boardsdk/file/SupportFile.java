/*
 * Document types the whiteboard accepts, matched by enum constant name.
 */
package com.tencent.boardsdk.file;

import java.util.Locale;

/**
 * 白板支持添加的文档类型（由 COS 文档预览服务转成逐页图片）
 */
public enum SupportFile {
    PPT,
    PPTX,
    PDF,
    DOC,
    DOCX;

    /**
     * @param extension 文件扩展名，不带点，大小写不限
     */
    public static boolean isSupportFile(String extension) {
        if (extension == null) {
            return false;
        }
        for (SupportFile file : values()) {
            // Upper-casing with Locale.US keeps matching independent of the device locale, so
            // "pptx" matches PPTX. A leading dot, as in ".pdf", matches nothing.
            if (file.name().equals(extension.toUpperCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }
}
