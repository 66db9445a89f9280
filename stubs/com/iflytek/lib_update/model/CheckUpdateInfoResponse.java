/* Stand-in for the maker's update SDK (com.iflytek.lib_update): the update service's answer. */
package com.iflytek.lib_update.model;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class CheckUpdateInfoResponse extends BaseResponse {
    public CheckUpdateInfoModel result;
}
