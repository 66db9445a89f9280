/*
 * Plain holder for device and app version fields that are serialized into log text.
 */
package com.iflytek.icola.lib_base.net.log;

class CommonInfo {
    public String phoneType;
    public String sdk;
    public int versionCode;
    public String versionName;
}
