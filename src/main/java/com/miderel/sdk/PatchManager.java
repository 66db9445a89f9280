/*
 * Keeps the outcome of the last Tinker patch run (SampleResultService reports it): the raw patch
 * path and whether it succeeded, in the app's preferences so that it outlives the restart.
 */
package com.miderel.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.miderel.tinker.install.ApplicationContextHolder;
import com.tencent.tinker.lib.util.TinkerLog;

public class PatchManager {
    private static final String TAG = "Tinker.PatchManager";
    private static final PatchManager INSTANCE = new PatchManager();

    private PatchManager() {
    }

    public static PatchManager getInstance() {
        return INSTANCE;
    }

    public void handlePatchSuccess(String patchPath) {
        TinkerLog.i(TAG, "patch success: %s", patchPath);
        save(patchPath, true);
    }

    public void handlePatchFailure(String patchPath) {
        TinkerLog.w(TAG, "patch failure: %s", patchPath);
        save(patchPath, false);
    }

    private void save(String patchPath, boolean success) {
        Context context = ApplicationContextHolder.context;
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("tinker_patch_result", Context.MODE_PRIVATE);
        sp.edit().putString("patch_path", patchPath).putBoolean("patch_success", success)
                .putLong("patch_time", System.currentTimeMillis()).apply();
    }
}
