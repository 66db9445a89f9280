/*
 * Stand-in for the Gensee live-class SDK (com.gensee, live and replay player, chat, vote, roll-call,
 * mic), a live-class host that cannot be had here: events of a live room.
 */
package com.gensee.player;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.routine.UserInfo;

import java.util.List;

public interface OnPlayListener {

    /** Join results: 6 joined, 7 joining, 8 connection failed, 10 server failed, 11 not started, 12 room full. */
    int JOIN_OK = 6;
    int JOIN_CONNECT_FAILED = 8;

    void onJoin(int ret);

    void onUserJoin(UserInfo userInfo);

    void onUserLeave(UserInfo userInfo);

    void onUserUpdate(UserInfo userInfo);

    void onRosterTotal(int total);

    void onReconnecting();

    void onLeave(int ret);

    void onCaching(boolean begin);

    void onErr(int err);

    void onDocSwitch(int docId, String docName);

    void onVideoBegin();

    void onVideoEnd();

    void onAudioLevel(int level);

    void onPublish(boolean publish);

    void onSubject(String subject);

    void onPageSize(int docId, int pageId, int step);

    void onVideoDataNotify();

    void onPublicMsg(BroadCastMsg msg);

    void onLiveText(String text, String senderInfo);

    void onRollcall(int time);

    void onLottery(int winType, String winWord);

    void onFileShare(int id, String name, String path);

    void onFileShareDl(int id, String name, String url);

    void onInvite(int userId, boolean video);

    void onMicNotify(int ret);

    void onCameraNotify(int ret);

    void onVideoSize(int width, int height, boolean isH264);

    void onScreenStatus(boolean full);

    void onModuleFocus(int id);

    void onIdcList(List<PingEntity> list);

    void onThirdVote(String uId);

    void onRewordEnable(boolean enable, boolean gotoPay);

    void onRedBagTip(RewardResult result);

    void onGotoPay(PayInfo info);

    void onGetUserInfo(UserInfo[] userInfos);

    void onLiveInfo(LiveInfo liveInfo);
}
