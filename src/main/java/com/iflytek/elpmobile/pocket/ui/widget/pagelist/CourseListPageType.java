/*
 * Fixed paging settings that PageView reads when it builds its page requests.
 */
package com.iflytek.elpmobile.pocket.ui.widget.pagelist;

/**
 * 课程列表的分页方式：页码从1开始，每页10条
 */
public class CourseListPageType {

    public int getFirstPageIndex() {
        return 1;
    }

    public int getPageSize() {
        return 10;
    }
}
