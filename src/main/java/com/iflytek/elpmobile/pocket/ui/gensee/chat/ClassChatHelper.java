/*
 * Keeps the user ids of the current class, polling a course API on a background handler thread at
 * a fixed interval while in class mode. resume starts the thread once and sends MSG_REFRESH, which
 * schedules a RefreshTask; that task's HTTP result returns through the handler as MSG_CLASS_INFO
 * or MSG_REQUEST_FAILED, and each of these sends MSG_REFRESH again, so polling repeats until
 * destroy. New id sets go to a UserListListener. loadClassInfo is a separate one-shot request,
 * retried on failure, that reports small-class status and ids to a ChatStateListener.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.chat;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.model.ClassStudentInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.HashSet;
import java.util.List;

/**
 * 区分是否班级消息的帮助类<br>
 * 在后台线程中定时拉取班级用户列表，并通过回调通知更新
 */
public class ClassChatHelper implements Handler.Callback {


    public static final String TAG = "ClassChatHelper";
    // 消息码
    public static final int MSG_CLASS_INFO = 1;
    /**
     * Message codes handled in handleMessage; every result code leads back to MSG_REFRESH, which
     * keeps the polling loop going.
     */
    public static final int MSG_REQUEST_FAILED = 2;
    public static final int MSG_REFRESH = 3;

    public interface ChatStateListener {

        /**
         * 班级信息回调
         * @param isSmallClass          是否小班课程
         * @param classUserIds          班级用户id
         * @param isLatest              请求是否成功
         */
        public void onClassInfo(boolean isSmallClass, HashSet<String> classUserIds, boolean isLatest);

    }

    /**
     * Package-private, so only classes in this package can register for id updates.
     */
    interface UserListListener {

        void onUserIdsChanged(HashSet<String> userIds);

    }

    public ChatHandlerThread handlerThread;
    private Handler handler;
    /**
     * Replaced with a new set on each accepted response, and the same set is then passed to the
     * listener.
     */
    private HashSet<String> classUserIds;
    private UserListListener userListListener;
    // 是否班级模式，决定是否定时请求
    private boolean classMode = false;
    // 班级数据的时间戳
    private long dataTime = -1000;
    private String classId;
    private boolean destroyed = false;
    private ChatStateListener stateListener;
    /**
     * Starts at 1 and is incremented before each check, so loadClassInfo makes at most three
     * attempts.
     */
    private int retryCount = 1;

    /**
     * The second argument decides whether MSG_REFRESH schedules polling at all; classId is sent
     * with every request.
     */
    public ClassChatHelper(String classId, boolean isWatcher) {
        this.classMode = isWatcher;
        this.classId = classId;
    }

    public void setUserListListener(UserListListener listener) {
        this.userListListener = listener;
    }

    public void resume() {
        Logger.debug(TAG, "onResume");
        // Guarded so repeated calls do not start more threads or more refresh chains.
        if (handlerThread == null) {
            Logger.debug(TAG, "create ClassChatHandlerThread");
            handlerThread = new ChatHandlerThread(ClassChatHelper.class.getSimpleName(), this);
            handlerThread.start();
            handler = handlerThread.getHandler();
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    public void destroy() {
        Logger.debug(TAG, "onDestroy");
        // destroyed is set here but not read in this class.
        destroyed = true;
        if (handlerThread != null) {
            handlerThread.quit();
            // Clearing handler makes HTTP callbacks still in flight skip sending their result
            // messages, which ends the polling loop.
            handler = null;
            userListListener = null;
            handlerThread = null;
        }
        if (stateListener != null) {
            stateListener = null;
        }
    }

    /**
     * 1 * 60 * 10 * 1000 = 600,000 ms, so a refresh request runs ten minutes after each
     * MSG_REFRESH, including the first one sent by resume.
     */
    private static final int REFRESH_INTERVAL_MS = 1 * 60 * 10 * 1000;

    private RefreshTask refreshTask;

    private void scheduleRefresh() {
        if (handlerThread != null) {
            // The previous task is removed before a new one is posted, so only one delayed refresh
            // is ever pending.
            if (refreshTask != null && handlerThread.getHandler() != null) {
                handlerThread.getHandler().removeCallbacks(refreshTask);
            }
            refreshTask = new RefreshTask(this);
            Logger.debug(TAG, "获取新班级用户列表任务");
            handlerThread.postDelayed(refreshTask, REFRESH_INTERVAL_MS);
        }
    }

    /**
     * Static with an explicit helper field, so it holds only the helper, not any other outer
     * object.
     */
    private static class RefreshTask implements Runnable {

        private ClassChatHelper helper;

        public RefreshTask(ClassChatHelper helper) {
            this.helper = helper;
        }

        @Override
        public void run() {
            if (helper != null) {
                helper.requestClassInfo(new HttpRequest.RequestCallback() {
                    @Override
                    public void onRequestSuccess(HttpRequest request, String result) {
                        // 请求成功
                        ClassStudentInfo classStudentInfo = null;
                        // Any exception leaves classStudentInfo null, and finally still sends
                        // MSG_CLASS_INFO so handleMessage reschedules.
                        try {
                            classStudentInfo = ClassChatHelper.parseClassInfo(result);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        } finally {
                            if (helper != null && helper.handler != null) {
                                Message message = helper.handler.obtainMessage(MSG_CLASS_INFO, classStudentInfo);
                                helper.handler.sendMessage(message);
                            }
                        }
                    }

                    @Override
                    public void onRequestFailure(HttpRequest request, int errorType, String msg) {
                        // 请求错误
                        if (helper != null && helper.handler != null) {
                            helper.handler.sendEmptyMessage(MSG_REQUEST_FAILED);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the last stored dataTime so the server can compare it with its own data.
     */
    private void requestClassInfo(HttpRequest.RequestCallback callback) {
        CourseApi.getClassInfo(classId, dataTime, callback);
    }

    /**
     * Returns null for an empty string or malformed JSON instead of throwing on either.
     */
    public static ClassStudentInfo parseClassInfo(String result) {
        ClassStudentInfo classStudentInfo = null;
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            try {
                classStudentInfo = gson.fromJson(result, ClassStudentInfo.class);
            } catch (JsonSyntaxException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
        return classStudentInfo;
    }

    /**
     * Returns the union of getUserIds and getBindUserIds; duplicates collapse, and a null info or
     * empty lists give an empty set, never null.
     */
    public static HashSet<String> collectUserIds(ClassStudentInfo userInfo) {
        HashSet<String> userIds = new HashSet<>();

        if (userInfo != null) {
            List<String> classUserIds = userInfo.getBindUserIds(); // 获取班级用户Id列表
            List<String> multiUserIds = userInfo.getUserIds();        // 获取用户Id列表

            if (!ListUtils.isEmpty(multiUserIds)) {
                userIds.addAll(multiUserIds);
            }

            if (!ListUtils.isEmpty(classUserIds)) {
                userIds.addAll(classUserIds);
            }
        }

        return userIds;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CLASS_INFO:
                Object userInfo = msg.obj;
                // A null obj, from a failed parse, fails the instanceof test and falls through to
                // rescheduling.
                if (userInfo instanceof ClassStudentInfo) {
                    ClassStudentInfo classStudentInfo = (ClassStudentInfo) userInfo;
                    Logger.debug(TAG, "是否最新数据 ：" + classStudentInfo.isNew());
                    // Only when isNew() is false are the ids and dataTime replaced and the
                    // listener told; when it is true the stored ids are kept and only MSG_REFRESH
                    // is sent.
                    if (!classStudentInfo.isNew()) {
                        // 非最新数据
                        classUserIds = collectUserIds(classStudentInfo);
                        // 更新时间戳
                        dataTime = classStudentInfo.getDataTime();
                        Logger.debug(TAG, "新班级列表时间戳：" + dataTime);

                        // MSG_REFRESH is sent before the listener is called, so the next poll is
                        // queued even if the listener is slow.
                        if (handler != null) {
                            // 继续刷新下一次请求
                            handler.sendEmptyMessage(MSG_REFRESH);
                        }

                        if (userListListener != null) {
                            userListListener.onUserIdsChanged(classUserIds);
                        }
                    } else {
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_REFRESH);
                        }
                    }
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_REFRESH);
                    }
                }
                break;
            case MSG_REQUEST_FAILED:
                // Failed requests are not retried early; the normal ten-minute interval applies.
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_REFRESH);
                }
                break;
            case MSG_REFRESH:
                // Without class mode MSG_REFRESH does nothing, so no polling happens after the
                // first message.
                if (classMode) {
                    scheduleRefresh();
                }
                break;
        }

        return true;
    }

    public void setStateListener(ChatStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * 请求最新的班级信息，以确定该直播是否小班直播
     */
    public void loadClassInfo() {
        // Uses the same value dataTime starts with, not the stored dataTime, so this request does
        // not depend on earlier polls.
        CourseApi.getClassInfo(classId, -1000, new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String result) {
                Logger.debug(TAG, "初始化班级信息成功");
                boolean isSmallClass = false;
                HashSet<String> classUserIds = null;
                try {
                    ClassStudentInfo classStudentInfo = ClassChatHelper.parseClassInfo(result);

                    // A successful request still reports (false, null, true) when the body is
                    // empty or cannot be parsed.
                    if (classStudentInfo != null) {
                        // Stores dataTime from this answer so that later polls send it.
                        dataTime = classStudentInfo.getDataTime();
                        classUserIds = ClassChatHelper.collectUserIds(classStudentInfo);
                        isSmallClass = classStudentInfo.isSmallClass();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    // The listener is called directly on the HTTP callback's thread, not through
                    // handler.
                    if (stateListener != null) {
                        stateListener.onClassInfo(isSmallClass, classUserIds, true);
                    }
                }
            }

            @Override
            public void onRequestFailure(HttpRequest request, int errorType, String msg) {
                // Trace: the first failure makes retryCount 2 and retries, the second makes it 3
                // and retries, and the third makes it 4, which reports (false, null, false).
                retryCount++;
                if (retryCount <= 3) {
                    loadClassInfo();
                } else if (stateListener != null) {
                    stateListener.onClassInfo(false, null, false);
                }
            }
        });
    }
}
