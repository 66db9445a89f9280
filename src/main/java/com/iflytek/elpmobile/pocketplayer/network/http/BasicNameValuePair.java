/*
 * Forwards name and value to NameValuePair; adds no fields or behavior.
 */
package com.iflytek.elpmobile.pocketplayer.network.http;

public class BasicNameValuePair extends NameValuePair {

    public BasicNameValuePair(String name, String value) {
        super(name, value);
    }

}
