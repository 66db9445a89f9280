/*
 * Uploads one local image to the file server, then saves it as a resource tied to a homework id
 * and a student homework id. run chains both requests in one RxJava stream: the upload body is
 * parsed into FileServerInfo, copied into a single SaveResourceModel, serialized as a JSON list
 * and sent. Whether the save succeeds or fails, the worker queues deletion of camera images and
 * tells UploadManager it is finished. Upload responses without a contextId are also appended to a
 * local log file.
 */
package com.iflytek.icola.lib_base.net.upload;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.icola.lib_base.net.NetConfigs;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.UploadObserver;
import com.iflytek.icola.lib_base.net.cy_storage.IflytekFileServerUploadManager;
import com.iflytek.icola.lib_base.net.service.CyStorageService;
import com.iflytek.icola.lib_base.net.upload.model.SaveResourceModel;
import com.iflytek.icola.lib_base.net.upload.student.OriginWorker;
import com.iflytek.icola.lib_base.net.upload.vo.SaveOriginImageRequest;
import com.iflytek.icola.lib_utils.AppConfigHelper;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava2.Result;

/**
 * 上传原始图片并保存资源记录
 */
public class UploadOriginImageWorker extends BaseUploadWorker {

    /**
     * Both the upload source and, for paths containing "take_pics", the file handed to
     * OriginWorker for deletion.
     */
    private String mImageLocalPath;
    private String mHwId;
    private String mStuHwId;
    private String mUserId;
    private String mSchoolId;
    /**
     * Sent as a string in the saved resource's sortOrder field.
     */
    private int mSortOrder;

    public UploadOriginImageWorker(String imageLocalPath, String hwId, String stuHwId,
            String userId, String mSchoolId, int sortOrder) {
        mImageLocalPath = imageLocalPath;
        this.mHwId = hwId;
        this.mStuHwId = stuHwId;
        this.mUserId = userId;
        this.mSchoolId = mSchoolId;
        this.mSortOrder = sortOrder;
    }

    /**
     * The save request is built only inside flatMap, so it starts only after the upload emits a
     * result; an upload error goes straight to onError.
     */
    @Override public void run() {
        IflytekFileServerUploadManager.getIflytekFileServerUploadManager()
                .uploadCommon(mImageLocalPath)
                .flatMap(result -> {
                    String serverInfo = result.response().body();
                    Gson gson = new Gson();
                    FileServerInfo fileServerInfo = gson.fromJson(serverInfo, FileServerInfo.class);
                    // An empty contextId does not stop the save; the raw body is only written to
                    // the log file.
                    if (StringUtils.isEmpty(fileServerInfo.contextId)) {
                        writeFileServerLog(serverInfo);
                    }

                    List<SaveResourceModel> list = new ArrayList<>();
                    SaveResourceModel model = new SaveResourceModel();
                    model.resExtensionName = FileUtil.getExtension(mImageLocalPath);
                    model.resourceId = fileServerInfo.contextId;
                    model.resourcePath = fileServerInfo.url;
                    model.resourceName = fileServerInfo.filename;
                    // The resource type is fixed at 10 here, while UploadWorker reads it from its
                    // entity.
                    model.resourceType = String.valueOf(10);
                    model.schoolId = mSchoolId;
                    model.sortOrder = String.valueOf(mSortOrder);
                    model.userId = mUserId;
                    list.add(model);

                    // The resources are sent as a JSON array, so even one model is wrapped in a
                    // list.
                    String json = gson.toJson(list);

                    SaveOriginImageRequest request =
                            new SaveOriginImageRequest(json, mHwId, mStuHwId);
                    return NetWorks.getInstance()
                            .commonSendRequest(RetrofitUtils.getRetrofit()
                                    .create(CyStorageService.class)
                                    .saveHomeResource(NetConfigs.SAVE_HOME_RESOURCE,
                                            request.getParams()));
                })
                .subscribe(new UploadObserver<String>() {
                    @Override public void onNext(Result<String> value) {
                        super.onNext(value);
                        // Cleanup and finish run on both success and error, so the manager always
                        // hears back from this worker.
                        deleteFile();
                        UploadManager.getUploadManager().finish(UploadOriginImageWorker.this);
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        deleteFile();
                        UploadManager.getUploadManager().finish(UploadOriginImageWorker.this);
                    }
                });
    }

    /**
     * Deletion is deferred to a WorkManager job that receives the path under the key "local_path";
     * files whose path lacks "take_pics" are left in place.
     */
    private void deleteFile() {
        //如果是相机拍的图片，在这里就删除
        if (mImageLocalPath.contains("take_pics")) {
            Data input =
                    new Data.Builder().putString("local_path", mImageLocalPath).build();

            OneTimeWorkRequest deleteLocalFile =
                    new OneTimeWorkRequest.Builder(OriginWorker.class).setInputData(input).build();
            WorkManager.getInstance().enqueue(deleteLocalFile);
        }
    }

    /**
     * Appends the message and a separator to fileServer.txt under the app storage root. Once the
     * file reaches 10 * 1024 * 1024 = 10485760 bytes, it is deleted and recreated first. So a file
     * of 10485760 bytes starts over, while one of 10485759 bytes is appended to.
     */
    private void writeFileServerLog(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        try {
            File newFile = new File(
                    AppConfigHelper.getInstance().getAPP_STORAGE_ROOT() + "fileServer.txt");
            if (!newFile.exists()) {
                newFile.createNewFile();
            } else if (newFile.length() >= 10 * 1024 * 1024) {
                newFile.delete();
                newFile.createNewFile();
            }

            FileOutputStream outputStream = new FileOutputStream(newFile, true);
            try {
                outputStream.write(message.getBytes());
                outputStream.write("============".getBytes());

                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Gson fills these fields from the upload response, so their names must match the JSON keys.
     */
    public class FileServerInfo {
        public String contextId;
        public boolean encrypted;
        public String filename;
        public int length;
        public String md5;
        public int status;
        public String url;
    }
}
