/*
 * Response for a generated adaptive homework, giving the new homework id and the student homework
 * id.
 */
package com.iflytek.app_student.modules.knowledge_map.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 生成的自适应作业
 */
public class MakeSelfAdapteHomeworkResponse extends BaseResponse {

    public ResultBean result;

    public static class ResultBean {
        public String homeworkId;
        public String stuHwId;
    }
}
