/*
 * Request extending BaseRequest that carries a token and the resource list already turned into a
 * JSON string; both are set only in the constructor.
 */
package com.iflytek.icola.lib_base.net.upload.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 保存作业资源请求：resources 为资源列表的json
 */
public class SaveHomeResourceRequest extends BaseRequest {
    private String token;
    private String resources;

    public SaveHomeResourceRequest(String token, String resources) {
        this.token = token;
        this.resources = resources;
    }
}
