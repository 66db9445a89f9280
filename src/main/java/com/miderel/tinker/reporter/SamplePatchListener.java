/*
 * Tinker's patch listener for this app: the library's default checks before a patch is applied.
 */
package com.miderel.tinker.reporter;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;

public class SamplePatchListener extends DefaultPatchListener {

    public SamplePatchListener(Context context) {
        super(context);
    }
}
