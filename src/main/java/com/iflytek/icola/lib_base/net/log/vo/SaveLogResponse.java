/*
 * Reply type for saveLog that adds no fields to BaseResponse.
 */
package com.iflytek.icola.lib_base.net.log.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class SaveLogResponse extends BaseResponse {
}
