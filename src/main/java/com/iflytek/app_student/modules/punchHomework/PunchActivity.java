/*
 * Hosts a punch-in homework: it loads the homework detail through PunchPresenter, builds the upper
 * and lower fragments, and submits the student's uploaded resources. The presenter reports back
 * through onHomeworkLoaded or onHomeworkLoadFailed, which set canSubmit. submit reads upload
 * records from the local database for this stuHwId and user, re-uploads failed ones and sends the
 * submission through UploadHelper. Results arrive later as EventBus events handled on the main
 * thread. uploadPending, submitSucceeded and hasUnfinishedWork carry state between the confirm
 * dialog, those callbacks and the back-button prompt.
 */
package com.iflytek.app_student.modules.punchHomework;

import android.os.Bundle;
import android.text.TextUtils;
import com.iflytek.app_student.utils.EventBusUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.punchHomework.iview.PunchReportView;
import com.iflytek.app_student.modules.punchHomework.model.DocModel;
import com.iflytek.app_student.modules.punchHomework.presenter.PunchPresenter;
import com.iflytek.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.icola.lib_base.db.entity.UploadEntityDao;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.net.upload.event.HomeworkSubmitEvent;
import com.iflytek.icola.lib_base.net.upload.event.UploadCallbackEvent;
import com.iflytek.icola.lib_base.net.upload.model.AModel;
import com.iflytek.icola.lib_base.net.upload.model.HwResourceModel;
import com.iflytek.icola.lib_base.net.upload.model.HwSubmitModel;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.AntiShakeView;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PunchActivity extends BaseMvpActivity implements PunchReportView {
    /**
     * Intent extra keys written by start and read in initData.
     */
    public static final String EXTRA_HW_ID = "EXTRA_HW_ID";
    public static final String EXTRA_STU_HW_ID = "EXTRA_STU_HW_ID";
    public static final String EXTRA_ALLOW_MAKE = "EXTRA_ALLOW_MAKE";
    private String hwId;
    private String stuHwId;

    private Button submitButton;

    private PunchPresenter presenter;

    private NestUpFragment nestUpFragment;
    private NestDownFragment nestDownFragment;


    private String hwTitle;

    private boolean allowMakeUp;

    /**
     * True while the deadline has not passed or make-up is allowed; when true, back opens an exit
     * confirmation instead of closing. A submit failure with code 3076 clears it.
     */
    private boolean hasUnfinishedWork;

    /**
     * Set after a submission request is sent; a submit failure clears it.
     */
    private boolean uploadPending;

    /**
     * Number of re-uploads for this homework still awaited before the submission is sent.
     */
    private int reUploadCount;

    /**
     * Once a success event has been seen, later failure events no longer show a toast.
     */
    private boolean submitSucceeded = false;

    /**
     * Stays false until a homework detail with a non-null result loads; while it is false, submit
     * only shows the "请上传作答记录" toast.
     */
    private boolean canSubmit = false;

    /**
     * Launch helper; the three values come back through initData.
     */
    public static void start(Context context, String hwId, String stuHwId,boolean allowMakeUp) {
        Intent intent = new Intent(context, PunchActivity.class);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        intent.putExtra(EXTRA_ALLOW_MAKE, allowMakeUp);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return AppResources.layout.activity_punch;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        hwId = intent.getStringExtra(EXTRA_HW_ID);
        stuHwId = intent.getStringExtra(EXTRA_STU_HW_ID);
        allowMakeUp = intent.getBooleanExtra(EXTRA_ALLOW_MAKE, false);
    }

    @Override
    public void initView() {
        submitButton = $(AppResources.id.btn_submit);
        if (null == presenter) {
            presenter = new PunchPresenter(this);
        }
        // The presenter is created only once, so a repeated initView reuses it; the result arrives
        // in onHomeworkLoaded or onHomeworkLoadFailed.
        presenter.loadHomeworkDetail(hwId, stuHwId, true);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // The submit click goes through the AntiShakeView wrapper instead of being set on the
        // button directly.
        new AntiShakeView(submitButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        // Routes the title-bar back view through onBackPressed, so it shows the same
        // unfinished-work prompt as the system back key.
        baseBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * 提交作业
     */
    private void submit() {
        //查询已经上传的文件
        List<UploadEntity> uploadEntities = DBUtil.getDaoSession()
                .getUploadEntityDao().queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(stuHwId), UploadEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()))
                .list();
        // Submitting needs at least one upload record for this student homework and user, and a
        // loaded detail; otherwise only a toast is shown.
        boolean hasUploadedFiles = CommonUtils.getCollectionSize(uploadEntities) != 0;
        if (hasUploadedFiles && canSubmit) {
            CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示", "完成打卡后作业将直接提交，请确认是否提交", "继续作答", "确认提交");
            dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {
                }

                @Override
                public void onRightClicked() {
                    // Starting the re-uploads sits in a try, as sending the submission does in
                    // sendSubmission: a failure hides the progress, clears uploadPending and shows
                    // a toast, so the spinner is not left up.
                    try {
                        showProgress(false, "正在提交作业");
                        // Records with upload status 4 are re-uploaded before the submission is
                        // sent; their callbacks come back through subscribeUploadCallbackEvent.
                        reUploadCount = countFailedUploads();
                        if (reUploadCount > 0) {
                            //有失败的，先上传失败的
                            UploadHelper.reUpload(PunchActivity.this, stuHwId, UserManager.INSTANCE.getUserId());
                            return;
                        }
                        sendSubmission();
                    } catch (Exception e) {
                        hideProgress();
                        uploadPending = false;
                        ToastHelper.showCommonToast(PunchActivity.this, "生成作业数据失败，请稍后重试");
                    }
                }
            });
            DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "submit");

        } else {
            ToastHelper.showToast(this, "请上传作答记录");
        }
    }

    /**
     * The records for this stuHwId and user with Upload_status 4, the same value
     * subscribeUploadCallbackEvent treats as failure.
     */
    private int countFailedUploads() {
        return (int) DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(stuHwId), UploadEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()), UploadEntityDao.Properties.Upload_status.eq(UploadHelper.UPLOAD_FAILED))
                .count();
    }

    /**
     * Each upload record, read now, becomes one resource entry with its resource id, sort order
     * and type.
     */
    private void sendSubmission() {
        try {
            List<UploadEntity> uploadEntities = DBUtil.getDaoSession()
                    .getUploadEntityDao().queryBuilder()
                    .where(UploadEntityDao.Properties.Business_id.eq(stuHwId), UploadEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()))
                    .list();
            HwSubmitModel submitModel = buildSubmitModel();
            for (UploadEntity uploadEntity : uploadEntities) {
                HwResourceModel resourceModel = new HwResourceModel();
                resourceModel.setResourceId(uploadEntity.resourceId);
                resourceModel.setSortOrder(uploadEntity.sortOrder);
                resourceModel.setResourceType(uploadEntity.resourceType);
                submitModel.stuHwResList.add(resourceModel);
            }
            UploadHelper.submitStuHw(this, stuHwId, UserManager.INSTANCE.getUserId(), StringUtils.serializeObject(submitModel));
            uploadPending = true;
        } catch (Exception e) {
            hideProgress();
            uploadPending = false;
            ToastHelper.showCommonToast(this, "生成作业数据失败，请稍后重试");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void subscribeUploadCallbackEvent(UploadCallbackEvent uploadCallbackEvent) {
        // For any other status of this homework, while re-uploads are awaited, the last one sends
        // the submission with freshly read records.
        if (uploadCallbackEvent.mUploadEntity.upload_status == UploadHelper.UPLOAD_FAILED) {//上传失败
            hideProgress();
            reUploadCount = 0;
            ToastHelper.showCommonToast(getAppContext(), "图片上传失败");
        } else if (reUploadCount > 0 && TextUtils.equals(stuHwId, uploadCallbackEvent.mUploadEntity.business_id)) {
            reUploadCount--;
            if (reUploadCount == 0) {
                sendSubmission();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void subscribeSubmitEvent(HomeworkSubmitEvent homeworkSubmitEvent) {
        // Status 1 is success and 4 is failure; other values change nothing here. The success path
        // shows a toast, opens the report and finishes, without calling hideProgress.
        if ((homeworkSubmitEvent.submit_status == UploadHelper.SUBMIT_SUCCESS)) {
            submitSucceeded = true;
            ToastHelper.showToast(this, "提交作业成功");
            PunchReportActivity.start(this, hwId, stuHwId);
            finish();
        } else if (homeworkSubmitEvent.submit_status == UploadHelper.SUBMIT_FAILED) {

            hideProgress();
            if (!submitSucceeded) {
                // Code 3076 shows no toast and instead clears hasUnfinishedWork, so back then
                // exits without the dialog. Any other code shows its message, or a generic retry
                // text when the message is empty.
                if(homeworkSubmitEvent.code!=3076){
                    ToastHelper.showCommonToast(this, StringUtils.isEmpty(homeworkSubmitEvent.msg)?"提交失败，请重试":homeworkSubmitEvent.msg);
                }else {
                    hasUnfinishedWork=false;
                }
            }
            uploadPending = false;
        }
    }

    @Override
    public void onBackPressed() {
        // With nothing unfinished, back finishes at once; otherwise only the dialog's right button
        // closes the activity.
        if (!hasUnfinishedWork) {
            finish();
        } else {
            CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示", "作业还未全部完成，是否退出？", "继续作业", "确定退出");
            dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {

                }

                @Override
                public void onRightClicked() {
                    finish();
                }
            });
            DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "punch_do_work");
        }
    }

    /**
     * Builds the submission envelope. Type 13 is set both in the constructor and in hwType, and
     * costTime is 0. Finish and commit times come from two separate clock reads at build time, so
     * they may differ by a millisecond. The resource list starts empty, and submit fills it.
     */
    private HwSubmitModel buildSubmitModel() {
        HwSubmitModel model = new HwSubmitModel(13);
        AModel stuSubmitModel = new AModel();
        stuSubmitModel.hwId = hwId;
        stuSubmitModel.stuHwId = stuHwId;
        stuSubmitModel.costTime = 0;
        stuSubmitModel.finishTime = System.currentTimeMillis();
        stuSubmitModel.isCommit = true;
        stuSubmitModel.commitTime = System.currentTimeMillis();
        stuSubmitModel.reviseStatus = 1;
        model.hwType = 13;
        model.stuSubmitModel = stuSubmitModel;
        model.stuHwResList = new ArrayList<>();
        return model;
    }

    @Override
    public void onHomeworkLoaded(HomeworkDetailResponse homeworkDetailResponse) {
        if (null != homeworkDetailResponse.result) {
            hwTitle = homeworkDetailResponse.result.hwTitle;
            setTitle(StringUtils.isEmpty(hwTitle) ? "" : hwTitle);
            // Fragments are built only on the first successful load; later loads reuse them but
            // still run the transaction below.
            if (null == nestUpFragment) {
                ArrayList<String> imgList = new ArrayList<>();
                ArrayList<DocModel> docList = new ArrayList<>();
                if (!CommonUtils.isEmpty(homeworkDetailResponse.result.quesResList)) {
                    for (HomeworkDetailResponse.HomeworkResult.HomeworkResource resource : homeworkDetailResponse.result.quesResList) {
                        // Resource types 1 to 6 become document rows through
                        // DocUtils.buildDocModel; every other type is treated as an image path.
                        // For example, types 1, 7, 3 give two documents and one image.
                        if ((resource.resType == 1)
                                || (resource.resType == 2)
                                || (resource.resType == 3)
                                || (resource.resType == 4)
                                || (resource.resType == 5)
                                || (resource.resType == 6)) {
                            docList.add(DocUtils.buildDocModel(this, resource));
                        } else {
                            imgList.add(resource.resourcePath);
                        }
                    }
                }
                // hwTip becomes the task content shown in the upper fragment.
                nestUpFragment = NestUpFragment.newInstance(new NestUpFragment.TopicDetail(homeworkDetailResponse.result.hwTip,
                        imgList,
                        docList));
            }
            if (null == nestDownFragment) {
                NestDownFragment.HomeworkDetail hwDetail = new NestDownFragment.HomeworkDetail();
                hwDetail.stuHwId = stuHwId;
                hwDetail.overDue = homeworkDetailResponse.result.overDue;
                hwDetail.endTime = homeworkDetailResponse.result.endTime;
                hwDetail.currentTime = homeworkDetailResponse.result.currentTime;
                hwDetail.isAllowMakeUp = allowMakeUp;
                hwDetail.topicDetails = new ArrayList<>();
                // The lower fragment gets a single topic entry keyed by stuHwId.
                hwDetail.topicDetails.add(new NestDownFragment.TopicDetail(stuHwId));
                nestDownFragment = NestDownFragment.newInstance(hwDetail);
            }

            // Example: currentTime 100 with endTime 200 gives true. currentTime 300 with endTime
            // 200 gives false unless make-up is allowed, and the button is then disabled below.
            hasUnfinishedWork = (homeworkDetailResponse.result.currentTime < homeworkDetailResponse.result.endTime)||allowMakeUp;

            if(!hasUnfinishedWork){
                disableSubmit();
            }

            // replace puts the fragments into the two containers; commit runs the transaction
            // asynchronously.
            getSupportFragmentManager().beginTransaction()
                    .replace(AppResources.id.fl_up, nestUpFragment)
                    .replace(AppResources.id.fl_down, nestDownFragment)
                    .commit();

            // canSubmit becomes true after any non-null result, whether or not the button was
            // disabled above.
            canSubmit = true;
        } else {
            resetSubmitState();
        }

    }

    /**
     * Greys out the button and stops clicks; nothing in this class enables it again.
     */
    private void disableSubmit() {
        submitButton.setBackground(new ColorDrawable(Color.GRAY));
        submitButton.setEnabled(false);
    }

    @Override
    public void onHomeworkLoadFailed(int errorCode, String errorMsg) {
        resetSubmitState();
    }

    /**
     * Both a null result and a load error end here, so submit only shows the upload reminder
     * toast.
     */
    private void resetSubmitState() {
        canSubmit = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }
}
