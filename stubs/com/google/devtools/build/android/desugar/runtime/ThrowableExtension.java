/*
 * Stand-in for the desugaring runtime that Android's build tools link into apps built for old
 * Android versions; on a Java 8 runtime its one called member is the platform's own.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
