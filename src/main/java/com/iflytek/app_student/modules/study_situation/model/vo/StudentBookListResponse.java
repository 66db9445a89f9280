package com.iflytek.app_student.modules.study_situation.model.vo;

import java.util.List;
import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 学生教材列表
 */
public class StudentBookListResponse extends BaseResponse {

    public static class ResultBean {

        public static class PressListBean {
            private List<BookListBean> bookList;
            private String pressName;
            private boolean pressSelected;

            public List<BookListBean> getBookList() {
                return bookList;
            }

            public String getPressName() {
                return pressName;
            }

            public boolean isPressSelected() {
                return pressSelected;
            }

            public void setPressSelected(boolean pressSelected) {
                this.pressSelected = pressSelected;
            }


            public static class BookListBean {
                private String name;
                private boolean selectedBook;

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
