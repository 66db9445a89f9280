/*
 * Reply to the book list request: presses, each with its books. SelfStudyActivity keeps this list
 * and records selection on the beans themselves through pressSelected and selectedBook, so the
 * same objects feed the press adapter.
 */
package com.iflytek.app_student.modules.study_situation.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 学生可选的教材：按出版社分组
 */
public class StudentBookListResponse extends BaseResponse {
    /**
     * A null result or an empty press list makes showBooks return early.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<PressListBean> pressList;

        public List<PressListBean> getPressList() {
            return pressList;
        }

        public static class PressListBean {
            private String pressName;
            /**
             * Set to true by showBooks on the first press; no shown code clears it.
             */
            private boolean pressSelected;
            private List<BookListBean> bookList;

            public String getPressName() {
                return pressName;
            }

            public boolean isPressSelected() {
                return pressSelected;
            }

            public void setPressSelected(boolean pressSelected) {
                this.pressSelected = pressSelected;
            }

            public List<BookListBean> getBookList() {
                return bookList;
            }

            public static class BookListBean {
                private String codeX;
                private String name;
                /**
                 * Set on the first book of the first press when books load; onBookSelected clears
                 * it on the books of other presses.
                 */
                private boolean selectedBook;

                public String getCodeX() {
                    return codeX;
                }

                public String getName() {
                    return name;
                }

                public boolean isSelectedBook() {
                    return selectedBook;
                }

                public void setSelectedBook(boolean selectedBook) {
                    this.selectedBook = selectedBook;
                }
            }
        }
    }
}
