/*
 * Holds the Application for code that runs before AppController has it (Tinker's install, the
 * crash handler, views that load drawables); ThisApplicationLike sets both fields when its base
 * context is attached.
 */
package com.miderel.tinker.install;

import android.app.Application;
import android.content.Context;

public class ApplicationContextHolder {
    public static Application application;
    public static Context context;
}
