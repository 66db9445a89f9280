/* Stand-in for the maker's update SDK (com.iflytek.lib_update): which app, at which version, asks. */
package com.iflytek.lib_update.model;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class CheckUpdateInfoRequest extends BaseRequest {
    private String appCode;
    private String versionCode;

    public CheckUpdateInfoRequest(String appCode, String versionCode) {
        this.appCode = appCode;
        this.versionCode = versionCode;
    }
}
