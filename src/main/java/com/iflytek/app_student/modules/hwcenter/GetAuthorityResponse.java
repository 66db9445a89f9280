/*
 * Authority response for the homework center; its result bean declares no fields.
 */
package com.iflytek.app_student.modules.hwcenter;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 作业中心权限
 */
public class GetAuthorityResponse extends BaseResponse {

    public static class ResultBean {
    }
}
