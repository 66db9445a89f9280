package com.iflytek.elpmobile.framework.entities.user;

/**
 * How the current user signed in; the value is what the preferences and the server keep.
 */
public enum LoginType {
    ZX("zx"), CY("cy"), QQ("qq"), WECHAT("wechat"), WEIBO("weibo");

    private final String value;

    LoginType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
