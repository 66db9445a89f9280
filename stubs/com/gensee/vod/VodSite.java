/*
 * Stand-in for the Gensee live-class SDK (com.gensee, live and replay player, chat, vote, roll-call,
 * mic), a live-class host that cannot be had here: the replay site: it answers the replay id of a room
 * given by domain, number and password (the number stands for the replay).
 */
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.List;

public class VodSite {

    /** Errors: 15 the replay number is unknown, 16 the password is wrong. */
    public static final int ERR_NUMBER = 15;
    public static final int ERR_PASSWORD = 16;

    public interface OnVodListener {

        void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more);

        void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more);

        void onVodErr(int errCode);

        void onVodObject(String vodId);

        void onVodDetail(VodObject vodObject);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVodListener listener;

    public VodSite(Context context) {
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(final InitParam param) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (param == null || TextUtils.isEmpty(param.getDomain()) || TextUtils.isEmpty(param.getNumber())) {
                    listener.onVodErr(ERR_NUMBER);
                } else if (TextUtils.isEmpty(param.getJoinPwd())) {
                    listener.onVodErr(ERR_PASSWORD);
                } else {
                    listener.onVodObject(param.getNumber());
                }
            }
        });
    }
}
