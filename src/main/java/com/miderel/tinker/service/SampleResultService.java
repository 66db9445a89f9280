/*
 * Receives the outcome of a Tinker patch run in a service, stops the separate patch process, logs
 * the result on the main thread and reports it to PatchManager. On success it also deletes the raw
 * patch file. When the inherited checkIfNeedKill check asks for it, it then kills its own process:
 * at once if the app is in the background, otherwise once the screen turns off.
 */
package com.miderel.tinker.service;

import android.os.Handler;
import android.os.Looper;

import com.miderel.sdk.PatchManager;
import com.miderel.tinker.install.Utils;
import com.miderel.tinker.install.Utils.ScreenOffRestarter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

public class SampleResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker.SampleResultService";

    @Override
    public void onPatchResult(final PatchResult result) {
        // A null result is logged and dropped, so nothing is killed, reported or deleted.
        if(result == null){
            TinkerLog.e(TAG, "SampleResultService received null result!!!!");
            return;
        }
        TinkerLog.i(TAG, "SampleResultService receive result: %s", result.toString());

        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        // Only the log lines go through the main looper; everything after this post runs on the
        // calling thread without waiting for it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess) {
                    TinkerLog.i(TAG, "patch success, please restart process");
                } else {
                    TinkerLog.w(TAG, "patch fail, please check reason");
                }
            }
        });

        // on success, delete the raw patch file and restart the process when possible
        if (result.isSuccess) {
            // notify patch manager that patch success
            PatchManager.getInstance().handlePatchSuccess(result.rawPatchFilePath);
            // PatchManager is given the path before this deletion, so its handler runs while the
            // file is still on disk.
            deleteRawPatchFile(new File(result.rawPatchFilePath));

            //restart only when the app is in background
            if (checkIfNeedKill(result)) {
                if (Utils.isBackground()) {
                    TinkerLog.i(TAG, "it is in background, just restart process");
                    restartProcess();
                } else {
                    //otherwise restart when the screen turns off
                    TinkerLog.i(TAG, "tinker wait screen to restart process");
                    // Nothing is killed at this point; the kill happens only when the restarter
                    // fires onScreenOff, and until then the process keeps running.
                    new ScreenOffRestarter(getApplicationContext(), new ScreenOffRestarter.RestartCallback() {
                        @Override
                        public void onScreenOff() {
                            restartProcess();
                        }
                    });
                }


            } else {
                TinkerLog.i(TAG, "I have already install the newly patch version!");
            }
        } else {
            // notify patch manager that patch failure
            PatchManager.getInstance().handlePatchFailure(result.rawPatchFilePath);
        }
    }

    /**
     * Kills the current process.
     */
    private void restartProcess() {
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        // Only kills the current process; no relaunch is started here.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
