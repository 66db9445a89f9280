/*
 * A video kept for offline viewing: its title, download progress in percent and state, and
 * whether it is picked in the edit mode.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.data;

public class VideoDownloadItem {

    public enum State {
        init,
        wait,
        downloading,
        pause,
        pause_passive,
        finish,
        error
    }

    private String title;
    private int progress;
    private State status = State.init;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public int getProgress() {
        return progress;
    }

    public State getStatus() {
        return status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
