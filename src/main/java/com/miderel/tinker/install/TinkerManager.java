/*
 * Wraps Tinker hot-patch setup in static helpers that hold one ApplicationLike, one process-wide
 * crash handler and a flag that allows Tinker to be installed at most once per process.
 * setApplicationLike must run before setRetryEnabled, which reads the stored object. Either
 * install method hands Tinker the ApplicationLike passed to it. The second also registers the
 * sample load and patch reporters, the patch listener, SampleResultService for results, and an
 * UpgradePatch.
 */
package com.miderel.tinker.install;

import com.miderel.tinker.crash.CrashHandler;
import com.miderel.tinker.reporter.SampleLoadReporter;
import com.miderel.tinker.reporter.SamplePatchListener;
import com.miderel.tinker.reporter.SamplePatchReporter;
import com.miderel.tinker.service.SampleResultService;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.entry.ApplicationLike;

public class TinkerManager {
    private static final String TAG = "Tinker.TinkerManager";
    /**
     * Set only through setApplicationLike and null until then, so setRetryEnabled throws
     * NullPointerException if it is called first.
     */
    private static ApplicationLike applicationLike;
    private static CrashHandler uncaughtHandler = null;
    /**
     * Shared by both install methods, so whichever runs first wins and any later call of either
     * only logs a warning.
     */
    private static boolean installed = false;

    /**
     * 设置applicationLike
     */
    public static void setApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    /**
     * 获取applicationLike
     */
    public static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    /**
     * 设置未捕获异常处理器
     */
    public static void installCrashHandler() {
        // The null check installs the handler once; it replaces whatever default handler the
        // process had at that moment.
        if (uncaughtHandler == null) {
            uncaughtHandler = new CrashHandler();
            Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
        }
    }


    /**
     * 设置是否开启重试
     */
    public static void setRetryEnabled(boolean enable) {
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    /**
     * 安装tinker
     */
    public static void installTinker(ApplicationLike appLike) {
        if (installed) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(appLike);
        // Set only after install returns, so if install throws, the flag stays false and a later
        // call tries again.
        installed = true;
    }

    /**
     * 安装tinker及其上报器、监听器
     */
    public static void installTinkerWithReporters(ApplicationLike appLike) {
        if (installed) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(appLike,

                // load reporter
                new SampleLoadReporter(appLike.getApplication()),

                // patch process reporter
                new SamplePatchReporter(appLike.getApplication()),

                // patch listener
                new SamplePatchListener(appLike.getApplication()),

                // patch result callbacks
                SampleResultService.class,

                new UpgradePatch());
        installed = true;
    }

}
