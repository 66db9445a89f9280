/*
 * Pocket classroom plugin (id 5). On the first activate call it sets up the module's AppContext
 * from the Application, unless setAppContext already did that. It then registers itself with
 * PlugActivator. As a PocketRouter it forwards open requests to the pocket main page and
 * course-detail requests to PocketCourseDetailActivity.
 */
package com.iflytek.elpmobile.pocket.plugin;

import android.app.Application;
import android.content.Context;

import com.iflytek.elpmobile.framework.plugactivator.IPlugin;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugin.pocket.PocketRouter;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;

/**
 * 口袋课堂插件（id 5）：启用时初始化模块上下文；作为PocketRouter打开口袋课堂首页和课程详情。
 */
public class PocketPlugin implements IPlugin, PocketRouter {

    public static final int PLUGIN_ID = 5;

    private Application application;
    /**
     * Makes activate idempotent: a second call returns true without registering again. deactivate
     * only clears this flag and does not call PlugActivator.
     */
    private boolean active;

    public void setAppContext(Application application) {
        this.application = application;
        AppContext.getInstance().init(application);
    }

    /** 启用时初始化模块，并以PocketRouter登记在id 5下 */
    @Override
    public boolean activate(Application application) {
        if (active) {
            return true;
        }
        active = true;
        // If setAppContext ran earlier, that Application is kept and the one passed here is
        // ignored.
        if (this.application == null) {
            setAppContext(application);
        }
        PlugActivator.getInstance().registerPlugin(PLUGIN_ID, this);
        return true;
    }

    @Override
    public void deactivate() {
        active = false;
    }

    @Override
    public void open(Context context, String from) {
        PocketMainActivity.startWithFrom(context, from);
    }

    @Override
    public void startCourseDetail(Context context, String courseId, String source) {
        // Only the course id and source come from the router; the two middle arguments are always
        // null and false here.
        PocketCourseDetailActivity.launch(context, courseId, null, false, source);
    }
}
