/*
 * HTTP engine settings with fixed defaults of one thread and 10000 ms connect and read timeouts.
 * The class offers only getters.
 */
package com.tencent.boardsdk.http;

/**
 * 功能：http引擎配置（线程数、连接和读取超时，单位毫秒）
 */
public class HttpConfig {
    private int threadNumbers = 1;
    private int connectTimeout = 10000;
    private int readTimeout = 10000;

    public int getThreadNumbers() {
        return threadNumbers;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
