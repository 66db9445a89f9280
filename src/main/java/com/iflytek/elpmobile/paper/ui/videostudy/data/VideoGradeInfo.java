/*
 * A grade of the video lessons: code and name.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.data;

import java.io.Serializable;

public class VideoGradeInfo implements Serializable {

    /**
     * The empty-string defaults mean an instance built by the no-arg constructor returns "" rather
     * than null. The two-argument constructor stores whatever it is given, including null.
     */
    private String code = "";
    private String name = "";

    public VideoGradeInfo() {
    }

    public VideoGradeInfo(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
