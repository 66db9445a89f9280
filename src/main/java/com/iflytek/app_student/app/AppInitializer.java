/*
 * Sets up, for the standalone student app, the framework pieces that the host app sets up when the
 * student module runs inside it: the application behind AppController (read by the preferences
 * and the network headers) and the app and device facts in AppInfo.
 */
package com.iflytek.app_student.app;

import android.app.Application;

import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.core.AppInfo;

public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        AppController.getInstance().setApplication(application);
        AppInfo.init(application);
    }
}
