/*
 * Answer files become database rows queued on UploadManager, and a homework is submitted once all
 * of its rows are uploaded. setSubmitStatus, submitStuHw and reSubmit store the homework row and
 * call trySubmit. Each finished upload comes back as an UploadCallbackEvent on the main thread and
 * is saved; trySubmit runs again if the homework is still uploading. trySubmit either keeps
 * waiting, marks the homework failed, or sends the submission. A successful answer deletes every
 * row of that homework.
 */
package com.iflytek.icola.lib_base.net.upload;

import java.util.List;
import java.util.ArrayList;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_base.net.upload.model.HwSubmitModel;
import com.iflytek.icola.lib_base.net.upload.event.WorkRefreshEvent;
import com.iflytek.icola.lib_base.net.upload.event.UploadCallbackEvent;
import com.iflytek.icola.lib_base.net.upload.event.ReSubmitEvent;
import com.iflytek.icola.lib_base.net.upload.event.HomeworkSubmitEvent;
import com.iflytek.icola.lib_base.net.service.CyStorageService;
import com.iflytek.icola.lib_base.net.UploadObserver;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.NetConfigs;
import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.db.entity.UploadEntityDao;
import com.iflytek.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;
import com.iflytek.icola.lib_base.db.DBUtil;
import android.annotation.SuppressLint;
import android.content.Context;
import com.google.gson.Gson;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import java.util.HashMap;
import java.util.Map;
import retrofit2.adapter.rxjava2.Result;

/**
 * 作答文件的上传与作业的提交。
 * 上传：每个文件记一条 UploadEntity（upload_status 0 等待，1 成功，4 失败），由 UploadManager 依次上传。
 * 提交：提交内容记在 HomeworkEntity（submit_status 3 上传中，2 正在提交，4 失败需重新上传，5 已清除缓存），
 * 该作业的文件全部上传后，连同各文件的资源信息一起提交，成功后清除本地记录。
 * 状态变化以 HomeworkSubmitEvent 通知作业列表和作答页面。
 */
public class UploadHelper {

    /**
     * updateUplaodStatus turns every value but UPLOAD_SUCCESS into UPLOAD_FAILED.
     */
    public static final int UPLOAD_WAITING = 0;
    public static final int UPLOAD_SUCCESS = 1;
    public static final int UPLOAD_FAILED = 4;

    /**
     * SUBMIT_SUCCESS is only posted in an event and never stored, since a submitted homework's row
     * is deleted.
     */
    public static final int SUBMIT_SUCCESS = 1;
    public static final int SUBMIT_SUBMITTING = 2;
    public static final int SUBMIT_UPLOADING = 3;
    public static final int SUBMIT_FAILED = 4;
    public static final int SUBMIT_CACHE_CLEARED = 5;

    /**
     * Creating it registers the subscriber, so upload events are received only once this class has
     * been loaded.
     */
    private static final UploadHelper INSTANCE = new UploadHelper();

    private UploadHelper() {
        EventBus.getDefault().register(this);
    }

    private static UploadEntityDao uploadDao() {
        return DBUtil.getDaoSession().getUploadEntityDao();
    }

    private static HomeworkEntityDao homeworkDao() {
        return DBUtil.getDaoSession().getHomeworkEntityDao();
    }

    /**
     * 上传一个作答文件
     *
     * @param businessId 学生作业id
     * @param questionId 所属题目id
     */
    public static void startUpload(Context context, String localPath, String token, int resourceType, int sortOrder,
                                   String schoolId, String userId, String businessId, int businessType,
                                   String questionId) {
        UploadEntity entity = new UploadEntity();
        entity.token = token;
        entity.local_path = localPath;
        entity.resourceType = resourceType;
        entity.sortOrder = sortOrder;
        entity.schoolId = schoolId;
        entity.userId = userId;
        entity.business_id = businessId;
        entity.business_type = businessType;
        entity.question_id = questionId;
        // Inserted before queueing, so trySubmit counts this row as pending while its upload runs.
        entity.upload_status = UPLOAD_WAITING;
        // Only mp4, mov and 3gp, in any letter case, are marked for conversion.
        entity.needConvert = isVideo(localPath);
        uploadDao().insert(entity);
        UploadManager.getUploadManager().add(new UploadWorker(entity));
    }

    private static boolean isVideo(String path) {
        String extension = FileUtil.getExtension(path).toLowerCase();
        return "mp4".equals(extension) || "mov".equals(extension) || "3gp".equals(extension);
    }

    /**
     * 删除一个还未提交的作答文件
     */
    public static void deleteUploadEntity(String localPath, String questionId, int sortOrder) {
        // Path, question and position must all match, so the same file used at another question or
        // position keeps its row.
        List<UploadEntity> list = uploadDao().queryBuilder()
                .where(UploadEntityDao.Properties.Local_path.eq(localPath),
                        UploadEntityDao.Properties.Question_id.eq(questionId),
                        UploadEntityDao.Properties.SortOrder.eq(sortOrder))
                .list();
        uploadDao().deleteInTx(list);
    }

    /**
     * 重新上传这份作业中上传失败的文件
     */
    public static void reUpload(Context context, String businessId, String userId) {
        // Each row is saved as waiting before its worker is queued, so trySubmit sees it as
        // pending rather than failed.
        for (UploadEntity entity : failedUploads(businessId, userId)) {
            entity.upload_status = UPLOAD_WAITING;
            uploadDao().update(entity);
            UploadManager.getUploadManager().add(new UploadWorker(entity));
        }
    }

    private static List<UploadEntity> failedUploads(String businessId, String userId) {
        return uploadDao().queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(businessId),
                        UploadEntityDao.Properties.UserId.eq(userId),
                        UploadEntityDao.Properties.Upload_status.eq(UPLOAD_FAILED))
                .list();
    }

    /**
     * 提交作业：submitData 为序列化的 HwSubmitModel，作答文件全部上传后提交
     */
    public static void submitStuHw(Context context, String businessId, String userId, String submitData) {
        // Submits at once if every file is already uploaded or the homework has no files;
        // otherwise it waits for upload events.
        setSubmitStatus(businessId, userId, SUBMIT_UPLOADING, submitData);
    }

    /**
     * 记下作业的提交内容和状态；状态为上传中时，文件全部上传后即提交
     */
    public static void setSubmitStatus(String businessId, String userId, int status, String submitData) {
        HomeworkEntity entity = findHomework(businessId, userId);
        if (entity == null) {
            entity = new HomeworkEntity();
            entity.homeworkId = businessId;
            entity.uid = userId;
            entity.submit_status = status;
            entity.submit_data = submitData;
            // submit_type and hwId are refreshed from the data each time; unreadable data leaves
            // the old values.
            fillHwInfo(entity);
            homeworkDao().insert(entity);
        } else {
            entity.submit_status = status;
            entity.submit_data = submitData;
            fillHwInfo(entity);
            homeworkDao().update(entity);
        }
        // Posted before the submit attempt, so listeners see SUBMIT_UPLOADING before whatever
        // trySubmit sets.
        EventBus.getDefault().post(new HomeworkSubmitEvent(businessId, status));
        if (status == SUBMIT_UPLOADING) {
            INSTANCE.trySubmit(entity);
        }
    }

    private static void fillHwInfo(HomeworkEntity entity) {
        HwSubmitModel model = readSubmitModel(entity.submit_data);
        if (model != null) {
            entity.submit_type = model.hwType;
            if (model.stuSubmitModel != null) {
                entity.hwId = model.stuSubmitModel.hwId;
            }
        }
    }

    private static HwSubmitModel readSubmitModel(String submitData) {
        if (StringUtils.isEmpty(submitData)) {
            return null;
        }
        try {
            // submit_data holds an HwSubmitModel serialized by StringUtils; text that is not one
            // is logged and treated as missing.
            return (HwSubmitModel) StringUtils.stringSerializeObject(submitData);
        } catch (Exception e) {
            MyLogUtil.e("UploadHelper", "bad submit data", e);
            return null;
        }
    }

    /**
     * 作业列表中的“重新上传”：重传失败的文件并重新提交
     */
    public static void reSubmit(Context context, int status, String businessId, String userId) {
        HomeworkEntity entity = findHomework(businessId, userId);
        if (entity == null) {
            return;
        }
        EventBus.getDefault().post(new ReSubmitEvent(businessId));
        reUpload(context, businessId, userId);
        // The caller picks the status, and trySubmit below runs regardless of it. Only
        // SUBMIT_UPLOADING lets later upload events retry the submission.
        entity.submit_status = status;
        homeworkDao().update(entity);
        INSTANCE.trySubmit(entity);
    }

    /**
     * 清除一份作业的本地缓存（未提交的文件及提交内容）
     */
    public static boolean clearHwCache(String userId, String businessId) {
        try {
            // Every file row of the homework goes, uploaded or not.
            List<UploadEntity> uploads = uploadDao().queryBuilder()
                    .where(UploadEntityDao.Properties.Business_id.eq(businessId),
                            UploadEntityDao.Properties.UserId.eq(userId))
                    .list();
            uploadDao().deleteInTx(uploads);
            HomeworkEntity entity = findHomework(businessId, userId);
            // A homework with no row yet still gets one, so the cleared state is recorded.
            if (entity == null) {
                entity = new HomeworkEntity();
                entity.homeworkId = businessId;
                entity.uid = userId;
                entity.submit_status = SUBMIT_CACHE_CLEARED;
                homeworkDao().insert(entity);
            } else {
                entity.submit_status = SUBMIT_CACHE_CLEARED;
                entity.submit_data = null;
                homeworkDao().update(entity);
            }
            return true;
        } catch (RuntimeException e) {
            MyLogUtil.e("UploadHelper", "clear cache failed", e);
            return false;
        }
    }

    /**
     * 登录后：上次退出时未完成的上传和提交记为失败，可在作业列表中重新上传
     */
    public static void updateUplaodStatus(String userId) {
        // Skipped while UploadManager still has work, since those rows are being uploaded in this
        // session.
        if (!UploadManager.getUploadManager().isIdle()) {
            return;
        }
        // Both waiting and failed rows are picked.
        List<UploadEntity> uploads = uploadDao().queryBuilder()
                .where(UploadEntityDao.Properties.UserId.eq(userId),
                        UploadEntityDao.Properties.Upload_status.notEq(UPLOAD_SUCCESS))
                .list();
        for (UploadEntity entity : uploads) {
            entity.upload_status = UPLOAD_FAILED;
        }
        uploadDao().updateInTx(uploads);
        // Uploading and submitting homeworks become failed; cleared ones are left alone.
        List<HomeworkEntity> homeworks = homeworkDao().queryBuilder()
                .where(HomeworkEntityDao.Properties.Uid.eq(userId),
                        HomeworkEntityDao.Properties.Submit_status.in(SUBMIT_SUBMITTING, SUBMIT_UPLOADING))
                .list();
        for (HomeworkEntity entity : homeworks) {
            entity.submit_status = SUBMIT_FAILED;
        }
        homeworkDao().updateInTx(homeworks);
    }

    /**
     * unique() expects at most one row per homework and user; greenDAO throws if it finds more.
     */
    private static HomeworkEntity findHomework(String businessId, String userId) {
        return homeworkDao().queryBuilder()
                .where(HomeworkEntityDao.Properties.HomeworkId.eq(businessId),
                        HomeworkEntityDao.Properties.Uid.eq(userId))
                .unique();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadFinished(UploadCallbackEvent event) {
        UploadEntity upload = event.mUploadEntity;
        uploadDao().update(upload);
        HomeworkEntity entity = findHomework(upload.business_id, upload.userId);
        // A homework not yet handed to submitStuHw, or already failed or submitting, does not
        // react.
        if (entity != null && entity.submit_status == SUBMIT_UPLOADING) {
            trySubmit(entity);
        }
    }

    /**
     * 文件都已上传时提交作业，有上传失败的文件时记为失败
     */
    private void trySubmit(final HomeworkEntity entity) {
        List<UploadEntity> uploads = uploadDao().queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(entity.homeworkId),
                        UploadEntityDao.Properties.UserId.eq(entity.uid))
                .list();
        // The first row that is neither failed nor uploaded ends the check and the homework keeps
        // waiting. So [success, waiting, failed] returns at the waiting row, while [success,
        // failed] marks the homework failed.
        for (UploadEntity upload : uploads) {
            if (upload.upload_status == UPLOAD_FAILED) {
                updateStatus(entity, SUBMIT_FAILED, 0, "作答文件上传失败，请重新上传");
                return;
            }
            if (upload.upload_status != UPLOAD_SUCCESS) {
                return;
            }
        }
        // An empty row list passes the loop, so a homework without files is submitted directly.
        HwSubmitModel model = readSubmitModel(entity.submit_data);
        if (model == null) {
            updateStatus(entity, SUBMIT_FAILED, 0, "作业数据异常");
            return;
        }
        // Set before the request, so a later upload event, which only acts on SUBMIT_UPLOADING,
        // does not submit again.
        updateStatus(entity, SUBMIT_SUBMITTING, 0, null);
        List<Map<String, Object>> resources = new ArrayList<>();
        String token = "";
        for (UploadEntity upload : uploads) {
            Map<String, Object> resource = new HashMap<>();
            resource.put("questionId", upload.question_id);
            resource.put("resourceId", upload.resourceId);
            resource.put("resourcePath", upload.resourcePath);
            resource.put("resourceType", upload.resourceType);
            resource.put("sortOrder", upload.sortOrder);
            resources.add(resource);
            // The token sent is the last row's; with no rows it stays empty.
            token = upload.token;
        }
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("token", token == null ? "" : token);
        params.put("hwId", entity.hwId == null ? "" : entity.hwId);
        params.put("stuHwId", entity.homeworkId);
        params.put("hwType", String.valueOf(model.hwType));
        // Sent as JSON, not in the serialized form it is stored in.
        params.put("submitData", gson.toJson(model));
        params.put("resources", gson.toJson(resources));
        // When offline, commonSendRequest fails at once, and onError marks the homework failed.
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(CyStorageService.class)
                        .saveHomeResource(NetConfigs.SUBMIT_HOMEWORK, params))
                .subscribe(new UploadObserver<String>() {
                    @Override
                    public void onNext(Result<String> value) {
                        super.onNext(value);
                        BaseResponse response = null;
                        // A transport error or an HTTP failure leaves response null, reported as
                        // SUBMIT_FAILED with code 0 and no message.
                        if (!value.isError() && value.response().isSuccessful()) {
                            response = new Gson().fromJson(value.response().body(), BaseResponse.class);
                        }
                        // Any other server code is passed on with the server's message.
                        if (response != null && response.code == ERROR.SUCCESS) {
                            submitted(entity, uploads);
                        } else {
                            updateStatus(entity, SUBMIT_FAILED, response == null ? 0 : response.code,
                                    response == null ? null : response.msg);
                        }
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        updateStatus(entity, SUBMIT_FAILED, 0, null);
                    }
                });
    }

    /**
     * Deletes the submitted rows and the homework row, then posts SUBMIT_SUCCESS and a list
     * refresh.
     */
    private void submitted(HomeworkEntity entity, List<UploadEntity> uploads) {
        uploadDao().deleteInTx(uploads);
        homeworkDao().delete(entity);
        EventBus.getDefault().post(new HomeworkSubmitEvent(entity.homeworkId, SUBMIT_SUCCESS));
        EventBus.getDefault().post(new WorkRefreshEvent(1, 0));
    }

    /**
     * Code 0 means the cause is local or there was no server answer; msg may then be null.
     */
    private void updateStatus(HomeworkEntity entity, int status, int code, String msg) {
        entity.submit_status = status;
        homeworkDao().update(entity);
        EventBus.getDefault().post(new HomeworkSubmitEvent(entity.homeworkId, status, code, msg));
    }
}
