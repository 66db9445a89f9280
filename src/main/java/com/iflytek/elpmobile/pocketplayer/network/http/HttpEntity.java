/*
 * Contract for a request body: its Content-Type header, its byte length, and a method that writes
 * those bytes.
 */
package com.iflytek.elpmobile.pocketplayer.network.http;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 请求体：类型、长度，以及写出内容
 */
public interface HttpEntity {

    Header getContentType();

    long getContentLength();

    void writeTo(OutputStream outputStream) throws IOException;
}
