/*
 * Keeps process-wide SDK state: the application context, the app id and a Handler bound to the
 * main looper, all reached through one lazily created instance. init must run first, because it
 * stores the context and id and then starts the data-reporting, logging and whiteboard subsystems
 * in turn. The static server base strings are public and mutable, and enableTestEnv switches both
 * between two fixed pairs.
 */
package com.tencent.boardsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.report.log.WhiteboardReportHandler;
import com.tencent.boardsdk.board.report.log.WhiteboardReportInfo;
import com.tencent.boardsdk.log.LogHelper;
import com.tencent.boardsdk.log.Logger;
import com.tencent.qcloud.dr.TXDRApi;

public class BoardSDK {
    public static final String TAG = "BoardSDK";
    public static final String VERSION = "1.6.10.2";

    /**
     * These two public statics hold the active base addresses and are reassigned by enableTestEnv,
     * so a reader sees whichever pair was last selected.
     */
    public static String WB_SERVER = "https://yun.tim.qq.com/v4/ilvb_edu/";
    public static String WB_COS_SERVER = "https://cloud.tim.qq.com/v4/ilvb_cos/";

    private static final String WB_SERVER_TEST = "https://test.tim.qq.com/v4/ilvb_test/";
    private static final String WB_SERVER_RELEASE = "https://yun.tim.qq.com/v4/ilvb_edu/";
    private static final String WB_COS_SERVER_TEST = "https://cloud-test.tim.qq.com/v4/ilvb_cos_test/";
    private static final String WB_COS_SERVER_RELEASE = "https://cloud.tim.qq.com/v4/ilvb_cos/";

    /**
     * volatile makes a reference published by one thread in getInstance visible to others only
     * after the object is fully constructed, which the double-checked locking depends on.
     */
    private static volatile BoardSDK instance;
    private static final byte[] SYNC = new byte[1];
    private int appId;
    private Context context;
    private Handler mainHandler = null;

    private BoardSDK() {

    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock
     * on SYNC, stops two threads that both saw null from creating two instances.
     */
    public static BoardSDK getInstance() {
        if (instance == null) {
            synchronized (SYNC) {
                if (instance == null) {
                    instance = new BoardSDK();
                }
            }
        }

        return instance;
    }

    /**
     * The order of steps matters: the application context is stored before TXDRApi receives it,
     * and the whiteboard manager is initialised with its own current config before the "initsdk"
     * report is posted.
     */
    public void init(Context context, int appId) {
        // Storing the application context rather than the passed one ties the singleton to the
        // process lifetime instead of to an Activity.
        this.context = context.getApplicationContext();
        this.appId = appId;
        TXDRApi.init(this.context, appId);
        LogHelper.init(context);
        WhiteboardManager.getInstance().init(context, WhiteboardManager.getInstance().getConfig());
        WhiteboardReportHandler.getInstance().postReportAction(new WhiteboardReportInfo<>("initsdk", 0, "BoardSDK version: " + VERSION, ""));
        mainHandler = new Handler(Looper.getMainLooper());
        Logger.i(TAG, "init: appId = " + appId + " VERSION = " + VERSION);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Only code that reads WB_SERVER or WB_COS_SERVER after this call sees the switched addresses.
     * true selects the test pair and false the release pair.
     */
    public void enableTestEnv(boolean bEnable) {
        WB_SERVER = bEnable ? WB_SERVER_TEST : WB_SERVER_RELEASE;
        WB_COS_SERVER = bEnable ? WB_COS_SERVER_TEST : WB_COS_SERVER_RELEASE;

        Logger.i(TAG, "BoardSDK::enableTestEnv:" + bEnable + " server url: " + WB_SERVER);
    }

    public int getAppId() {
        return appId;
    }

    /**
     * Creates the main-looper Handler on demand, so posting works even before init. It returns
     * Handler.postDelayed's result, which is false when the looper is exiting.
     */
    public boolean runOnMainThread(Runnable r, long delayInMillis) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler.postDelayed(r, delayInMillis);
    }

    public boolean runOnMainThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler.post(runnable);
    }

}
