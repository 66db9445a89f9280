/*
 * Subject list response where each ResultBean is one subject with a code (read through getCodeX)
 * and a display name.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import java.util.List;
import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 作业科目列表
 */
public class LoadWorkSubjectResponse extends BaseResponse {
    /**
     * Stays null if never filled, so callers must check it before iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String codeX;
        private String name;

        public String getCodeX() {
            return codeX;
        }

        public String getName() {
            return name;
        }

    }
}
