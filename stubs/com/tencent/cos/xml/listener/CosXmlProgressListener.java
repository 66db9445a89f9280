/*
 * Stand-in for the COS XML SDK's transfer progress callback (bytes done of bytes in all).
 */
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long progress, long max);
}
