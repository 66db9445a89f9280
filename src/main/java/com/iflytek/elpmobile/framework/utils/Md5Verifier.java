package com.iflytek.elpmobile.framework.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks a download against its expected MD5, and reads the parameters of an address.
 */
public class Md5Verifier {

    /** True when both are given and equal, ignoring case. */
    public static boolean verify(String expected, String actual) {
        return !TextUtils.isEmpty(expected) && !TextUtils.isEmpty(actual) && expected.trim().equalsIgnoreCase(actual.trim());
    }

    /** The query parameters of an address, decoded. */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
