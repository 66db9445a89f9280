/*
 * Callback for a replay room; it gets the same assistant user IDs that the live room gets.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.room;

import java.util.List;

public interface IReplayRoom {

    void setAssistantList(List<String> data);

}
