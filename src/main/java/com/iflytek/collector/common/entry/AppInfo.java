/*
 * Public fields describing the app. toString joins them as key=value pairs separated by
 * semicolons, and unset fields print as null, e.g. appId=null;channel=null.
 */
package com.iflytek.collector.common.entry;

/**
 * 上报日志所属应用的信息，写入日志目录的info.txt
 */
public class AppInfo {
    public String appId;
    public String channel;
    public String versionName;
    public String appName;
    public String packageName;
    public String source;
    public String destination;

    @Override
    public String toString() {
        return "appId=" + appId + ";channel=" + channel + ";versionName=" + versionName + ";appName=" + appName
                + ";packageName=" + packageName + ";source=" + source + ";destination=" + destination;
    }
}
