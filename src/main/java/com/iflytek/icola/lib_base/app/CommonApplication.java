/*
 * Base Application of the apps built on lib_base: hands the running application to the
 * framework's AppController and reads the app and device facts into AppInfo before the app's own
 * set-up runs.
 */
package com.iflytek.icola.lib_base.app;

import android.support.multidex.MultiDexApplication;

import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.core.AppInfo;

public class CommonApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppController.getInstance().setApplication(this);
        AppInfo.init(this);
    }
}
