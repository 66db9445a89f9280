/*
 * Adds nothing beyond a constructor forwarding name and value to Header.
 */
package com.iflytek.elpmobile.pocketplayer.network.http;

/**
 * http header 类
 */
public class BasicHeader extends Header {
    public BasicHeader(String name, String value) {
        super(name, value);
    }
}
