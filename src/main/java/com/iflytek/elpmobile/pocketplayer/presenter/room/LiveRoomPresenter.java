/*
 * Sends the student room's HTTP requests to paths under KDKTStaticConfig.SERVER_HOST_URL and turns
 * the JSON replies into calls on the ILiveRoom screen and, if one is set, an IReplayRoom.
 * studentInit also starts getAssistantList, so two requests run side by side and their replies may
 * arrive in either order. Parse errors are caught and passed to ToastUtils.showShort. Network failures show errMsg
 * through Utils.show, except for the replay watch and logout calls, whose replies are ignored.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.room;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.iflytek.elpmobile.pocketplayer.config.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTRoomInfo;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTStudentInit;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.network.http.RequestParams;
import com.iflytek.elpmobile.pocketplayer.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRoomPresenter {

    /**
     * 获取学生课堂初始化信息
     */
    private static final String URL_INIT = "/zbpt-webapp/common/studentInit";

    /**
     * 录播课堂学生退出
     */
    private static final String URL_LOGOUT = "/zbpt-webapp/common/vodLogout";

    /**
     * 查看禁言状态
     */
    private static final String URL_SHUT_UP = "/zbpt-webapp/shutup/get_user_shutup_status";

    /**
     * 记录录播课堂学生观课
     */
    private static final String URL_POLL = "/zbpt-webapp/userAction/pollWatchVod";

    /**
     * 签到记录
     */
    private static final String URL_SIGN = "/zbpt-webapp/userAction/save_userSign_record";

    /**
     * 根据用户 ID 获取助手列表
     */
    private static final String URL_LIST = "/zbpt-webapp/common/getAssistantList";

    /**
     * Required: studentInit and saveUserSignRecord call it with no null check, while
     * getAssistantList does check it.
     */
    private ILiveRoom mILiveRoom;

    /**
     * Optional: while it is null, getAssistantList reports only to mILiveRoom.
     */
    private IReplayRoom mIReplayRoom;

    private Context mContext;

    /**
     * 设置助手列表接口
     *
     * @param IReplayRoom 回放课堂的助手列表回调
     */
    public void setIReplayRoom(IReplayRoom IReplayRoom) {
        mIReplayRoom = IReplayRoom;
    }

    public LiveRoomPresenter(Context context, ILiveRoom ILiveRoom) {
        // Only the application context is kept, so this presenter never holds a reference to the
        // calling Activity.
        mContext = context.getApplicationContext();
        mILiveRoom = ILiveRoom;
    }

    /**
     * Fetches the room's starting state. The assistant list request is sent first with the same
     * userId and roomId, but it uses KDKTManager's t and token rather than the t and token passed
     * here.
     */
    public void studentInit(final String userId, int roomId,
                            String role, long t, String token) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("roomId", roomId);
        params.put("role", role);
        params.put("t", t);
        params.put("token", token);
        getAssistantList(userId, roomId);
        // String.format joins host and path with no separator, and every path starts with "/", so
        // a host ending in "/" would give a double slash.
        final String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_INIT);
        KdktSdkPluginManager.getInstance()
                .getNetworkManager()
                .get(url, params, new ResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // Missing keys inside roomInfo give default values. A missing roomInfo
                            // object makes optJSONObject return null, so the next call throws, the
                            // catch handles it and setRoomInfo is never called.
                            KDKTRoomInfo info = new KDKTRoomInfo();
                            // 课程名称
                            info.lessonName = object.optJSONObject("roomInfo").optString("lessonName");
                            // 课堂禁言状态
                            info.shutupStatus = object.optJSONObject("roomInfo").optString("shutupStatus");
                            // 没有签到信息时为 null
                            info.signInId = object.optJSONObject("roomInfo").optJSONObject("userSignInfo") != null ?
                                    object.optJSONObject("roomInfo").optJSONObject("userSignInfo").optString("id") : null;
                            // Room info reaches the view before the quiz state, so the room is
                            // already set when setup runs.
                            mILiveRoom.setRoomInfo(info);
                            // 初始化课堂内测评信息
                            if (!Utils.getBooleanValuePrivate(mContext,
                                    "kdkt_answer", "answer_giveup", false)) {
                                // When the private "kdkt_answer" flag "answer_giveup" is true, the
                                // server's quiz state is skipped. Otherwise only the first
                                // answerStatus entry is used, and a null or empty array means
                                // setup is not called.
                                JSONArray array = object.optJSONArray("answerStatus");
                                if (array != null && array.length() != 0) {
                                    KDKTStudentInit.Result.AnswerStatus status = new KDKTStudentInit.Result.AnswerStatus();
                                    status.paperId = array.getJSONObject(0).optString("paperId");
                                    status.topicId = array.getJSONObject(0).optString("topicId");
                                    status.minutes = array.getJSONObject(0).optLong("minutes");
                                    status.totalTimes = array.getJSONObject(0).optLong("totalTimes");
                                    status.openModel = array.getJSONObject(0).optString("openModel");
                                    status.weburl = array.getJSONObject(0).optString("weburl");
                                    status.status = array.getJSONObject(0).optInt("status");
                                    mILiveRoom.setup(status);
                                }
                            }
                        } catch (Exception e) {
                            // If the failure comes after setRoomInfo, the room info has already
                            // been delivered but setup is never called. The view gets no error
                            // callback.
                            ToastUtils.showShort("studentInit数据解析异常:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        // String.valueOf turns a null errMsg into the text "null" instead of
                        // throwing.
                        Utils.show(mContext, String.valueOf(errMsg));
                    }
                });
    }

    /**
     * Reports that the student is watching a replay. Both callbacks are empty, so the caller never
     * learns whether the request reached the server.
     */
    public void pollWatchVod(int roomId, String userId, String roomAttachId,
                             long t, String token) {
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        params.put("userId", userId);
        params.put("roomAttachId", roomAttachId);
        params.put("t", t);
        params.put("token", token);
        final String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_POLL);
        KdktSdkPluginManager.getInstance()
                .getNetworkManager()
                .get(url, params, new ResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(String result) {
                        // nothing
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        // nothing
                    }
                });
    }

    public void vodLogout(int roomId, String userId, String roomAttachId,
                          long t, String token) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("roomAttachId", roomAttachId);
        params.put("roomId", roomId);
        params.put("t", t);
        params.put("token", token);
        // Unlike the other requests, this one is a POST and has setUseJsonStreamer(true) set on
        // its params. Its reply is ignored, as in pollWatchVod.
        params.setUseJsonStreamer(true);
        final String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_LOGOUT);
        KdktSdkPluginManager.getInstance()
                .getNetworkManager()
                .post(url, params, new ResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(String result) {
                        // nothing
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        // nothing
                    }
                });
    }

    /**
     * role is fixed to STUDENT, and t and token are read from KDKTManager at call time, so they
     * must already be set there.
     */
    public void getAssistantList(final String userId, int roomId) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("roomId", roomId);
        params.put("role", "STUDENT");
        params.put("t", KDKTManager.getInstance().t);
        params.put("token", KDKTManager.getInstance().mToken);
        final String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_LIST);
        KdktSdkPluginManager.getInstance()
                .getNetworkManager()
                .get(url, params, new ResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            JSONArray array = object.optJSONArray("assistantList");
                            // For example, {"assistantList":[{"userId":"a"},{"userId":"b"}]}
                            // yields ["a","b"]. A missing or empty list sends nothing to either
                            // view, so no view is told the list is empty.
                            if (array != null && array.length() != 0) {
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    // An entry that is not an object makes optJSONObject return
                                    // null and this line throw. The catch handles it and no list
                                    // is sent.
                                    list.add(array.optJSONObject(i).optString("userId"));
                                }
                                if (mILiveRoom != null)
                                    mILiveRoom.setAssistantList(list);
                                if (mIReplayRoom != null)
                                    mIReplayRoom.setAssistantList(list);

                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("getAssistantList数据解析异常:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        Utils.show(mContext, String.valueOf(errMsg));
                    }
                });
    }

    /**
     * 保存学生签到信息
     *
     * @param userId     用户名
     * @param roomId     课堂 ID
     * @param userSignId 签到 ID
     */
    public void saveUserSignRecord(final String userId, final int roomId,
                                   final String userSignId) {
        // KDKTManager's sign is read below only after makeSign has been given the parameter map
        // with userSignId added, so these steps must stay before the params are built.
        HashMap<String, Object> parameters = KDKTManager.getInstance().getParameters();
        parameters.put("userSignId", userSignId);
        KDKTManager.getInstance().makeSign(parameters);
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("roomId", roomId);
        params.put("userSignId", userSignId);
        // This request carries zbptAppId and sign rather than the token the other calls send.
        params.put("zbptAppId", KDKTManager.getInstance().zbptAppId);
        params.put("t", KDKTManager.getInstance().t);
        params.put("sign", KDKTManager.getInstance().sign);
        params.put("role", "STUDENT");
        final String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_SIGN);
        KdktSdkPluginManager.getInstance()
                .getNetworkManager()
                .get(url, params, new ResponseHandler.CommonHandler() {
                    // The reply body is not checked, so any success response reports 0 to the
                    // view.
                    @Override
                    public void onSuccess(String result) {
                        // 签到成功
                        mILiveRoom.handleResult(0);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        Utils.show(mContext, String.valueOf(errMsg));
                        mILiveRoom.handleResult(-1);
                    }
                });
    }
}
