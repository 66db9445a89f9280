/*
 * Request extending BaseRequest that carries the resource text together with the homework id and
 * student homework id; all three are set only in the constructor.
 */
package com.iflytek.icola.lib_base.net.upload.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 保存作答原图请求
 */
public class SaveOriginImageRequest extends BaseRequest {
    private String resources;
    private String hwId;
    private String stuHwId;

    public SaveOriginImageRequest(String resources, String hwId, String stuHwId) {
        this.resources = resources;
        this.hwId = hwId;
        this.stuHwId = stuHwId;
    }
}
