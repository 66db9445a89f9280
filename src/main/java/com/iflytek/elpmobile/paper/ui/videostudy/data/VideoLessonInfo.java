/*
 * A lesson of the video lessons with its cover.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.data;

public class VideoLessonInfo {

    private String lesson;
    private String thumbnail;

    public String getLesson() {
        return lesson;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
