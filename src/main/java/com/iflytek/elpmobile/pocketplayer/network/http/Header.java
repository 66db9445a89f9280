/*
 * A BasicNameValuePair subtype whose constructor only forwards both strings.
 */
package com.iflytek.elpmobile.pocketplayer.network.http;

public class Header extends BasicNameValuePair {

    public Header(String name, String value) {
        super(name, value);
    }

}
