/*
 * Immutable pair of a name string and a value string, used for the parameters that RequestParams
 * renders.
 */
package com.iflytek.elpmobile.pocketplayer.network.http;

/**
 * 名值对
 */
public class NameValuePair {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
