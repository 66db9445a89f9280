/*
 * Plugin entry point of the paper module. The host stores the application context first
 * (setAppContext), then activates the plugin, which registers the module's EntryRouter
 * (PaperEntryRouter) under component id 4; the host, the study module and the assignment module
 * reach the paper screens through that router.
 */
package com.iflytek.elpmobile.paper.engine;

import android.app.Application;
import android.content.Context;

import com.iflytek.elpmobile.framework.plugactivator.IPlugin;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.paper.PaperEntryRouter;

public class PaperEnginePlugin implements IPlugin {

    /**
     * 知学宝入口路由的组件id
     */
    public static final int ENTRY_ROUTER_ID = 4;

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public boolean activate(Application application) {
        if (appContext == null) {
            setAppContext(application);
        }
        PlugActivator.getInstance().registerPlugin(ENTRY_ROUTER_ID, new PaperEntryRouter());
        return true;
    }

    @Override
    public void deactivate() {
    }
}
