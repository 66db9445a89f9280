/*
 * The ztf module's entry as the host adds it: it keeps the application context it is given and
 * offers nothing under an id of its own.
 */
package com.iflytek.elpmobile.ztf.plugin;

import android.app.Application;
import android.content.Context;

import com.iflytek.elpmobile.framework.plugactivator.IPlugin;

public class ZtfPlugin implements IPlugin {
    private static Context appContext;

    public void setAppContext(Context context) {
        appContext = context;
    }

    @Override
    public boolean activate(Application application) {
        return true;
    }

    @Override
    public void deactivate() {
    }
}
