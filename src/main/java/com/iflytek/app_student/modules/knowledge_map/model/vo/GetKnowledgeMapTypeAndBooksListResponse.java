/*
 * Response listing subject types. Each type has a code, a name, a press, and a list of books.
 */
package com.iflytek.app_student.modules.knowledge_map.model.vo;

import java.util.List;
import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 知识图谱：学科类型及其教材
 */
public class GetKnowledgeMapTypeAndBooksListResponse extends BaseResponse {

    public List<ResultBean> result;

    public static class ResultBean {
        public String codeX;
        public String name;
        public String pressCode;
        public String pressName;
        public List<BooksBean> books;

        @Override
        public String toString() {
            return name;
        }

        public static class BooksBean {
            public String codeX;
            public String name;

            @Override
            public String toString() {
                return name;
            }
        }
    }
}
