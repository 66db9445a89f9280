/*
 * Stand-in for the TIC live-class SDK (TICManager), which can't be had here. It joins a classroom
 * kept by the stand-in IM server (IMConnection, https://yun.tim.qq.com/v4/tic/...): login checks the
 * user signature the live platform issued, joining checks the room and its private map key (10015
 * when there is no such room), and messages are passed through the server between the classroom's
 * members: what sendMessage/sendTextMessage sends, a poll thread fetches for the others and hands
 * to the classroom's IM listener on the main thread. As the SDK does, it starts the whiteboard SDK
 * on init and, in a classroom, relays whiteboard data as custom messages (ext TXWhiteBoardExt)
 * between WhiteboardManager and the group, and asks the board for its history (which the board's
 * own licence check decides). No audio or video is captured or played; enableMic only switches the
 * iLive audio engine's microphone state.
 */
package com.tencent.ticsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.IMConnection;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.WhiteboardEvent;
import com.tencent.boardsdk.board.WhiteboardEventListener;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.report.WhiteboardReportConfig;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.adapter.AudioEngine;
import com.tencent.ilivesdk.view.AVRootView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TICManager {

    private static final String TAG = "TICManager";
    private static final String BOARD_EXT = "TXWhiteBoardExt";
    private static final long POLL_INTERVAL = 300;
    private static final TICManager INSTANCE = new TICManager();

    private Context context;
    private int sdkAppId;
    private String userSig = "";
    private volatile TICClassroomOption classroom;
    private volatile Thread poller;
    private AVRootView avRootView;

    private TICManager() {
    }

    public static TICManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, int sdkAppId) {
        this.context = context.getApplicationContext();
        this.sdkAppId = sdkAppId;
        BoardSDK.getInstance().init(this.context, sdkAppId);
    }

    public void login(final String identifier, final String userSig, final ILiveCallBack callBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("sdkAppId", sdkAppId).put("userId", identifier).put("userSig", userSig);
        } catch (Exception e) {
            callBack.onError("ILiveSDK", -1, String.valueOf(e));
            return;
        }
        IMConnection.call("login", body, new IMConnection.Reply() {
            @Override
            public void onSuccess(JSONObject reply) {
                IMConnection.loggedIn(identifier, reply.optString("session"));
                TICManager.this.userSig = userSig;
                callBack.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError("ILiveSDK", code, desc);
            }
        });
    }

    public void logout(final ILiveCallBack callBack) {
        stopClassroom();
        IMConnection.call("logout", new JSONObject(), new IMConnection.Reply() {
            @Override
            public void onSuccess(JSONObject reply) {
                IMConnection.loggedOut();
                callBack.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                IMConnection.loggedOut();
                callBack.onError("ILiveSDK", code, desc);
            }
        });
    }

    public void joinClassroom(final TICClassroomOption option, final ILiveCallBack callBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("roomId", option.roomId).put("privateMapKey", option.getPrivateMapKey());
        } catch (Exception e) {
            callBack.onError("ILiveSDK", -1, String.valueOf(e));
            return;
        }
        IMConnection.call("join", body, new IMConnection.Reply() {
            @Override
            public void onSuccess(JSONObject reply) {
                classroom = option;
                ILiveSDK.getInstance().getAudioEngine().setMicStatus(
                        option.isAutoMic() ? AudioEngine.AudioStatus.AudioOpen : AudioEngine.AudioStatus.AudioClose);
                startBoard(option.roomId);
                startPolling(option);
                callBack.onSuccess(option.roomId);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError("ILiveSDK", code, desc);
            }
        });
    }

    public void quitClassroom(final ILiveCallBack callBack) {
        final TICClassroomOption option = classroom;
        stopClassroom();
        if (option == null) {
            callBack.onError("ILiveSDK", -1, "not in a classroom");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("roomId", option.roomId);
        } catch (Exception e) {
            callBack.onError("ILiveSDK", -1, String.valueOf(e));
            return;
        }
        IMConnection.call("quit", body, new IMConnection.Reply() {
            @Override
            public void onSuccess(JSONObject reply) {
                callBack.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError("ILiveSDK", code, desc);
            }
        });
    }

    /**
     * @param to an empty id sends to the classroom's group, any other to that member alone
     */
    public void sendTextMessage(String to, String text, ILiveCallBack callBack) {
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        sendMessage(to, message, callBack);
    }

    public void sendMessage(String to, final TIMMessage message, final ILiveCallBack callBack) {
        TICClassroomOption option = classroom;
        if (option == null) {
            callBack.onError("IMSDK", -1, "not in a classroom");
            return;
        }
        JSONObject body;
        try {
            body = IMConnection.toJson(message).put("roomId", option.roomId).put("to", to == null ? "" : to);
        } catch (Exception e) {
            callBack.onError("IMSDK", -1, String.valueOf(e));
            return;
        }
        IMConnection.call("send", body, new IMConnection.Reply() {
            @Override
            public void onSuccess(JSONObject reply) {
                callBack.onSuccess(message);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError("IMSDK", code, desc);
            }
        });
    }

    public void enableMic(boolean enable, ILiveCallBack callBack) {
        if (classroom == null) {
            callBack.onError("ILiveSDK", -1, "not in a classroom");
        } else if (enable && context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            callBack.onError("ILiveSDK", -1, "no permission to record audio");
        } else {
            ILiveSDK.getInstance().getAudioEngine().setMicStatus(
                    enable ? AudioEngine.AudioStatus.AudioOpen : AudioEngine.AudioStatus.AudioClose);
            callBack.onSuccess(null);
        }
    }

    /**
     * Only the view is kept here and nothing is drawn into it. In the TIC SDK, this view is where
     * the classroom members' video streams are rendered.
     */
    public void setAvRootView(AVRootView avRootView) {
        this.avRootView = avRootView;
    }

    /** The board's data goes to the group and comes from it; its report config names this room. */
    private void startBoard(final int roomId) {
        final String identifier = IMConnection.identifier();
        WhiteboardManager.getInstance().setEventListener(new WhiteboardEventListener() {
            @Override
            public void onDrawData(String boardId, List<WhiteboardEvent> datas) {
                for (WhiteboardEvent event : datas) {
                    try {
                        TIMMessage message = new TIMMessage();
                        TIMCustomElem elem = new TIMCustomElem();
                        elem.setData(event.buildJsonData().toString().getBytes("UTF-8"));
                        elem.setExt(BOARD_EXT.getBytes("UTF-8"));
                        message.addElement(elem);
                        sendMessage("", message, new ILiveCallBack<TIMMessage>() {
                            @Override
                            public void onSuccess(TIMMessage data) {
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                Log.w(TAG, "board data not sent: " + errCode + " " + errMsg);
                            }
                        });
                    } catch (Exception e) {
                        Log.w(TAG, "board data not sent", e);
                    }
                }
            }

            @Override
            public WhiteboardReportConfig getReportConfig() {
                return new WhiteboardReportConfig().setUserId(identifier).setUserSig(userSig).setAvroomId(roomId);
            }
        });
        WhiteboardManager.getInstance().getBoardData(new IWbCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.i(TAG, "board history synced");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.w(TAG, "board history: " + module + " " + errCode + " " + errMsg);
            }
        });
    }

    private void startPolling(final TICClassroomOption option) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long after = 0;
                while (poller == Thread.currentThread()) {
                    try {
                        JSONObject reply = IMConnection.callNow("poll",
                                new JSONObject().put("roomId", option.roomId).put("after", after));
                        if (reply.optBoolean("kicked")) {
                            stopClassroom();
                            IMConnection.forceOffline();
                            return;
                        }
                        JSONArray messages = reply.optJSONArray("messages");
                        for (int i = 0; messages != null && i < messages.length(); i++) {
                            final JSONObject message = messages.getJSONObject(i);
                            after = Math.max(after, message.optLong("seq"));
                            new Handler(Looper.getMainLooper()).post(() -> dispatch(option, message));
                        }
                        Thread.sleep(POLL_INTERVAL);
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        Log.w(TAG, "poll", e);
                    }
                }
            }
        }, "TICManager-poll");
        thread.setDaemon(true);
        poller = thread;
        thread.start();
    }

    private void stopClassroom() {
        Thread thread = poller;
        poller = null;
        if (thread != null) {
            thread.interrupt();
        }
        if (classroom != null) {
            classroom = null;
            WhiteboardManager.getInstance().setEventListener(null);
        }
    }

    /** One message or event from the server, handed on as the SDK does. */
    private void dispatch(TICClassroomOption option, JSONObject json) {
        if (classroom != option) {
            return;
        }
        String event = json.optString("event");
        if (!event.isEmpty()) {
            dispatchEvent(option, event, json);
            return;
        }
        try {
            TIMMessage message = IMConnection.fromJson(json);
            int type = json.optString("to").isEmpty() ? 1 : 2;
            String from = json.optString("from");
            if ("custom".equals(json.optString("type"))) {
                TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
                if (BOARD_EXT.equals(new String(elem.getExt(), "UTF-8"))) {
                    WhiteboardEvent boardEvent = new WhiteboardEvent(from);
                    boardEvent.initFromJsonData(new JSONObject(new String(elem.getData(), "UTF-8")));
                    WhiteboardManager.getInstance().onReceive(boardEvent.getBoardId(),
                            new ArrayList<>(Collections.singletonList(boardEvent)));
                    return;
                }
                if (option.classroomIMListener != null) {
                    option.classroomIMListener.onRecvCustomMsg(type, from, elem.getData());
                }
            } else if (option.classroomIMListener != null) {
                option.classroomIMListener.onRecvTextMsg(type, from, ((TIMTextElem) message.getElement(0)).getText());
            }
            if (option.classroomIMListener != null) {
                option.classroomIMListener.onRecvMessage(message);
            }
        } catch (Exception e) {
            Log.w(TAG, "bad message " + json, e);
        }
    }

    private void dispatchEvent(TICClassroomOption option, String event, JSONObject json) {
        if (option.classEventListener == null) {
            return;
        }
        List<String> who = Collections.singletonList(json.optString("from"));
        switch (event) {
            case "join":
                option.classEventListener.onMemberJoin(who);
                break;
            case "quit":
                option.classEventListener.onMemberQuit(who);
                break;
            case "destroy":
                stopClassroom();
                option.classEventListener.onClassroomDestroy();
                break;
            default:
                break;
        }
    }
}
