/*
 * Two counts, courses and homework, both int and 0 when never set.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class UserCountData implements Serializable {
    private int courseCount;
    private int homeworkCount;

    public int getCourseCount() {
        return courseCount;
    }

    public int getHomeworkCount() {
        return homeworkCount;
    }
}
