/*
 * A subject of the video lessons: code and name.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.data;

import java.io.Serializable;

public class VideoSubjectInfo implements Serializable {

    private String code = "";
    private String name = "";

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
