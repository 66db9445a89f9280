package com.iflytek.app_student.modules.homepage.model.vo;

import java.util.List;
import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.app_student.modules.homepage.model.ArticleModel;

/**
 * 英语口语作业报告
 */
public class LoadEnglishReportResponse extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }


    public static class ResultBean {
        private List<ArticleModel> articleDtoList;
        private String ansResourcePath;

        public List<ArticleModel> getArticleDtoList() {
            return articleDtoList;
        }

        public String getAnsResourcePath() {
            return ansResourcePath;
        }

    }
}
