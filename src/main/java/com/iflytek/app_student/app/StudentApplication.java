/*
 * Sets up the shared libraries once per process, before any screen runs. onCreate reads server
 * addresses and credentials from string resources and stores them in static holders such as
 * NetConfigs, AudioConst and the file server manager. It then sets up the database, device info,
 * networking and Retrofit with its interceptors. After that it registers activity tracking, two
 * router components, the per-user disk cache and the default pull-to-refresh header and footer,
 * and it starts the static logger last. Everything set here is static and global, so later code
 * reads it without holding a reference to this object.
 */
package com.iflytek.app_student.app;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.model.CustomTopicCache;
import com.iflytek.app_student.modules.speech_homework.config.AudioConst;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.icola.lib_base.app.ActivityManager;
import com.iflytek.icola.lib_base.app.CommonApplication;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.net.NetConfigs;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.cy_storage.IflytekFileServerUploadManager;
import com.iflytek.icola.lib_base.net.interceptors.LogInterceptor;
import com.iflytek.icola.lib_base.net.interceptors.NetGateInterceptor;
import com.iflytek.icola.lib_router.router.Router;
import com.iflytek.icola.lib_utils.AppConfigHelper;
import com.iflytek.icola.lib_utils.BuildTypeUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.disk_cache.CacheFileRule;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.common.UserTokenInterceptor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.fenbevel.lib_h5.H5RouterUrls;

public class StudentApplication extends CommonApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        AppInitializer.getInstance().init(this);

        // Build flags are fixed in code here: release mode, logger debug output off, and an empty
        // flavor type.
        BuildTypeUtil.setIsRelease();
        LoggerStatic.setDebug(false);
        BuildTypeUtil.setFlavorType("");

        Resources res = getResources();
        //设置新班级学生App域名获取作业相关地址
        NetConfigs.initUrl(res.getString(R.string.base_url_newclass),
                res.getString(R.string.url_submit_homework),
                res.getString(R.string.url_correct_save),
                res.getString(R.string.url_save_home_resource));
        //设置 NetGate 网关
        NetConfigs.initNetGate(
                res.getString(R.string.netgate_url),
                PackageUtils.jniDecrytoConfig(getApplicationContext(), res.getString(R.string.netgate_secret)),
                res.getString(R.string.netgate_appid),
                res.getString(R.string.netgate_stage));
        // AudioConst and H5RouterUrls keep these hosts as static state, so code that reads them
        // has to run after onCreate has set them.
        AudioConst.setBaseUrl(res.getString(R.string.audio_url));
        H5RouterUrls.initStuHost(res.getString(R.string.h5_stu_url));

        //设置标准化 文件服务器
        IflytekFileServerUploadManager.initFileServerManagerUrl(
                res.getString(R.string.file_url),
                PackageUtils.jniDecrytoConfig(getApplicationContext(), res.getString(R.string.file_appkey)),
                PackageUtils.jniDecrytoConfig(getApplicationContext(), res.getString(R.string.file_secret)));
        //AppConfigHelper应用公共配置
        AppConfigHelper.init(this);
        //Lib_DB库初始化
        DBUtil.setupDatabase(this);
        //Lib_Utils库初始化
        TDevice.initTDevice(this);
        //网络初始化
        NetWorks.init(this);
        // The shared Retrofit instance gets three interceptors: the user token one, the NetGate
        // one and logging. ApiClient builds its service from RetrofitUtils.getRetrofit().
        RetrofitUtils.initRetrofit(this,
                new UserTokenInterceptor(getApplicationContext()),
                new NetGateInterceptor(),
                new LogInterceptor());
        // From here on, ActivityManager receives every activity lifecycle event in this process.
        registerActivityLifecycleCallbacks(ActivityManager.getActivityManager());

        //组件初始化
        Router.registerComponent("com.iflytek.app_student.applike.StudentAppLike");
        // Components are registered by class-name strings, so the compiler will not catch a rename
        // of StudentAppLike or UserAppLike.
        Router.registerComponent("com.iflytek.xrx.module_user_manager.applike.UserAppLike");

        initDiskCacheManager();

        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Every SmartRefreshLayout that has no header of its own gets a classic header
                // with drawable size 20. The footer below follows the same rule.
                return new ClassicsHeader(context).setDrawableSize(20);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });

        // The logger is set up last, after debug output was switched off near the start of
        // onCreate.
        LoggerStatic.init(this,
                "zhkt_middle_hw_sdk", "default", true);
    }

    //初始化磁盘缓存管理器
    private void initDiskCacheManager() {
        // The user id is read from UserManager on each getUserId call, not captured once here, so
        // it follows whoever is logged in when the call is made.
        DiskCacheManager.init(this, new DiskCacheManager.OnGetUserIdListener() {
            @Override
            public String getUserId() {
                return UserManager.INSTANCE.getUserId();
            }
        });
        //自由提问作业缓存规则
        DiskCacheManager.registerClassCacheFileRule(CustomTopicCache.class,
                new CacheFileRule("custom_dowork_infos", "custom_dowork", true));
    }
}
