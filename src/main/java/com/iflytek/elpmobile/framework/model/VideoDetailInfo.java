package com.iflytek.elpmobile.framework.model;

/**
 * A video of a video course, with how often it was played and whether it is picked in a list.
 */
public class VideoDetailInfo extends BaseVideoDetailInfo {

    private int playCount;
    private boolean selected;

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
