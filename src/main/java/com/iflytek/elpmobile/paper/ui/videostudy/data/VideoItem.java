/*
 * A row of the play history: a watched video, or (selectable false) a date header.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.data;

import com.iflytek.elpmobile.framework.model.VideoDetailInfo;

public class VideoItem {

    public boolean selectable;
    public String headerTitle;
    public VideoDetailInfo detailInfo;
}
