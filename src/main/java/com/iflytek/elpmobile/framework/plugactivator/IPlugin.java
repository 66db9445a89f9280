package com.iflytek.elpmobile.framework.plugactivator;

import android.app.Application;

/**
 * A module of the app that the host starts through {@link PlugActivator}.
 */
public interface IPlugin {

    /** Sets the module up; true when it is ready. */
    boolean activate(Application application);

    void deactivate();
}
