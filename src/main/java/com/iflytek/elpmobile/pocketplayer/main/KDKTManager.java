/*
 * Singleton that gets a student into a live classroom or a replay: it signs request parameters,
 * calls the server, and on success opens the live or replay screen. Live entry goes letMeIn, then
 * the login HTTP call, then IM login through the login presenter, then onLoginSuccess,
 * joinClassroom and onJoinClassroomSuccess, which launches the live activity; the presenters call
 * back here because this class implements both of their view interfaces. Replay entry goes
 * seeAgain, then enterPlayback, which fills the board and camera ReplayInfo objects before
 * launching the replay activity. The public fields (ids, t, mToken, sign) are shared state read by
 * later calls, and a loading HUD is shown before each request. Failures go to the registered
 * listener, or become a toast when none is set.
 */
package com.iflytek.elpmobile.pocketplayer.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTLiveRoomActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTReplayActivity;
import com.iflytek.elpmobile.pocketplayer.config.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.network.http.RequestParams;
import com.iflytek.elpmobile.pocketplayer.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.observer.KDKTUserStatusObservable;
import com.iflytek.elpmobile.pocketplayer.presenter.classroom.KDKTClassroomPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.classroom.KDKTClassroomView;
import com.iflytek.elpmobile.pocketplayer.presenter.login.KDKTLoginPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.login.KDKTLoginView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName KDKTManager
 */
public class KDKTManager implements KDKTClassroomView, KDKTLoginView {

    /**
     * Error ids passed to the listeners' onFailed; dispatchRoomError gives text for 7001 to 7005,
     * and dispatchReplayError only for 7006.
     */
    public static final int ERROR_DELETE = 7001;        //房间销毁
    public static final int ERROR_NO_EXIST = 7002;      //房间不存在
    public static final int ERROR_NO_START = 7003;      //下课啦
    public static final int ERROR_ROOM_INFO = 7004;     //房间信息异常
    public static final int ERROR_ENTER_ROOM = 7005;    //加入房间失败
    public static final int ERROR_REPLAY_ERROR = 7006;  //观看回放失败

    /**
     * Created eagerly; the constructor builds both presenters with this object as their view, so
     * every entry shares this one instance's fields.
     */
    private static final KDKTManager sInstance = new KDKTManager();
    /**
     * Context from the latest letMeIn or seeAgain; it is used to show the HUD, start activities,
     * read play-time preferences and reach the download service, so those calls need an entry
     * method to have run first.
     */
    private Context mContext;
    private IEnterRoomListener mRoomListener;
    private IEnterReplayListener mReplayListener;
    public String zbptAppId;
    public int roomId;
    public String userId;
    public String userName;
    private static final String URL_PLAYBACK = "/zbpt-webapp/common/enterPlayback";
    /**
     * Set from playbackInfo.groupMessageUrl in the playback response; it is the source of the IM
     * message download.
     */
    public String mImDownLoadUrl;
    private static final String URL_LOGIN = "/zbpt-webapp/common/commomLogin";
    /**
     * Both come from the login response's configInfo: the user signature goes to the IM login, and
     * mPrivateMapKey is used later by joinClassroom.
     */
    private String mUserSig;
    private String mPrivateMapKey;
    public String mToken;
    /**
     * Starts as the caller's timestamp, then is replaced by the server's "time" field after a
     * login or playback response, so any later getParameters call signs the server value.
     */
    public long t;
    private String bSign;
    /**
     * Output of makeSign, overwritten on each call; login and enterPlayback read it straight after
     * signing.
     */
    public String sign;
    /**
     * Picks which camera attachment becomes mLiveVideo and is part of the key read by
     * getLastestPlayedTime.
     */
    public long roomAttachId;
    public String roomAttachName = "";
    /**
     * seeAgain replaces both with fresh objects before the request, so fields with no matching
     * attachment in the response stay 0 or null.
     */
    private ReplayInfo mBoardVideo;
    private ReplayInfo mLiveVideo;
    private KDKTLoginPresenter KDKTLoginPresenter;
    private KDKTClassroomPresenter KDKTClassroomPresenter;
    public String teacherId;

    /**
     * Both bodies are empty, so the result of setting the nickname has no effect on the entry
     * flow.
     */
    private TIMCallBack mTIMCallBack = new TIMCallBack() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(int i, String s) {

        }
    };

    private KDKTManager() {
        KDKTLoginPresenter = new KDKTLoginPresenter(this);
        KDKTClassroomPresenter = new KDKTClassroomPresenter(this);
    }

    public ReplayInfo getBoardVideo() {
        return mBoardVideo;
    }

    public ReplayInfo getLiveVideo() {
        return mLiveVideo;
    }

    public static KDKTManager getInstance() {
        return sInstance;
    }

    public void setEnterRoomListener(IEnterRoomListener listener) {
        mRoomListener = listener;
    }

    public void setEnterReplayListener(IEnterReplayListener listener) {
        mReplayListener = listener;
    }

    /**
     * Runs after the IM login succeeds: sets the nickname, registers the user-status observable,
     * then joins with the private map key saved from the login response.
     */
    @Override
    public void onLoginSuccess() {
        TIMFriendshipManager.getInstance().setNickName(KDKTManager.getInstance().userName, mTIMCallBack);
        TIMManager.getInstance().setUserStatusListener(KDKTUserStatusObservable.getInstance());
        joinClassroom(roomId, mPrivateMapKey);
    }

    @Override
    public void onLoginError(String module, int errCode, String errMsg) {
        // Closes the HUD opened by login() and reports ERROR_ENTER_ROOM.
        dismissLoading();
        dispatchRoomError(ERROR_ENTER_ROOM);
    }

    @Override
    public void onLogoutSuccess() {

    }

    @Override
    public void onLogoutError(String module, int errCode, String errMsg) {

    }

    @Override
    public void onJoinClassroomSuccess(int roomId) {
        // Last step of a successful live entry; the HUD from login() stays up until here.
        dismissLoading();
        launchClassroomLiveActivity();
    }

    @Override
    public void onJoinClassroomFail(String module, int errCode, String errMsg) {
        dismissLoading();
        //这两个错误码按房间不存在处理
        if (errCode == 10010 || errCode == 10015) {
            dispatchRoomError(ERROR_NO_EXIST);
        } else {
            // Example: errCode 10010 or 10015 reports ERROR_NO_EXIST (7002); any other code, such
            // as 1, reports ERROR_ENTER_ROOM (7005).
            dispatchRoomError(ERROR_ENTER_ROOM);
        }
        // The IM session is logged out after any join failure, once the error has been reported.
        KDKTLoginPresenter.logout();
    }

    private void joinClassroom(int roomId, String privateKey) {
        // A key missing from the response comes back from optString as "", which stops the flow
        // here; the HUD is dismissed because no presenter callback will follow.
        if (TextUtils.isEmpty(privateKey)) {
            dismissLoading();
            dispatchRoomError(ERROR_ENTER_ROOM);
            return;
        }
        KDKTClassroomPresenter.joinClassroom(roomId, privateKey);
    }

    /**
     * 跳转到直播页面
     */
    private void launchClassroomLiveActivity() {
        // The listener hears of success before the activity starts; it is not cleared here, only
        // quitRoom does that.
        if (mRoomListener != null) {
            mRoomListener.onSuccess();
        }
        Intent intent = new Intent(mContext, KDKTLiveRoomActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到回放页面
     */
    private void launchReplayActivity() {
        if (mReplayListener != null) {
            mReplayListener.onSuccess();
        }
        Intent intent = new Intent(mContext, KDKTReplayActivity.class);
        // The replay screen is started for a result with request code 1, and only when the stored
        // context is an Activity.
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, 1);
        }
    }

    /**
     * @param context   上下文
     * @param zbptAppId 接入申请的APPID
     * @param roomId    房间id
     * @param userId    用户id
     * @param userName  用户姓名
     * @param t         时间戳
     * @param bSign     用户加入房间校验值
     */
    public void letMeIn(Context context, String zbptAppId, int roomId, String userId, String userName, long t, String bSign) {
        // Stores the caller's values for getParameters and makeSign, then starts the login
        // request; the outcome arrives later through the listener.
        this.mContext = context;
        this.zbptAppId = zbptAppId;
        this.roomId = roomId;
        this.userId = userId;
        this.userName = userName;
        this.t = t;
        this.bSign = bSign;
        login();
    }

    /**
     * Replay counterpart of letMeIn; it takes no userName, so userName keeps its earlier value.
     */
    public void seeAgain(Context context, String zbptAppId, int roomId, String userId, long t, String bSign, long roomAttachId, String roomAttachName) {
        this.mContext = context;
        this.zbptAppId = zbptAppId;
        this.roomId = roomId;
        this.userId = userId;
        this.t = t;
        this.bSign = bSign;
        this.roomAttachId = roomAttachId;
        this.roomAttachName = roomAttachName;
        mBoardVideo = new ReplayInfo();
        mLiveVideo = new ReplayInfo();
        enterPlayback();
    }

    /**
     * 退出房间销毁资源
     */
    public void quitRoom() {
        // Only clears the room listener; room errors after this show as toasts.
        mRoomListener = null;
    }

    /**
     * Base map for signing, keyed "roomId"; key names matter because makeSign sorts and
     * concatenates them.
     */
    public HashMap<String, Object> getParameters() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("zbptAppId", zbptAppId);
        map.put("roomId", roomId);
        map.put("userId", userId);
        map.put("role", "STUDENT");
        map.put("t", t);
        return map;
    }

    /**
     * Same five values as getParameters, but the room id sits under "roomID", which yields a
     * different signature text.
     */
    public HashMap<String, Object> getParametersForKey() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("zbptAppId", zbptAppId);
        map.put("roomID", roomId);
        map.put("userId", userId);
        map.put("role", "STUDENT");
        map.put("t", t);
        return map;
    }

    public void makeSign(HashMap<String, Object> params) {
        //首先将请求参数按照参数名的ASCII码从小到大排序（字典序）；
        List<Map.Entry<String, Object>> infoIds = new ArrayList<>(params.entrySet());
        // String.compareTo orders by char code and is case-sensitive. For login the keys come out
        // as role, roomId, t, userId, userName, zbptAppId ('l' sorts before 'o', and 'I' before
        // 'N'), giving "role=STUDENT&roomId=...&t=...&userId=...&userName=...&zbptAppId=...&key="
        // followed by KDKTStaticConfig.KEY.
        Collections.sort(infoIds, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                return (o1.getKey()).compareTo(o2.getKey());
            }
        });
        String string = "";
        //接着将排序后的请求参数字符串(不包括签名值)进行拼接；
        for (Map.Entry<String, Object> entry : infoIds) {
            // String concatenation turns a null value into "null" and writes ints and longs in
            // decimal.
            string += entry.getKey() + "=" + entry.getValue() + "&";
        }
        string += "key=" + KDKTStaticConfig.KEY;
        //最后将步骤2得到的拼接后的请求参数字符串用MD5加密；
        sign = md5(string).toUpperCase();
    }

    /**
     * Signs the base parameters plus roomAttachId, roomAttachName and bSign, then sends the same
     * eight values plus sign as the query.
     */
    private void enterPlayback() {
        HashMap<String, Object> map = getParameters();
        map.put("roomAttachId", roomAttachId);
        map.put("roomAttachName", roomAttachName);
        map.put("bSign", bSign);
        makeSign(map);
        RequestParams params = new RequestParams();
        params.put("zbptAppId", zbptAppId);
        params.put("roomId", roomId);
        params.put("userId", userId);
        params.put("role", "STUDENT");
        params.put("t", t);
        params.put("bSign", bSign);
        params.put("roomAttachId", roomAttachId);
        params.put("roomAttachName", roomAttachName);
        params.put("sign", sign);
        showLoading(mContext, "正在进入回放，获取数据中...");
        String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_PLAYBACK);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String reponseInfo) {
                // The HUD is dismissed before parsing, so the catch block below only has to
                // report.
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(reponseInfo);
                    // Server time and token replace the local values for later calls.
                    t = object.optLong("time");
                    mToken = object.optString("token");
                    teacherId = object.optJSONObject("playbackInfo").optString("teacherId");
                    mImDownLoadUrl = object.optJSONObject("playbackInfo").optString("groupMessageUrl");
                    // The IM download is skipped for an empty URL or the literal text "null".
                    if (!TextUtils.isEmpty(mImDownLoadUrl) && !"null".equals(mImDownLoadUrl)) {
                        downLoadIMessage();
                    }
                    JSONArray array = object.optJSONObject("playbackInfo").optJSONArray("roomAttachList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject attachObject = array.optJSONObject(i);
                        long attachId = attachObject.optLong("id");
                        String subType = attachObject.optString("subType");
                        // Any attachment with subType "board" fills mBoardVideo, a later one
                        // overwriting an earlier; a "camera" entry counts only when its id equals
                        // roomAttachId.
                        if ("board".equals(subType)) {
                            mBoardVideo.url = attachObject.optString("url");
                            mBoardVideo.startTime = attachObject.optLong("startTimeStamp");
                            mBoardVideo.endTime = attachObject.optLong("endTimeStamp");
                            mBoardVideo.duration = attachObject.optLong("duration");
                        } else if ("camera".equals(subType) && attachId == roomAttachId) {
                            mLiveVideo.url = attachObject.optString("url");
                            mLiveVideo.startTime = attachObject.optLong("startTimeStamp");
                            mLiveVideo.endTime = attachObject.optLong("endTimeStamp");
                            mLiveVideo.duration = attachObject.optLong("duration");
                        }
                    }
                    // Launched only after the loop, so the replay screen can read the filled
                    // getBoardVideo and getLiveVideo.
                    launchReplayActivity();
                } catch (Exception e) {
                    // Any exception while parsing, including a missing playbackInfo or
                    // roomAttachList, ends here with a toast and ERROR_REPLAY_ERROR.
                    ToastUtils.showShort("enterPlayback数据解析异常:" + e.getMessage());
                    dispatchReplayError(ERROR_REPLAY_ERROR);
                }
            }

            @Override
            public void onFailed(int statusCode, String error) {
                dismissLoading();
                ToastUtils.showShort(String.valueOf(error));
                dispatchReplayError(ERROR_REPLAY_ERROR);
            }
        });
    }

    /**
     * Signs the base parameters plus userName, then sends the same six values plus sign.
     */
    private void login() {
        HashMap<String, Object> map = getParameters();
        map.put("userName", userName);
        makeSign(map);
        RequestParams params = new RequestParams();
        params.put("zbptAppId", zbptAppId);
        params.put("userId", userId);
        params.put("roomId", roomId);
        params.put("role", "STUDENT");
        params.put("t", t);
        params.put("userName", userName);
        params.put("sign", sign);
        showLoading(mContext, "正在进入房间，获取数据中...");
        String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_LOGIN);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String reponseInfo) {
                // On success the HUD stays visible; onJoinClassroomSuccess or a failure path
                // dismisses it later.
                try {
                    JSONObject object = new JSONObject(reponseInfo);
                    t = object.optLong("time");
                    mToken = object.optString("token");
                    // The IM SDK is initialised with sdkAppId before the login presenter runs,
                    // which then calls onLoginSuccess or onLoginError.
                    KDKTConfig.initTicSDK(object.optJSONObject("configInfo").optInt("sdkAppId"));
                    mPrivateMapKey = object.optJSONObject("configInfo").optString("privMapEncrypt");
                    mUserSig = object.optJSONObject("configInfo").optString("userSig");
                    KDKTLoginPresenter.login(userId, mUserSig);
                } catch (Exception e) {
                    dismissLoading();
                    ToastUtils.showShort("login数据解析异常:" + e.getMessage());
                    dispatchRoomError(ERROR_ROOM_INFO);
                }
            }

            @Override
            public void onFailed(int statusCode, String error) {
                dismissLoading();
                ToastUtils.showShort(String.valueOf(error));
                dispatchRoomError(ERROR_ENTER_ROOM);
            }
        });
    }

    public void logoutIM() {
        // The results arrive at onLogoutSuccess and onLogoutError, which do nothing.
        KDKTLoginPresenter.logout();
    }

    private void dispatchRoomError(int errorId) {
        // An id without a case, such as 7006, leaves the message empty.
        String errorMsg = "";
        switch (errorId) {
            case ERROR_DELETE:
                errorMsg = "房间被销毁";
                break;
            case ERROR_ENTER_ROOM:
                errorMsg = "加入房间失败";
                break;
            case ERROR_NO_EXIST:
                errorMsg = "房间不存在";
                break;
            case ERROR_NO_START:
                errorMsg = "下课啦";
                break;
            case ERROR_ROOM_INFO:
                errorMsg = "房间信息异常";
                break;
        }
        // With no listener the message is toasted; otherwise the listener gets both the id and the
        // text.
        if (mRoomListener == null)
            ToastUtils.showShort(errorMsg);
        else
            mRoomListener.onFailed(errorId, errorMsg);
    }

    private void dispatchReplayError(int errorId) {
        String errorMsg = "";
        switch (errorId) {
            case ERROR_REPLAY_ERROR:
                errorMsg = "观看回放失败";
                break;
        }
        // In this class the only id passed here is ERROR_REPLAY_ERROR.
        if (mReplayListener == null)
            ToastUtils.showShort(errorMsg);
        else
            mReplayListener.onFailed(errorId, errorMsg);
    }

    @SuppressLint("CheckResult")
    protected <T> void toSubscribe(Observable<T> ob, Consumer<Disposable> onSubscribe, Consumer<? super T> onNext,
                                   Consumer<? super Throwable> onError) {
        // Subscription and disposal run on the io scheduler and results arrive on the Android main
        // thread; the Disposable is handed out only through onSubscribe and is not kept here.
        ob.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(onSubscribe)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    @SuppressLint("CheckResult")
    protected <T> void toSubscribe(Observable<T> ob, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        // Same threading as the overload above, without an onSubscribe hook.
        ob.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * loading
     */
    protected KProgressHUD mKProgressHUD;

    /**
     * Each call builds a new non-cancellable spinner and replaces mKProgressHUD, so only the
     * latest HUD can be dismissed.
     */
    protected void showLoading(Context context, String string) {
        //loading等待框
        mKProgressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setLabel(string)
                .show();
    }

    protected void dismissLoading() {
        // Needs a prior showLoading, since it acts on the HUD stored there.
        mKProgressHUD.dismiss();
    }

    /**
     * MD5方法
     *
     * @param text 明文
     * @return 密文
     */
    private static String md5(String text) {
        // Null or empty text returns "" without hashing.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        MessageDigest msgDigest = null;
        try {
            msgDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        }
        // The text's bytes use the platform default charset; the 16 digest bytes become 32
        // lowercase hex characters, which makeSign then uppercases.
        byte[] bytes = msgDigest.digest(text.getBytes());
        String md5Str = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns a negative byte such as -1 into 255, so toHexString gives "ff"; a
            // value below 16, such as 10, gets a leading zero and gives "0a".
            int bt = bytes[i] & 0xFF;
            if (bt < 16) {
                md5Str += "0";
            }
            md5Str += Integer.toHexString(bt);
        }
        return md5Str;
    }

    /**
     * 根据房间号 userId 文件id 返回已经播放时间
     */
    public int getPlayedTime(String userId, int roomId, int filesId) {
        SharedPreferences sp = mContext.getSharedPreferences("kdkt_play_time",
                Context.MODE_PRIVATE);
        // The key is the plain concatenation, e.g. "u1" + 23 + 4 gives "u1234"; 0 is returned when
        // nothing is stored.
        return sp.getInt(userId + roomId + filesId, 0);
    }

    /**
     * 获取最近一次播放时间
     */
    public int getLastestPlayedTime() {
        SharedPreferences sp = mContext.getSharedPreferences("kdkt_play_time",
                Context.MODE_PRIVATE);
        // Reads the same store as getPlayedTime with the current userId, roomId and roomAttachId.
        return sp.getInt(userId + roomId + roomAttachId, 0);
    }

    /**
     * onSuccess runs just before the live activity starts; onFailed receives an ERROR_ id with its
     * message.
     */
    public interface IEnterRoomListener {
        /**
         * 进入成功
         */
        void onSuccess();

        /**
         * 错误回调
         *
         * @param errorId  错误id
         * @param errorMsg 错误信息
         */
        void onFailed(int errorId, String errorMsg);
    }

    /**
     * onSuccess runs just before the replay activity starts; onFailed receives ERROR_REPLAY_ERROR
     * with its message.
     */
    public interface IEnterReplayListener {
        /**
         * 进入成功
         */
        void onSuccess();

        /**
         * 错误回调
         *
         * @param errorId  错误id
         * @param errorMsg 错误信息
         */
        void onFailed(int errorId, String errorMsg);
    }

    /**
     * 下载IM聊天消息
     */
    private void downLoadIMessage() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mImDownLoadUrl));
        // An existing kdkt_im.json in the public Downloads folder is deleted first, so the new
        // download targets that same name.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "kdkt_im.json");
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "kdkt_im.json");
        DownloadManager dowloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download runs in the system DownloadManager, and its completion is not tracked here.
        dowloadManager.enqueue(request);
    }

    /**
     * Inner class, so each instance belongs to the manager; times and duration keep the units the
     * server sends.
     */
    public class ReplayInfo {
        public long startTime;  //回放视频开始时间
        public long endTime;    //回放视频结束时间
        public long duration;   //回放视频时长
        public String url;      //回放视频url
    }
}
