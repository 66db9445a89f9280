/*
 * Stand-in for the TIM (IM SDK) profile manager: sets the logged-in user's nickname on the
 * stand-in IM server, which shows it as the sender of that user's messages.
 */
package com.tencent;

import org.json.JSONObject;

public final class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void setNickName(String nickName, final TIMCallBack callBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("nick", nickName);
        } catch (Exception e) {
            callBack.onError(-1, String.valueOf(e));
            return;
        }
        IMConnection.call("nick", body, new IMConnection.Reply() {
            @Override
            public void onSuccess(JSONObject reply) {
                callBack.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }
        });
    }
}
