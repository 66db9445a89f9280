/*
 * Uploads the file described by an UploadEntity and saves it as a home resource. When conversion
 * is needed, it then asks the file server to convert the file and polls until progress reaches
 * 100. All steps form one RxJava chain in run, with the entity as shared state: each step writes
 * server responses, ids, conversion info and status into it before posting it on EventBus. Every
 * path ends in UploadManager.finish, called from takeUntil when converting, from onNext when not,
 * and from onError on failure. Failures also upload an error log built from the entity with its
 * token removed.
 */
package com.iflytek.icola.lib_base.net.upload;

import android.annotation.SuppressLint;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.icola.lib_base.net.NetConfigs;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.UploadObserver;
import com.iflytek.icola.lib_base.net.cy_storage.IflytekFileServerUploadManager;
import com.iflytek.icola.lib_base.net.log.CommonLogUtils;
import com.iflytek.icola.lib_base.net.log.vo.SaveLogRequest;
import com.iflytek.icola.lib_base.net.service.CyStorageService;
import com.iflytek.icola.lib_base.net.service.LogService;
import com.iflytek.icola.lib_base.net.upload.event.ConvertProgressEvent;
import com.iflytek.icola.lib_base.net.upload.event.UploadCallbackEvent;
import com.iflytek.icola.lib_base.net.upload.model.SaveResourceModel;
import com.iflytek.icola.lib_base.net.upload.vo.ConvertInfo;
import com.iflytek.icola.lib_base.net.upload.vo.GetConvertInfo;
import com.iflytek.icola.lib_base.net.upload.vo.SaveHomeResourceRequest;
import com.iflytek.icola.lib_utils.AppConfigHelper;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DefaultObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava2.Result;

public class UploadWorker extends BaseUploadWorker {

    /**
     * Gson target for the upload response body; only contextId, url and filename are read here.
     */
    public class FileServerInfo {
        public String contextId;
        public String filename;
        public int length;
        public String md5;
        public boolean encrypted;
        public int status;
        public String url;
    }

    /**
     * Public and changed throughout run, so event subscribers holding it see the latest server
     * data.
     */
    public UploadEntity mUploadEntity;

    public UploadWorker(UploadEntity entity) {
        mUploadEntity = entity;
    }

    @Override public void run() {

        MyLogUtil.d("UploadWorker 正在上传" + mUploadEntity.local_path);

        IflytekFileServerUploadManager.getIflytekFileServerUploadManager()
                .uploadCommon(mUploadEntity.local_path)
                .flatMap(result -> {

                    // The raw upload body is kept on the entity so it travels with later events
                    // and with the failure log.
                    mUploadEntity.serverInfo = result.response().body();
                    Gson gson = new Gson();
                    FileServerInfo fileServerInfo =
                            gson.fromJson(mUploadEntity.serverInfo, FileServerInfo.class);
                    if (StringUtils.isEmpty(fileServerInfo.contextId)) {
                        writeFileServerLog(mUploadEntity.serverInfo);
                    }

                    List<SaveResourceModel> list = new ArrayList<>();
                    SaveResourceModel model = new SaveResourceModel();
                    // Stored on the entity because the convert step reads resourceId from there,
                    // not from this local.
                    mUploadEntity.resourceId = fileServerInfo.contextId;
                    mUploadEntity.resourcePath = fileServerInfo.url;
                    model.resExtensionName = FileUtil.getExtension(mUploadEntity.local_path);
                    model.resourceId = fileServerInfo.contextId;
                    model.resourcePath = fileServerInfo.url;
                    model.resourceName = fileServerInfo.filename;
                    model.resourceType = mUploadEntity.resourceType + "";
                    model.schoolId = mUploadEntity.schoolId;
                    model.sortOrder = mUploadEntity.sortOrder + "";
                    model.userId = mUploadEntity.userId;
                    list.add(model);

                    String json = gson.toJson(list);

                    // The request carries the entity's token, which is why the failure log
                    // excludes fields named token.
                    SaveHomeResourceRequest request =
                            new SaveHomeResourceRequest(mUploadEntity.token, json);
                    return NetWorks.getInstance()
                            .commonSendRequest(RetrofitUtils.getRetrofit()
                                    .create(CyStorageService.class)
                                    .saveHomeResource(NetConfigs.SAVE_HOME_RESOURCE,
                                            request.getParams()));
                })
                .flatMap(result -> {
                    // Without conversion, the save result passes through unchanged, so later steps
                    // see that one item and let it end the stream.
                    return mUploadEntity.needConvert ? IflytekFileServerUploadManager.getIflytekFileServerUploadManager()
                            .convert(mUploadEntity.resourceId, mUploadEntity.local_path) : Observable.just(result);
                })
                .flatMap(result -> {

                    // In the convert case the item is the convert response, and its first converts
                    // entry supplies the id to poll.
                    if (mUploadEntity.needConvert) {
                        String body = result.response().body();
                        ConvertInfo convertInfo =
                                new Gson().fromJson(body, ConvertInfo.class);
                        if (StringUtils.isEmpty(convertInfo.contextId)) {
                            writeFileServerLog(body);
                        }
                        mUploadEntity.convert_info = body;
                        // interval(1, 3, SECONDS) fires first after 1 second and then every 3, so
                        // polls go out at about 1, 4 and 7 seconds and onward. Each tick issues a
                        // new getConvert request.
                        return Observable.interval(1, 3, TimeUnit.SECONDS).flatMap(
                                j -> IflytekFileServerUploadManager.getIflytekFileServerUploadManager()
                                        .getConvert(convertInfo.converts.get(0).convId));
                    } else {
                        return Observable.just(result);
                    }
                })
                .takeUntil(t -> {
                    //是否停止这个流
                    boolean stop = true;
                    // takeUntil passes each item downstream and completes the stream once this
                    // returns true. Because stop starts true, an upload without conversion ends after
                    // its single save result.
                    if (mUploadEntity.needConvert) {
                        String body = t.response().body();
                        GetConvertInfo convertInfo =
                                new Gson().fromJson(body, GetConvertInfo.class);
                        mUploadEntity.convert_info = body;

                        MyLogUtil.d("UploadWorker：转换进度" + body);

                        if (StringUtils.isEmpty(convertInfo.convId)) {
                            writeFileServerLog(body);
                        }
                        // A progress event is posted on every poll, so subscribers see each
                        // intermediate state stored in convert_info.
                        EventBus.getDefault().post(new ConvertProgressEvent(mUploadEntity));

                        // Only a progress of exactly 100 stops polling; at progress 60, for
                        // example, the next poll comes 3 seconds later.
                        stop = convertInfo.progress == 100;
                        if (stop) {
                            MyLogUtil.e("UploadWorker", mUploadEntity.local_path + " 转换成功");
                            mUploadEntity.convertStatus = convertInfo.status + "";
                            // For converted uploads, success and finish are reported here, which
                            // is why onNext does nothing when needConvert is set.
                            mUploadEntity.upload_status = UploadHelper.UPLOAD_SUCCESS;
                            EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));
                            UploadManager.getUploadManager().finish(UploadWorker.this);
                        }
                    }
                    return stop;
                })
                .subscribe(new UploadObserver<String>() {
                    @Override public void onNext(Result<String> value) {
                        super.onNext(value);
                        // For plain uploads, this is the only place success is reported and the
                        // worker is marked finished.
                        if (!mUploadEntity.needConvert) {
                            //转换作业无需处理下面的
                            MyLogUtil.e("UploadWorker", mUploadEntity.local_path + " 上传成功");
                            mUploadEntity.upload_status = UploadHelper.UPLOAD_SUCCESS;
                            EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));
                            UploadManager.getUploadManager().finish(UploadWorker.this);
                        }
                    }

                    @SuppressLint("CheckResult") @Override public void onError(Throwable e) {
                        super.onError(e);

                        MyLogUtil.e("UploadWorker", mUploadEntity.local_path + " 上传失败");
                        // Status 4 is the value this worker sets on failure. It is posted before
                        // the log upload starts, so listeners do not wait for that request.
                        mUploadEntity.upload_status = UploadHelper.UPLOAD_FAILED;
                        EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));

                        //上传失败了，上传云端错误日志（不含 token）
                        String entityJson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                            // This check applies to every serialized class, so a field named token
                            // is dropped at any depth of the entity.
                            @Override public boolean shouldSkipField(FieldAttributes field) {
                                return "token".equals(field.getName());
                            }

                            @Override public boolean shouldSkipClass(Class<?> clazz) {
                                return false;
                            }
                        }).create().toJson(mUploadEntity);
                        // The log content is the common log text, a "==>" separator, and then the
                        // entity JSON.
                        String content = CommonLogUtils.getCommonLog() + "==>" + entityJson;
                        SaveLogRequest logRequest =
                                new SaveLogRequest(mUploadEntity.userId + "-----上传失败", content);
                        NetWorks.getInstance()
                                .commonSendRequest(ServiceManager.getInstance()
                                        .getService(LogService.class)
                                        .saveLog(logRequest.getParams()))
                                .subscribe(new DefaultObserver<Object>() {
                                    // The log upload's outcome is ignored; it changes neither the
                                    // entity status nor the finish call below.
                                    @Override public void onNext(Object value) {

                                    }

                                    @Override public void onError(Throwable e) {

                                    }

                                    @Override public void onComplete() {

                                    }
                                });

                        // finish is called without waiting for the log request, which runs on its
                        // own.
                        UploadManager.getUploadManager().finish(UploadWorker.this);
                    }
                });
    }

    /**
     * Uses the same rotation as UploadOriginImageWorker: it appends the message and separator to
     * fileServer.txt and starts a fresh file once the file reaches 10 MiB. IO failures are passed
     * to ThrowableExtension.printStackTrace and not rethrown.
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
}
