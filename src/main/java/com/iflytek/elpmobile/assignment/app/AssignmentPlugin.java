/*
 * Starts the assignment module when the plugin host activates it. activate first runs initialize,
 * which stores the application context, hands it to AppEngine, and configures network endpoints,
 * file storage, database, routing, disk cache and refresh widgets. It then resolves a device id.
 * Only after that is an AssignmentModule registered with PlugActivator under id 2. The static
 * appContext and deviceId are exposed to callers and stay null until activate has run.
 */
package com.iflytek.elpmobile.assignment.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.model.CustomTopicCache;
import com.iflytek.app_student.modules.speech_homework.config.AudioConst;
import com.iflytek.elpmobile.assignment.AssignmentModule;
import com.iflytek.elpmobile.framework.plugactivator.IPlugin;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.utils.AppContextHolder;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.icola.lib_base.app.ActivityManager;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.net.NetConfigs;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.cy_storage.IflytekFileServerUploadManager;
import com.iflytek.icola.lib_base.net.interceptors.LogInterceptor;
import com.iflytek.icola.lib_base.net.interceptors.NetGateInterceptor;
import com.iflytek.icola.lib_base.views.CustomRefreshHeader;
import com.iflytek.icola.lib_router.router.Router;
import com.iflytek.icola.lib_utils.AppConfigHelper;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.disk_cache.CacheFileRule;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.common.UserTokenInterceptor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.fenbevel.lib_h5.H5RouterUrls;

/**
 * “作业模块”插件入口
 */

public class AssignmentPlugin implements IPlugin {

    public static String appKey = null;

    /**
     * Set at the end of initialize. It is null before that, and also null when neither the IMEI
     * nor the MAC address can be read.
     */
    public static String deviceId = null;

    private static Context appContext;

    @Override
    public void deactivate() {
    }

    @Override
    public boolean activate(Application app) {
        initialize(app);
        plug2ActivateService();
        return true;
    }

    /**
     * Order matters: appContext is stored first because initEngine and the jniDecrytoConfig calls
     * in initLibraries read the static field, not the app parameter.
     */
    protected void initialize(Application app) {
        Context con = app;
        setAppContext(con);
        initEngine();
        initLibraries(app);
        deviceId = resolveDeviceId(con);
    }

    private void initLibraries(Application app){
        AppContextHolder.getInstance().init(app);
        Resources resources = app.getResources();
        // The base URL is passed literally, while the four endpoint paths come from string
        // resources.
        NetConfigs.initUrl("https://homework-api.example",
                resources.getString(R.string.url_submit_homework),
                resources.getString(R.string.url_correct_save),
                resources.getString(R.string.url_save_home_resource),
                resources.getString(R.string.url_save_origin_resource));

        // One gateway argument comes from PackageUtils.jniDecrytoConfig using the static
        // appContext, which is why setAppContext must already have run.
        NetConfigs.initNetGate("https://gateway.example",
                PackageUtils.jniDecrytoConfig(appContext,"02697ad2f595e92fb5df4701497bbbbc"),
                "zhkt-nc-hwm-service","RELEASE");

        AudioConst.setBaseUrl("https://media.example/");


        H5RouterUrls.initStuHost("https://h5.example/learner");

        //存储配置
        IflytekFileServerUploadManager.initFileServerManagerUrl("files.example",
                PackageUtils.jniDecrytoConfig(appContext,"40637095eec0e32fa5864c53"),
                PackageUtils.jniDecrytoConfig(appContext,"023e7984f7c3bc2fb18f1d001f2cbeb0"));

        //base库初始化
        AppConfigHelper.init(app);
        DBUtil.setupDatabase(app);
        TDevice.initTDevice(app);
        NetWorks.init(app);
        // The interceptors are passed in this order: user token, net gate, then logging.
        RetrofitUtils.initRetrofit(app, new UserTokenInterceptor(app.getApplicationContext()),new NetGateInterceptor(),new LogInterceptor());
        // ActivityManager only receives lifecycle callbacks for activity events that happen after
        // this registration.
        app.registerActivityLifecycleCallbacks(ActivityManager.getActivityManager());


        //router初始化
        Router.registerComponent("com.iflytek.app_student.applike.StudentAppLike");
        // Components are registered by fully qualified class name strings, so renaming those
        // classes is not caught at compile time.
        Router.registerComponent("com.iflytek.xrx.module_user_manager.applike.UserAppLike");

        //硬盘缓存的初始化配置
        initDiskCache(app);

        //刷新控件初始化
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // This is a global default: every SmartRefreshLayout that has no header of its own
                // gets a new CustomRefreshHeader for its context.
                return new CustomRefreshHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter footer = new ClassicsFooter(context) ;
                // The creator returns whatever setDrawableSize(20.0F) yields on the new footer, not the
                // footer reference directly.
                return footer.setDrawableSize(20.0F);
            }
        });

    }

    /**
     * DiskCacheManager receives a callback rather than a fixed id, so the user id is read from
     * UserManager at each call instead of once at startup.
     */
    private void initDiskCache(Application app) {
        DiskCacheManager.init(app, new DiskCacheManager.OnGetUserIdListener() {
            @Override
            public String getUserId() {
                return UserManager.INSTANCE.getUserId();
            }
        });

        //自由提问的历史记录缓存
        DiskCacheManager.registerClassCacheFileRule(CustomTopicCache.class,new CacheFileRule("custom_dowork_infos","custom_dowork",true));

    }

    private void initEngine() {
        // Passes the static appContext, so setAppContext must run before this.
        AppEngine.getInstance().setContext(appContext);
    }


    /**
     * Returns the telephony device id. When that is null or an empty string, it falls back to the
     * Wi-Fi connection's MAC address.
     */
    private static String resolveDeviceId(Context context) {
        // 获取 IMEI 号，取不到时使用 MAC 地址
        String imeiStr = ((android.telephony.TelephonyManager) context.
                getSystemService(context.TELEPHONY_SERVICE)).getDeviceId();
        if (imeiStr == null || imeiStr.equals("")) {
            android.net.wifi.WifiManager mWifi =
                    (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            imeiStr = mWifi.getConnectionInfo().getMacAddress();
        }
        return imeiStr;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        AssignmentPlugin.appContext = appContext;
    }

    /**
     * 插件激活服务
     */
    private void plug2ActivateService() {
        AssignmentModule assignmentModule = new AssignmentModule();
        // Registration happens only after every library above has been configured.
        PlugActivator.getInstance().registerPlugin(2, assignmentModule);
    }


}
