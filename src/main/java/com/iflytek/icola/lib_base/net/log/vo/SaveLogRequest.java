/*
 * Carries a tag and a message; SaveLogPresenter posts its getParams() map as the saveLog form
 * fields.
 */
package com.iflytek.icola.lib_base.net.log.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class SaveLogRequest extends BaseRequest {
    private String tag;
    private String message;

    public SaveLogRequest(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }
}
