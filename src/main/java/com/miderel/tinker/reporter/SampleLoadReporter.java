/*
 * Tinker's load reporter for this app: the library's default handling of patch loading.
 */
package com.miderel.tinker.reporter;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

public class SampleLoadReporter extends DefaultLoadReporter {

    public SampleLoadReporter(Context context) {
        super(context);
    }
}
