/*
 * Lets the user attach one photo from the camera or gallery, choose an award type, optional
 * teachers and an optional feeling text, then compress the photo off the main thread and submit it
 * through PhotoSubmitHelper. Photo state lives in hasPhoto and imagePath: onActivityResult sets
 * them, the delete dialog and message 20011 clear hasPhoto, and submitPhoto refuses to run without
 * it. Teachers and feeling text come back from PocketSelectTeacherActivity and
 * PocketFeelingActivity as messages handled in onMessage. The activity is its own request
 * callback, so the helper's results and a local compression failure both end in onRequestSuccess
 * or onRequestFailure, which return to the UI thread to stop the loading view.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.ui.widget.HeadPortraitDialog;
import com.iflytek.elpmobile.framework.ui.widget.PhotoViewActivity;
import com.iflytek.elpmobile.framework.utils.BitmapUtils;
import com.iflytek.elpmobile.framework.utils.ClickThrottle;
import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.helper.PhotoSubmitHelper;
import com.iflytek.elpmobile.pocket.manager.BackgroundTaskManager;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.AddTeacherAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.utils.ImageCompressor;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.AchievementTypeDialog;
import com.iflytek.elpmobile.pocket.ui.widget.DeleteSureBottomDialog;

import java.io.File;
import java.util.List;

public class PocketSunPhotoActivity extends BaseLoadingActivity implements View.OnClickListener, HttpRequest.RequestCallback {

    public static final String COURSE_ID_EXTRA = "COURSE_ID";
    public static final String LESSON_ID_EXTRA = "LESSON_ID";

    /**
     * Starts the screen without course or lesson extras, so submitPhoto later passes null for both
     * IDs, since getStringExtra returns null for absent keys.
     */
    public static final void start(Context context) {

        if (context != null) {

            Intent intent = new Intent();
            intent.setClass(context, PocketSunPhotoActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Minimum gap handed to ClickThrottle between accepted taps on the finish button.
     */
    private static final long CLICK_INTERVAL = 1000;

    // 添加图标
    private static final int ADD_ICON = PocketResources.DrawableRes2.p_s_icon_add;

    /**
     * 添加照片
     **/
    private ImageView addImageView;
    /**
     * 选择老师提示
     **/
    private TextView addTeacherPrompt;

    /**
     * 考试
     **/
    private TextView examText;
    /**
     * 感言
     **/
    private TextView feelingText;
    /**
     * 完成
     **/
    private TextView finishText;
    /**
     * 显示老师列表
     **/
    private RecyclerView teacherRecyclerView;
    /**
     * Holds the chosen teachers; the same list is submitted and is passed to the selection screen
     * as the current choice.
     */
    private AddTeacherAdapter teacherAdapter;
    /**
     * 图片路径
     **/
    private String imagePath;

    /**
     * Photo picker dialog, created once with the imagePath of that moment and reused afterwards.
     */
    private HeadPortraitDialog loadingDialog;

    /**
     * 删除图片
     **/
    private ImageView deleteImageView;

    /**
     * 提交助手
     **/
    private PhotoSubmitHelper submitHelper;

    /**
     * 是否有照片 初始值
     **/
    private boolean hasPhoto = false;

    /**
     * 类型浮窗
     **/
    private AchievementTypeDialog achievementTypeDialog;

    /**
     * 删除浮窗
     **/
    private DeleteSureBottomDialog deleteDialog;

    /**
     * 是否取消上传
     **/
    private boolean uploadCancelled = false;

    /**
     * Used only by submitPhoto, which checks the interval and then records the tap.
     */
    private ClickThrottle clickThrottle;

    /**
     * 携带课程ID与课时ID启动
     */
    public static final void startWithIds(Context context, String courseId, String lessonId) {
        // Both IDs travel as extras and are read again inside the background upload task, not
        // here.
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, PocketSunPhotoActivity.class);
            intent.putExtra(COURSE_ID_EXTRA, courseId);
            intent.putExtra(LESSON_ID_EXTRA, lessonId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_pocket_sun_photo);

        findViewById(PocketResources.Id.img_head_back).setOnClickListener(this);
        TextView titleView = (TextView) findViewById(PocketResources.Id.txt_head_title);
        titleView.setText(PocketResources.StringRes.str_p_i_also_show);
        addImageView = (ImageView) findViewById(PocketResources.Id.img_add);
        deleteImageView = (ImageView) findViewById(PocketResources.Id.img_delete);
        deleteImageView.setOnClickListener(this);
        findViewById(PocketResources.Id.ll_exam).setOnClickListener(this);
        findViewById(PocketResources.Id.ll_select_teacher).setOnClickListener(this);
        findViewById(PocketResources.Id.ll_feeling).setOnClickListener(this);
        addTeacherPrompt = (TextView) findViewById(PocketResources.Id.txt_add_teacher_prompt);
        examText = (TextView) findViewById(PocketResources.Id.txt_exam);
        feelingText = (TextView) findViewById(PocketResources.Id.txt_feeling);
        // The feeling text starts at the larger px28 size, the same style onMessage restores when
        // the feeling is cleared.
        feelingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(PocketResources.DimenRes.px28));
        feelingText.setOnClickListener(this);
        teacherRecyclerView = (RecyclerView) findViewById(PocketResources.Id.rec_add_teacher);
        // The teacher list stays hidden until a non-empty list arrives under message 20009.
        teacherRecyclerView.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        teacherRecyclerView.setLayoutManager(linearLayoutManager);
        teacherAdapter = new AddTeacherAdapter(this);
        teacherRecyclerView.setAdapter(teacherAdapter);
        finishText = (TextView) findViewById(PocketResources.Id.txt_finish);

        addImageView.setOnClickListener(this);
        finishText.setOnClickListener(this);
        addImageView.setImageResource(ADD_ICON);
        // Default photo location; a gallery pick later replaces imagePath with the picked file's
        // path.
        imagePath = AppContext.getInstance().getPhotoDir() + "sun_photo.png";
        deleteImageView.setVisibility(View.GONE);
        // Opens the photo picker as soon as the screen is built, so a new screen goes straight to
        // choosing a photo.
        showLoadingDialog();
        clickThrottle = new ClickThrottle();
    }

    @Override
    public void onClick(View view) {
        int resourceId = view.getId();
        if (resourceId == PocketResources.Id.img_head_back) { // 后退按钮

            onBackPressed();
        } else if (resourceId == PocketResources.Id.img_add) { // 添加图片按钮

            // The add image doubles as a preview: once a photo is set it opens the full-size
            // viewer on imagePath instead of the picker.
            if (hasPhoto) { // 当前已经包含图片 显示大图

                PhotoViewActivity.start(this, imagePath, false);
            } else { // 当前不包含图片 显示添加图片对话框

                showLoadingDialog();
            }
        } else if (resourceId == PocketResources.Id.ll_exam) { // 奖励按钮

            showAchievementTypeDialog();
        } else if (resourceId == PocketResources.Id.ll_select_teacher) { // 选择老师

            // Passes the current teacher list along; the returned choice is applied when message
            // 20009 arrives.
            PocketSelectTeacherActivity.start(this, teacherAdapter.getTeachers());
        } else if (resourceId == PocketResources.Id.ll_feeling || resourceId == PocketResources.Id.txt_feeling) { // 感悟文字

            // The current feeling text is passed for editing; the edited text is applied in
            // onMessage under 20010.
            PocketFeelingActivity.start(this, feelingText.getText().toString());
        } else if (resourceId == PocketResources.Id.txt_finish) { // 完成按钮

            submitPhoto();
        } else if(resourceId == PocketResources.Id.img_delete) { // 删除按钮

            // 删除确认框
            showDeleteDialog();
        }
    }

    /**
     * The dialog and its listener are built on first use and reused. Confirming only resets the UI
     * and hasPhoto; imagePath is kept, and the finish button stays disabled until a new photo
     * arrives.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new DeleteSureBottomDialog(this);
            deleteDialog.setDeleteSureBottomDialogListener(new DeleteSureBottomDialog.DeleteSureBottomDialogListener() {
                @Override
                public void onSureDelete() {
                    finishText.setEnabled(false);
                    hasPhoto = false;
                    deleteImageView.setVisibility(View.GONE);
                    addImageView.setImageResource(ADD_ICON);
                }
            });
        }
        deleteDialog.show();
    }

    /**
     * 显示添加图片对话框
     */
    private void showLoadingDialog() {
        // Lazily created and reused; tapping outside closes it without changing hasPhoto.
        if (loadingDialog == null) {
            loadingDialog = new HeadPortraitDialog(this, imagePath);
            loadingDialog.setSplitVisible(true);
            loadingDialog.setCanceledOnTouchOutside(true);
        }
        loadingDialog.show();
    }

    /**
     * 显示类型选择窗口
     */
    private void showAchievementTypeDialog() {
        if (achievementTypeDialog == null) {
            achievementTypeDialog = new AchievementTypeDialog(this);
            achievementTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 根据选中的内容 显示
                    String selectText = achievementTypeDialog.getSelectTxt();

                    // Runs on every dismissal: a non-empty selection is copied to examText,
                    // otherwise the select-type prompt text is shown. submitPhoto later reads
                    // examText as the award type.
                    if (!TextUtils.isEmpty(selectText)) {
                        examText.setText(achievementTypeDialog.getSelectTxt());

                    } else {
                        examText.setText(PocketResources.StringRes.str_p_select_type);
                    }
                }
            });
        }

        achievementTypeDialog.show();
    }

    /**
     * Creates the helper on the first submit and registers this activity as its callback, so
     * onRequestSuccess and onRequestFailure receive its results.
     */
    private void initSubmitHelper() {
        if (submitHelper == null) {
            submitHelper = new PhotoSubmitHelper(this);
            submitHelper.setRequestCallback(this);
        }
    }

    /**
     * 上传照片
     */
    private void submitPhoto() {

        // The throttle comes first, and record() runs before the photo and type checks, so a tap
        // rejected for missing data still restarts the interval.
        if (!clickThrottle.isIntervalPassed(CLICK_INTERVAL)) {

            return;
        }
        clickThrottle.record();
        if (!hasPhoto) {

            ToastUtils.showToast(this, PocketResources.StringRes.str_p_has_not_to_add_pic);
            return;
        }

        // Read on the UI thread before the task starts and handed to submit as is.
        List studentInfos = teacherAdapter.getTeachers();

        final String type = examText.getText().toString();
        // The award type is whatever examText shows; an empty label or the prompt blocks submission.
        if (TextUtils.isEmpty(type) || type.equals(getString(PocketResources.StringRes.str_p_select_type))) {
            ToastUtils.showToast(this, PocketResources.StringRes.str_p_has_not_select_award_type);
            return;
        }
        // 进行压缩
        uploadCancelled = false;
        initSubmitHelper();
        // The loading view cannot be cancelled, so it stays until a callback stops it;
        // onBackPressed also skips its confirm prompt while it shows.
        setLocalLoadingCancelable(false);
        showLocalLoading(getString(PocketResources.StringRes.str_p_upload_data));
        // Compression and submit run on the background executor; uploadCancelled is checked before
        // compressing and again before submitting.
        BackgroundTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                if (uploadCancelled) {
                    return;
                }

                File imageFile = new File(imagePath);// 压缩图片
                // The file at imagePath is the source and compress level 3 is passed to
                // ImageCompressor.
                File compressedFile = ImageCompressor.with(PocketSunPhotoActivity.this).load(imageFile).setCompressLevel(3).compress();

                // 图片有问题
                if (!FileUtils2.isValidFile(compressedFile)) {
                    // A missing or invalid compressed file is reported through the same failure
                    // callback with error code 0, which stops the loading view on the UI thread.
                    onRequestFailure(submitHelper,0,getString(PocketResources.StringRes.str_sun_photo_submit_failure));
                    return;
                }
                // Null and empty feeling text pass through unchanged; otherwise whitespace is
                // trimmed, so a feeling of "   " is sent as an empty string.
                String feeling = (feelingText.getText() == null) ? null : feelingText.getText().toString();
                if (!TextUtils.isEmpty(feeling)) {
                    feeling = feeling.trim();
                }

                if (uploadCancelled) {
                    return;
                }
                // Locking on the class object serializes submit calls from every instance of this
                // activity.
                synchronized (PocketSunPhotoActivity.class) {
                    submitHelper.submit(type, feeling, studentInfos, compressedFile, getIntent().getStringExtra(COURSE_ID_EXTRA),
                            getIntent().getStringExtra(LESSON_ID_EXTRA));
                }
            }
        });
        // 统计上传自己超越
        StatisticsUtils.onSunPhotoUpload();

    }

    @Override
    public void onBackPressed() {
        // Leaves directly while uploading or when there is no photo; otherwise asks before
        // discarding. The second callback is empty, so declining just closes the prompt.
        if (isLocalLoading() || !hasPhoto) {
            super.onBackPressed();
        } else { // 需要提示

            MessageBox.showConfirm(this, getString(PocketResources.StringRes.str_p_check_sure_abandon), new MessageBox.Callback2() {
                @Override
                public void commandHandler() {
                    PocketSunPhotoActivity.this.finish();
                }
            }, new MessageBox.Callback2() {
                @Override
                public void commandHandler() {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are handled; a cancelled camera or gallery leaves the current
        // photo state unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 2001: // 拍照
                    try {

                        // Request 2001 reads the image back from imagePath; an OutOfMemoryError
                        // shows a toast and leaves hasPhoto as it was.
                        imagePath = AppContext.getInstance().getPhotoDir() + "sun_photo.png";
                        Bitmap bitmap = BitmapUtils.decodeFile(this, imagePath);
                        addImageView.setImageBitmap(bitmap);
                        deleteImageView.setVisibility(View.VISIBLE);
                        hasPhoto = true;
                        finishText.setEnabled(true);
                    } catch (OutOfMemoryError e) {
                        ToastUtils.showToast(this, PocketResources.StringRes.str_add_pic_failure);
                    }
                    break;

                case 2000: // 从相册选择
                    Uri imgUri = null;
                    // The gallery result must carry a URI; without one nothing changes.
                    if (data != null && (imgUri = data.getData()) != null) {
                        try {

                            final Bitmap bitmap = BitmapUtils.decodeUri(this, imgUri);
                            // imagePath is replaced only after decoding succeeds, so the later
                            // upload reads the picked file. Any exception or OutOfMemoryError
                            // keeps the previous state.
                            imagePath = BitmapUtils.getImagePath(this, imgUri);

                            addImageView.setImageBitmap(bitmap);
                            deleteImageView.setVisibility(View.VISIBLE);
                            hasPhoto = true;
                            finishText.setEnabled(true);
                        } catch (Exception | OutOfMemoryError e) {
                            ToastUtils.showToast(this, PocketResources.StringRes.str_add_pic_failure);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 通知超级学霸页刷新
     */
    private void gotoSuperScholar() {
        // Posts message 20012 to PocketSuperScholarActivity, whose onMessage starts a list
        // refresh.
        Message message = Message.obtain();
        message.what = 20012;
        AppContext.getInstance().getMessageDispatcher().sendMessage(PocketSuperScholarActivity.class, message);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because this callback can be called from the background
                // task. Clearing hasPhoto first makes onBackPressed finish without the abandon
                // prompt, after PocketMySuperScholarActivity has been started.
                if (!uploadCancelled) {
                    stopLocalLoading();
                    // 清空所有数据
                    submitHelper.clearData();
                    finishText.setEnabled(true);
                    hasPhoto = false;
                    PocketMySuperScholarActivity.start(PocketSunPhotoActivity.this);
                    onBackPressed();
                }
            }

        });

    }

    @Override
    public void onRequestFailure(HttpRequest request, int errorCode, String errorReason) {
        // Same UI-thread hop as success, but the photo and form stay in place and the finish
        // button is re-enabled for another attempt.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!uploadCancelled) {
                    stopLocalLoading();
                    // 清空所有数据
                    submitHelper.clearData();
                    finishText.setEnabled(true);
                }
            }
        });

    }

    @Override
    public boolean onMessage(Message msg) {
        // A null message returns false; every other message, handled or not, still goes to the
        // base class at the end.
        if (null == msg) {
            return false;
        }
        switch (msg.what) {
            case 20009: // 选择老师

                // The list in msg.obj replaces the adapter contents; an empty result hides the
                // list and shows the add-teacher prompt again.
                List students = (List) msg.obj;
                teacherAdapter.setLectures(students);
                teacherAdapter.notifyDataSetChanged();

                if (teacherAdapter.isEmpty()) {
                    teacherRecyclerView.setVisibility(View.GONE);
                    addTeacherPrompt.setVisibility(View.VISIBLE);
                } else {
                    teacherRecyclerView.setVisibility(View.VISIBLE);
                    addTeacherPrompt.setVisibility(View.GONE);

                }

                break;
            case 20010: // 输入感言
                // 更改feelingText样式
                String text = msg.obj.toString();
                // Non-empty text switches to the smaller px24 size aligned left; empty text
                // restores the px28 right-aligned style set in onCreate.
                if (!TextUtils.isEmpty(text)) {
                    feelingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(PocketResources.DimenRes.px24));
                    feelingText.setText(text);
                    feelingText.setGravity(Gravity.LEFT);
                } else {
                    feelingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(PocketResources.DimenRes.px28));
                    feelingText.setText("");
                    feelingText.setGravity(Gravity.RIGHT);
                }
                break;


            case 20011:
                // Resets the photo flag and the add icon; deleteImageView and finishText keep
                // their current state.
                hasPhoto = false;
                addImageView.setImageResource(ADD_ICON);
                break;
            default:
                break;
        }
        return super.onMessage(msg);
    }

}
