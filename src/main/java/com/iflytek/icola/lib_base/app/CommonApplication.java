/*
 * Base Application of the apps built on lib_base (multidex).
 */
package com.iflytek.icola.lib_base.app;

import android.support.multidex.MultiDexApplication;

public class CommonApplication extends MultiDexApplication {
}
