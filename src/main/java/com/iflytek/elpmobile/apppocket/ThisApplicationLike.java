/*
 * Acts as Tinker's application delegate: the real Application is built by the loader and forwards
 * its lifecycle here. onBaseContextAttached installs MultiDex and the Tinker hot-patch runtime.
 * onCreate publishes the Application to AppController, sets up the player config in every process,
 * and sets up analytics, the RqPlugin and sharing only in the main process. The heavier setup sits
 * in the static init, which callers trigger later and which runs initApp once, guarded by
 * mAppHasInit. initApp needs onCreate to have stored the Application in AppController first.
 */
package com.iflytek.elpmobile.apppocket;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.miderel.tinker.install.ApplicationContextHolder;
import com.miderel.tinker.install.TinkerManager;
import com.miderel.tinker.log.TinkerLogImpl;
import com.iflytek.elpmobile.apppocket.jpush.JPushHelper;
import com.iflytek.elpmobile.apppocket.umengpush.MessagePushServiceHelper;
import com.iflytek.elpmobile.assignment.app.AssignmentPlugin;
import com.iflytek.elpmobile.correcting.plugin.CorrectingPlugin;
import com.iflytek.elpmobile.framework.aliyun.OSSUtil;
import com.iflytek.elpmobile.framework.analytics.AnalyticsManager;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.settings.SettingsManager;
import com.iflytek.elpmobile.framework.utils.AppInfoUtils;
import com.iflytek.elpmobile.framework.utils.CommonUtils;
import com.iflytek.elpmobile.framework.utils.ConfigUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ProcessUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.paper.engine.PaperEnginePlugin;
import com.iflytek.elpmobile.pocket.plugin.PocketPlugin;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.study.StudyPlugin;
import com.iflytek.elpmobile.ztf.plugin.ZtfPlugin;
import com.iflytek.loggerstatic.LoggerStatic;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdkx5.YouZanSDKX5Adapter;

public class ThisApplicationLike extends DefaultApplicationLike {
    private static final String TAG = "ThisApplicationLike";
    /**
     * Set true at the end of initApp and reset to false in the main process's onCreate; it is
     * static, so every caller of init shares it.
     */
    public static boolean mAppHasInit = false;

    public ThisApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    @TargetApi(14)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        //you must install multiDex whatever tinker is installed!
        MultiDex.install(base);

        // Runs right after MultiDex so the Tinker setup can load classes from secondary dex files;
        // the holder fields are static, so the Application is reachable before onCreate.
        ApplicationContextHolder.application = getApplication();
        ApplicationContextHolder.context = getApplication();
        TinkerManager.setApplicationLike(this);
        TinkerManager.installCrashHandler();
        TinkerManager.setRetryEnabled(true);
        TinkerInstaller.setLogIml(new TinkerLogImpl());
        TinkerManager.installTinkerWithReporters(this);
        Tinker.with(getApplication());
    }

    /**
     * ApplicationLike is not itself an Application, so callbacks are registered on the Application
     * that owns it.
     */
    @TargetApi(14)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initApp later reads the Application back through AppController.getApplication, so init
        // must not run before this point.
        AppController appContext = AppController.getInstance();
        appContext.setContext((Context) getApplication());
        appContext.setApplication(getApplication());

        // Runs in every process, unlike the block below, and is paired with KDKTConfig.release in
        // onTerminate.
        KDKTConfig.init(getApplication(), false);
        // Only the main process resets mAppHasInit and registers analytics, the RqPlugin,
        // LogInfoClient and sharing; other processes get just the context and player config.
        if (ProcessUtils.isMainProcess(getApplication())) {
            mAppHasInit = false;
            AnalyticsManager.init();
            initRqPlugs();
            LogInfoClient.getInstance().init(getApplication());
            UmengShareHelpler.getInstance().setEnabled(true);
            UmengShareHelpler.getInstance().init(getApplication());
        }
    }

    /**
     * The unlocked check skips the lock once setup is done; initApp repeats the check under the
     * class lock, so two threads calling together still run the setup once.
     */
    public static void init() {
        //保证initApp只执行一次
        if (!mAppHasInit) {
            initApp();
        }
    }

    //MyApplication初始化操作
    private synchronized static void initApp() {
        // mAppHasInit is set only after every step below returns, so an exception partway leaves
        // it false and the next init call starts again from the first step.
        if (!mAppHasInit) {
            AppController controller = AppController.getInstance();
            Context context = controller.getApplication();
            Application application = controller.getApplication();
            // 提供全局访问 packageName 方法
            PackageUtils.init(context);
            // 异步加载类
            fixAsyncTaskFoundError();
            // 必须首先初始化该方法，APP_PATH类级常量初始化需要使用当前方法
            AppInfo.init(context);
            // 初始化OSUtils
            OSUtils.init(context);
            // 初始化ImageLoader2
            ImageLoader2.init(context, AppInfo.APP_PATH + "/imageloader/Cache");
            // 初始化推送
            initPush(context);
            // 初始化统计SDK
            initFlowerCollector(application);
            CommonUtils.init();
            // AppEngine keeps this context as its fallback when no Activity is current.
            AppEngine.getInstance().setContext(context);
            // 注册插件
            initPlugs(application);
            // 处理覆盖安装
            initCoverInstall(context);
            // 初始化Crash日志收集
            initCrashHandler(context);
            // 初始化设置
            SettingsManager.getInstance().init(context);
            // 初始化腾讯x5浏览器
            initX5Environment(context);
            // 启动网络监测服务
            Intent intent = new Intent();
            // The service is named by action and limited to this package with setPackage, since
            // Android 5.0 and later reject implicit service intents.
            intent.setAction("com.iflytek.elpmobile.framework.service.NetworkStateService");
            intent.setPackage(context.getPackageName());
            context.startService(intent);
            //有赞
            String appSecret = PackageUtils.jniDecrytoConfig(application, "028a73c6405cc6527a1f21fb9ed086c6be53");
            if (!TextUtils.isEmpty(appSecret)) {
                YouzanSDK.init(application, appSecret, new YouZanSDKX5Adapter());
            }
            mAppHasInit = true;
        }
    }

    /**
     * 预先加载 android.os.AsyncTask 类
     */
    private static void fixAsyncTaskFoundError() {
        // Class.forName runs the class's static initialization on the thread calling initApp; any
        // Throwable is only logged, so a failure here never stops the rest of the setup.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable e) {
            Logger.error(e.getMessage());
        }
    }

    private static void initPush(Context pContext) {
        MobclickAgent.openActivityDurationTrack(false);
        ConfigUtils.setFlags(false, true);
        if ("RELEASE".equals("TEST")) {
            JPushInterface.setDebugMode(true);
        }
        // JPush is initialized before JPushHelper.register, and the Umeng push service starts
        // after both, all with the same Context.
        JPushInterface.init(pContext);
        JPushHelper.register(pContext);
        // 启动Umeng推送
        MessagePushServiceHelper.startPushService(pContext);
    }

    private static void initFlowerCollector(Application pApplication) {
        // Must run after AppInfo.init, since it reads AppInfo.CHANNEL_NO.
        LoggerStatic.init(pApplication, "zx_stu_sdk", AppInfo.CHANNEL_NO, true);
        if ("RELEASE".equals("TEST")) {
            LoggerStatic.setDebug(true);
        } else {
            LoggerStatic.setDebug(false);
        }
    }

    private static void initCrashHandler(Context pContext) {
        // Uses the log path from AppInfo, which is why this runs after AppInfo.init.
        Logger.init(AppInfo.getAppLogPath(), Logger.LogType.LOG_NULL);
    }

    private void initOSS() {
        OSSUtil.getInstance(getApplication()).init();
        OSSUtil.setEnableDebug(BuildConfig.DEBUG);
    }

    /**
     * Both callbacks only write to the log: the pre-init callback reports whether the X5 core
     * loaded, and the TbsListener reports download progress and download or install completion.
     */
    private static void initX5Environment(Context context) {
        //x5内核初始化接口
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败
                Log.e("app", " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
            }

        };

        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Log.d("app", "onDownloadFinish");
            }

            @Override
            public void onInstallFinish(int i) {
                Log.d("app", "onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.d("app", "onDownloadProgress:" + i);
            }
        });

        QbSdk.initX5Environment(context, cb);
    }

    private void initRqPlugs() {
        // RqPlugin is registered under id 1 through registerPlugin, while the plugins in initPlugs
        // use addPlugin without an id.
        PlugActivator.getInstance().registerPlugin(1, new RqPlugin());
    }

    private static void initPlugs(Application application) {
        // Each plugin gets the Application before it is added, in a fixed order: study, paper
        // engine, assignment, pocket, ztf, correcting.
        PlugActivator activator = PlugActivator.getInstance();
        StudyPlugin studyPlugin = new StudyPlugin();
        studyPlugin.setAppContext(application);
        activator.addPlugin(studyPlugin);
        PaperEnginePlugin enginePlugin = new PaperEnginePlugin();
        enginePlugin.setAppContext(application);
        activator.addPlugin(enginePlugin);
        AssignmentPlugin assignmentPlugin = new AssignmentPlugin();
        assignmentPlugin.setAppContext(application);
        activator.addPlugin(assignmentPlugin);
        PocketPlugin pocketPlugin = new PocketPlugin();
        pocketPlugin.setAppContext(application);
        activator.addPlugin(pocketPlugin);
        ZtfPlugin ztfPlugin = new ZtfPlugin();
        ztfPlugin.setAppContext(application);
        activator.addPlugin(ztfPlugin);
        CorrectingPlugin correctingPlugin = new CorrectingPlugin();
        correctingPlugin.setAppContext(application);
        activator.addPlugin(correctingPlugin);
    }

    private static void initCoverInstall(Context context) {
        // startWay decides which preferences are rewritten: 0 or 1 also reset
        // key_last_request_constellation to 0L, any value but 3 stores the current version code
        // and sets key_version_change to true, and 3 keeps the stored version code and sets it to
        // false. For example, startWay 2 keeps the constellation time, writes the version code and
        // marks the version changed.
        int startWay = AppInfoUtils.startWay(context);
        if (startWay == AppInfoUtils.START_FIRST || startWay == AppInfoUtils.START_UPGRADE) {
            // The cast stores the zero as a long rather than an int.
            PreferenceUtils.putLong("key_last_request_constellation", (long) 0);
        }
        if (startWay != AppInfoUtils.START_NORMAL) {
            PreferenceUtils.putInt("key_learn_version_code", AppInfoUtils.getVersionCode(context));
        }
        PreferenceUtils.putBoolean("key_version_change", Boolean.valueOf(startWay != AppInfoUtils.START_NORMAL));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the player config set up in onCreate.
        KDKTConfig.release();
    }
}
