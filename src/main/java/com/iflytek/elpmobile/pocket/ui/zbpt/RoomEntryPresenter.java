/*
 * Drives entry into a live or replay room through two rounds of network calls. enterRoom first
 * asks for the lesson's mode and records in isSpecialMode whether modeType was 2. It then fetches
 * live auth params for the lesson's room id and hands them to the listener through onAuthSuccess.
 * The caller passes those to enterLiveRoom, which uses isSpecialMode to pick the display name, so
 * enterRoom must run first. Replays follow the same shape through fetchReplayAuthParams and
 * enterReplayRoom.
 */
package com.iflytek.elpmobile.pocket.ui.zbpt;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.helper.UserHelper;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

import org.json.JSONObject;

public class RoomEntryPresenter {

    /**
     * Receives every auth and entry result. Each call site checks it for null, so results are
     * dropped while it is unset.
     */
    private RoomEntryCallback listener;
    private boolean isSpecialMode = false;

    public void setListener(RoomEntryCallback listener) {
        this.listener = listener;
    }

    /**
     * Set when enterRoom starts, and cleared in the auth callbacks or when the lesson has no room
     * info. While it is true, further enterRoom calls return without doing anything.
     */
    private boolean isEntering = false;

    public void enterRoom(final Context context, final Lession lession) {
        if (context == null || lession == null) {
            return;
        }
        if (!isEntering) {
            isEntering = true;

            AppContext.getInstance().getNetworkManager().requestCourseMode(context, null, lession.getId(), new HttpClient.RequestCallback() {
                @Override
                public void onSuccess(Object obj) {
                    try {
                        // A non-String result skips parsing and keeps isSpecialMode from the
                        // previous call. A missing modeType reads as 0 and clears it.
                        if (obj != null && obj instanceof String) {
                            JSONObject json = new JSONObject(obj.toString());
                            if (json.optInt("modeType") == 2) {
                                isSpecialMode = true;
                            } else {
                                isSpecialMode = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isSpecialMode = false;
                        isEntering = false;
                    }

                    // Entry continues after the mode lookup even if parsing threw, so auth is
                    // always requested when room info exists.
                    if (lession.getRoomInfo() != null) {

                        fetchAuthParams(context, lession.getRoomInfo().getRoomId());
                    } else {
                        isEntering = false;
                    }
                }

                @Override
                public void onFailed(int resultCode, String errorInfo) {
                    // A failed mode lookup does not stop entry: it falls back to the non-special
                    // mode and still fetches auth.
                    isSpecialMode = false;
                    if (lession.getRoomInfo() != null) {
                        fetchAuthParams(context, lession.getRoomInfo().getRoomId());
                    } else {
                        isEntering = false;
                    }
                }
            });
        }
    }

    /**
     * The room id string is sent as the auth type and is also parsed as the integer room type, so
     * "12" gives roomType 12. A non-numeric id throws inside the try, and the listener then gets
     * onAuthFailed.
     */
    public void fetchAuthParams(final Context context, final String type) {
        AppContext.getInstance().getNetworkManager().requestLiveAuthParams(context, type, new HttpClient.RequestCallback() {

            @Override
            public void onSuccess(Object obj) {
                // Cleared before parsing so that a later enterRoom can start whatever the outcome.
                isEntering = false;
                try {
                    AuthenticationParams params = new Gson().fromJson((String) obj, AuthenticationParams.class);
                    Integer roomType = Integer.valueOf(type);
                    if (listener != null && params != null) {
                        listener.onAuthSuccess(params, roomType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onAuthFailed(-1, e.getMessage(), true);
                }
            }

            @Override
            public void onFailed(int resultCode, String errorInfo) {
                isEntering = false;
                if (listener != null)
                    listener.onAuthFailed(resultCode, errorInfo, true);
            }
        });
    }

    /**
     * extra comes back as the videoId of onReplayAuthSuccess. type must parse as an int and time
     * as a long; otherwise the listener gets onAuthFailed.
     */
    public void fetchReplayAuthParams(final Context context, final String type, final String time,
                                      final String extra) {
        AppContext.getInstance().getNetworkManager().requestReplayAuthParams(context, type, time, extra, new HttpClient.RequestCallback() {

            @Override
            public void onSuccess(Object obj) {
                try {
                    AuthenticationParams params = new Gson().fromJson((String) obj, AuthenticationParams.class);
                    Integer roomType = Integer.valueOf(type);
                    Long roomTime = Long.valueOf(time);
                    if (listener != null && params != null) {
                        listener.onReplayAuthSuccess(params, roomType, roomTime, extra);
                    }
                } catch (Exception e) {
                    if (listener != null)
                        listener.onAuthFailed(-1, e.getMessage(), false);
                }
            }

            @Override
            public void onFailed(int resultCode, String errorInfo) {
                if (listener != null)
                    listener.onAuthFailed(resultCode, errorInfo, false);
            }
        });
    }

    /**
     * Expects params from onAuthSuccess and the isSpecialMode left by enterRoom, and an empty
     * display name becomes "Hi". The listener is registered on the shared KDKTManager instance
     * after letMeIn returns, and it reports with isLive true.
     */
    public void enterLiveRoom(final Context context, AuthenticationParams params, int roomType) {
        if (context == null || params == null) {
            return;
        }
        KDKTManager kdktManager = KDKTManager.getInstance();
        String userId = UserManager.getInstance().getUserId();
        String userName = UserHelper.getDisplayName(isSpecialMode);
        if (TextUtils.isEmpty(userName)) {
            userName = "Hi";
        }
        try {
            kdktManager.letMeIn(context, params.getAppId(), roomType,
                    userId, userName,
                    params.getTime(), params.getSign());
            kdktManager.setEnterRoomListener(new KDKTManager.IEnterRoomListener() {

                @Override
                public void onSuccess() {
                    if (listener != null)
                        listener.onEnterSuccess(true);
                }

                @Override
                public void onFailed(int resultCode, String errorInfo) {
                    if (listener != null)
                        listener.onEnterFailed(resultCode, errorInfo, true);
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Replay counterpart of enterLiveRoom: it sends the replay time and video id instead of a user
     * name, and it reports with isLive false.
     */
    public void enterReplayRoom(final Context context, AuthenticationParams params,
                                int roomType, long time, String videoId) {
        if (context == null || params == null) {
            return;
        }
        KDKTManager kdktManager = KDKTManager.getInstance();
        String userId = UserManager.getInstance().getUserId();
        try {
            kdktManager.seeAgain(context, params.getAppId(),
                    roomType, userId,
                    params.getTime(), params.getSign(), time, videoId);
            kdktManager.setEnterReplayListener(new KDKTManager.IEnterReplayListener() {

                @Override
                public void onSuccess() {
                    if (listener != null)
                        listener.onEnterSuccess(false);
                }

                @Override
                public void onFailed(int resultCode, String errorInfo) {
                    if (listener != null)
                        listener.onEnterFailed(resultCode, errorInfo, false);
                }
            });

        } catch (Exception e) {
        }
    }


    /**
     * isLive separates the live path (true) from the replay path (false) in the shared success and
     * failure callbacks.
     */
    public interface RoomEntryCallback {
        void onEnterSuccess(boolean isLive);

        void onEnterFailed(int resultCode, String errorInfo, boolean isLive);

        void onAuthSuccess(AuthenticationParams params, int roomType);

        void onReplayAuthSuccess(AuthenticationParams params, int roomType, long time, String videoId);

        void onAuthFailed(int resultCode, String errorInfo, boolean isLive);
    }
}
