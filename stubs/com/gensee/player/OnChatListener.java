/*
 * Stand-in for the Gensee live-class SDK (com.gensee, live and replay player, chat, vote, roll-call,
 * mic), a live-class host that cannot be had here: chat events of the room.
 */
package com.gensee.player;

import com.gensee.entity.ChatMsg;

public interface OnChatListener {

    void onChatWithPerson(ChatMsg chatMsg);

    void onChatWithPublic(ChatMsg chatMsg);

    void onChatcensor(String type, String id);

    void onMute(boolean mute);

    void onRoomMute(boolean mute);

    void onPublish(boolean publish);

    void onReconnection();
}
