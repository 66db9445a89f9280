/*
 * English report response: a path to the answer resource, the article list with per-sentence
 * audio, and the word practice rows. The response, its ResultBean, ArticleModel and
 * WordsListViewItemModel are all Serializable, so a whole report can be passed through a Bundle.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.app_student.modules.homepage.model.ArticleModel;
import com.iflytek.app_student.modules.homepage.model.WordsListViewItemModel;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 英语口语作业报告：作答文件地址、各文章的录音及单词练习结果
 */
public class LoadEnglishReportResponse extends BaseResponse implements Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private String ansResourcePath;
        private List<ArticleModel> articleDtoList;
        private List<WordsListViewItemModel> wordDtoList;

        public String getAnsResourcePath() {
            return ansResourcePath;
        }

        public List<ArticleModel> getArticleDtoList() {
            return articleDtoList;
        }

        public List<WordsListViewItemModel> getWordDtoList() {
            return wordDtoList;
        }
    }
}
