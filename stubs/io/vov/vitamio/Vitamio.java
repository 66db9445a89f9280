/*
 * Stand-in for the Vitamio media SDK's entry point (the SDK can't be had here). initialize takes
 * the path of the decoder library the app downloaded and reports it usable when that file is
 * there and not empty; isInitialized reports whether that has happened in this process.
 */
package io.vov.vitamio;

import android.content.Context;

import java.io.File;

public final class Vitamio {

    private static volatile boolean initialized;

    private Vitamio() {
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static boolean initialize(Context context, String libPath) {
        if (libPath == null) {
            return false;
        }
        File lib = new File(libPath);
        initialized = lib.isFile() && lib.length() > 0;
        return initialized;
    }
}
