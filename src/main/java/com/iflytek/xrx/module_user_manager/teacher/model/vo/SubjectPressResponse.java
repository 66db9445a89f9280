/*
 * The teacher's subjects with their textbook editions, as the service answers them.
 */
package com.iflytek.xrx.module_user_manager.teacher.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.xrx.module_user_manager.teacher.model.SubjectPressModel;

import java.util.List;

public class SubjectPressResponse extends BaseResponse {
    public List<SubjectPressModel> result;
}
