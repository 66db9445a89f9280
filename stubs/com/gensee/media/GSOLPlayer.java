/*
 * Stand-in for the Gensee live-class SDK (com.gensee, live and replay player, chat, vote, roll-call,
 * mic), a live-class host that cannot be had here: the replay player's base and its listener.
 */
package com.gensee.media;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;

import java.util.List;

public class GSOLPlayer {

    public interface OnOLPlayListener {

        void onInit(int errCode, boolean isPwdOk, int totalTime, List<DocInfo> docList);

        void onPlayStop();

        void onPlayPause();

        void onPlayResume();

        void onPosition(int position);

        void onVideoSize(int width, int height, int videoDataLen);

        void onPageSize(int pageWidth, int pageHeight, int docId);

        void onSeek(int position);

        void onAudioLevel(int audioLevel);

        void onCaching(boolean isCaching);

        void onVideoStart();

        void onChat(List<ChatMsg> msgs);

        void onDocInfo(List<DocInfo> docInfos);

        void onChatCensor(String type, String id);

        void onError(int errCode);
    }
}
