/*
 * Stand-in for the desugaring runtime's ThrowableExtension under the shortened names that a shrunk
 * build gave it, as the code calls it: b(e) prints the throwable's stack trace.
 */
package com.google.b.a.a.a.a;

public final class a_2 {

    private a_2() {
    }

    public static void b(Throwable throwable) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(throwable);
    }
}
