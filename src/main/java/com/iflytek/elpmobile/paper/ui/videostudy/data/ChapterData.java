/*
 * The lessons of one grade of a subject's video lessons, with the one picked.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.data;

import java.util.List;

public class ChapterData {

    private String title;
    private List<String> lessons;
    private String selectedLesson;

    public String getTitle() {
        return title;
    }

    public List<String> getLessons() {
        return lessons;
    }

    public String getSelectedLesson() {
        return selectedLesson;
    }

    public void setSelectedLesson(String selectedLesson) {
        this.selectedLesson = selectedLesson;
    }
}
