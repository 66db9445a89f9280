/*
 * Stand-in for the Gensee live-class SDK (com.gensee, live and replay player, chat, vote, roll-call,
 * mic), a live-class host that cannot be had here: the live player. The room is the one named by the
 * InitParam (domain, number, join password); with all three given the player joins it, offers the
 * room's domain as its one line, and carries out the attendee's tasks (chat, roll-call answer, hand,
 * mic, vote submit) as long as it is in the room. No teacher, video or document is served.
 */
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.common.RoleType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.PingEntity;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.view.GSVoteView;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VotePlayerQuestion;

import java.util.ArrayList;
import java.util.List;

public class Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPlayListener playListener;
    private OnChatListener chatListener;
    private OnVoteListener voteListener;
    private InitParam param;
    private UserInfo self;
    private boolean joined;
    private boolean audioMuted;
    private boolean micOpen;
    private String idcId;
    private final List<PingEntity> lines = new ArrayList<PingEntity>();

    public void join(Context context, InitParam initParam, final OnPlayListener listener) {
        this.playListener = listener;
        this.param = initParam;
        final boolean valid = initParam != null && !TextUtils.isEmpty(initParam.getDomain())
                && !TextUtils.isEmpty(initParam.getNumber()) && !TextUtils.isEmpty(initParam.getJoinPwd());
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnPlayListener l = playListener;
                if (l == null) {
                    return;
                }
                if (!valid) {
                    l.onJoin(OnPlayListener.JOIN_CONNECT_FAILED);
                    return;
                }
                joined = true;
                self = new UserInfo(param.getUserId(), param.getNickName(), RoleType.ROLE_ATTENDEE);
                lines.clear();
                lines.add(new PingEntity(param.getDomain(), param.getDomain()));
                idcId = param.getDomain();
                l.onJoin(OnPlayListener.JOIN_OK);
                l.onIdcList(new ArrayList<PingEntity>(lines));
            }
        });
    }

    public void leave() {
        joined = false;
        micOpen = false;
    }

    public void release(Context context) {
        joined = false;
        playListener = null;
        chatListener = null;
        voteListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void audioSet(boolean mute) {
        this.audioMuted = mute;
    }

    public UserInfo getSelfInfo() {
        return self;
    }

    public void setOnChatListener(OnChatListener listener) {
        this.chatListener = listener;
    }

    public void setOnVoteListener(OnVoteListener listener) {
        this.voteListener = listener;
    }

    public void setGSVideoView(GSVideoView view) {
    }

    public void setGSDocViewGx(GSDocViewGx view) {
    }

    public void setGSVoteView(GSVoteView view) {
    }

    /** Sensitive words are not filtered here: the text is handed back as it is. */
    public String textFilter(String text) {
        return text;
    }

    /** Sends a message to everyone in the room as the user. */
    public void chatToPublic(ChatMsg msg, OnTaskRet ret) {
        if (joined && msg != null && self != null) {
            msg.setSender(self.getName());
            msg.setSenderId(self.getUserId());
            msg.setSenderRole(self.getRole());
            if (msg.getTimeStamp() == 0) {
                msg.setTimeStamp(System.currentTimeMillis());
            }
        }
        answer(ret, joined && msg != null && !TextUtils.isEmpty(msg.getContent()), "chat");
    }

    public void rollCallAck(boolean signIn, OnTaskRet ret) {
        answer(ret, joined, "rollcall");
    }

    public void handUp(boolean up, OnTaskRet ret) {
        answer(ret, joined, "hand");
    }

    public void inviteAck(int userId, boolean accept, OnTaskRet ret) {
        answer(ret, joined, "invite");
    }

    public void openMic(Context context, boolean open, OnTaskRet ret) {
        micOpen = joined && open;
        answer(ret, joined, "mic");
    }

    /** Switches to one of the lines offered in onIdcList. */
    public void setIdcId(String id, OnTaskRet ret) {
        boolean known = false;
        for (PingEntity line : lines) {
            if (line.getIdcId().equals(id)) {
                known = true;
            }
        }
        if (joined && known) {
            idcId = id;
        }
        answer(ret, joined && known, "idc");
    }

    public boolean voteSubmit(VotePlayerGroup group) {
        if (!joined || group == null || group.isM_bSubmited()) {
            return false;
        }
        group.setM_bSubmited(true);
        // the room's one voter is this user: each answered question and each chosen answer counts once
        for (VotePlayerQuestion question : group.getM_questions()) {
            boolean answered = !TextUtils.isEmpty(question.getM_strAnwser());
            for (VotePlayerAnswer answer : question.getM_answers()) {
                if (answer.isM_bChoose()) {
                    answer.setTotal(answer.getTotal() + 1);
                    answered = true;
                }
            }
            if (answered) {
                question.setTotal(question.getTotal() + 1);
            }
        }
        return true;
    }

    private void answer(final OnTaskRet ret, final boolean ok, final String task) {
        if (ret == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ret.onTaskRet(ok, ok ? 0 : -1, task);
            }
        });
    }
}
