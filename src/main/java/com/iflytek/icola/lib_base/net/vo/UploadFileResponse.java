/*
 * Answer of the upload service; the code and message say whether it worked.
 */
package com.iflytek.icola.lib_base.net.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class UploadFileResponse extends BaseResponse {
}
