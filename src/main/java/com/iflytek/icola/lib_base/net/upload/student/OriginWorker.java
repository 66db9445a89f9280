/*
 * WorkManager worker that deletes the file named by the local_path input. A missing input or a
 * file that no longer exists counts as success, so only a delete that fails on an existing file
 * reports failure.
 */
package com.iflytek.icola.lib_base.net.upload.student;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import java.io.File;

/**
 * 后台删除已上传的原图文件（输入 local_path）
 */
public class OriginWorker extends Worker {

    public OriginWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        String path = getInputData().getString("local_path");
        if (path != null) {
            File file = new File(path);
            // exists is checked first because delete also returns false for a missing file, and
            // that case should still succeed.
            if (file.exists() && !file.delete()) {
                return Result.failure();
            }
        }
        return Result.success();
    }
}
