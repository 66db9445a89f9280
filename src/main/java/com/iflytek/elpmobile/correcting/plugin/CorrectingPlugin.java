/*
 * Plugs the photo-correction feature into the host. activate saves the application context,
 * prepares networking and registers a service under id 7. That service's two calls open either the
 * correction result page or the photo-answer screen for a given instance id.
 */
package com.iflytek.elpmobile.correcting.plugin;

import android.app.Application;
import android.content.Context;

import com.iflytek.elpmobile.correcting.net.NetworkInitializer;
import com.iflytek.elpmobile.correcting.ui.activity.CorrectionActivity;
import com.iflytek.elpmobile.correcting.ui.activity.WebDetailCacheActivity;
import com.iflytek.elpmobile.framework.plugactivator.IPlugin;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugin.pigai.PigaiPlugin;

/**
 * 拍照批改插件：激活后以 id 7 登记批改服务（拍照作答、查看批改结果）
 */
public class CorrectingPlugin implements IPlugin {

    /**
     * Set only by activate or setAppContext; null before the plugin is activated.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Application application) {
        appContext = application;
    }

    @Override
    public boolean activate(Application application) {
        setAppContext(application);
        NetworkInitializer.init();
        PlugActivator.getInstance().registerPlugin(7, new PigaiService());
        return true;
    }

    /**
     * Nothing is undone here; the saved context and the registered service stay in place.
     */
    @Override
    public void deactivate() {
    }

    /**
     * 插件 id 7 的服务
     */
    public static class PigaiService implements PigaiPlugin, com.iflytek.elpmobile.framework.plugins.pigai.PigaiPlugin {

        @Override
        public void showCorrection(Context context, String pigaiInstanceId) {
            // Opens the result page with the instance id as the studentCompositionId query value.
            // It is the same address CorrectionActivity opens after a successful submit.
            WebDetailCacheActivity.launch(context, NetworkInitializer.SITUATION_URL + "?studentCompositionId="
                    + pigaiInstanceId + "&toolbarVisibility=1&origin=add", "批改结果");
        }

        @Override
        public void openPhotoAnswer(Context context, String pigaiInstanceId) {
            CorrectionActivity.start(context, pigaiInstanceId);
        }
    }
}
