/*
 * Shows a captured photo, uploads it for text recognition, and plays a scanning-line animation
 * while waiting for the result. initView starts ImagePresenter.uploadImage, and onUploadStarted
 * starts the animation once. onImageRecognized passes the recognized text to
 * TextUploadPresenter.requestTextContent, and onTextContentLoaded opens SmartModifyActivity with
 * the returned text. Upload failures, empty results and text requests still failing after 30 s
 * show a one-button dialog that ends the screen with RESULT_RETAKE. Like SmartModifyActivity, it
 * keeps the per-user, per-homework elapsed-seconds counter in SharedPreferences across resume and
 * pause.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.view.TextContentView;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.view.RequestView;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.presenter.ImagePresenter;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.presenter.TextUploadPresenter;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.TextContentModel;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.RequestTextOrReportResponse;
import com.iflytek.newclass.module_smart_marking.views.SmartHomeworkTimeView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.io.File;

/**
 * 上传页面
 */
public class SmartUploadActivity extends BaseMvpActivity implements TextContentView, RequestView {

    private static final String KEY_PATH = "path";
    private static final String KEY_STU_HW_ID = "stuHwId";
    private static final String KEY_HW_ID = "hw_id";
    /**
     * SharedPreferences key under which initData stores the photo path.
     */
    private static final String KEY_LOCAL_PATH = "local_path";
    private static final String KEY_CLASS_ID = "class_id";
    private static final String KEY_HW_STATE_CODE = "hw_state_code";
    private static final String KEY_END_TIME = "end_time";
    private static final String KEY_IS_ALLOW_MAKEUP = "is_allow_make_up";
    private ImageView scanDownView;
    private ImageView scanUpView;
    private ObjectAnimator upAnimator;
    private ObjectAnimator downAnimator;
    /**
     * Result code set on every give-up path and on cancel, so the launching activity can tell that
     * a new photo is needed.
     */
    private static final int RESULT_RETAKE = 10000;
    private TextUploadPresenter textPresenter;
    private ImagePresenter imagePresenter;
    private String stuHwId, hwId, classId, localPath;
    private int hwState;
    private long endTime;
    private boolean allowMakeup;

    /**
     * Text from onImageRecognized, kept so delayed retries can resend it; it is later passed to
     * SmartModifyActivity in its imgUrl parameter.
     */
    private String recognizedText;
    /**
     * Set in onImageRecognized, so the 30 s retry window in onTextRequestError is measured from
     * recognition, not from the upload.
     */
    private long requestStartTime;
    private static final int TIMEOUT_MS = 30 * 1000;// 30s
    private SmartHomeworkTimeView timeView;

    /**
     * Started for result so RESULT_RETAKE reaches the caller; localPath must name a readable image
     * file, because initView displays and uploads it at once.
     */
    public static void start(Activity activity, String hwId,
                             String stuHwId,
                             String classId,
                             int hwState,
                             long endTime,
                             String localPath,
                             boolean allowMakeup,
                             int requestCode) {
        Intent intent = new Intent(activity, SmartUploadActivity.class);
        intent.putExtra(KEY_HW_ID, hwId);
        intent.putExtra(KEY_STU_HW_ID, stuHwId);
        intent.putExtra(KEY_CLASS_ID, classId);
        intent.putExtra(KEY_HW_STATE_CODE, hwState);
        intent.putExtra(KEY_END_TIME, endTime);
        intent.putExtra(KEY_PATH, localPath);
        intent.putExtra(KEY_IS_ALLOW_MAKEUP, allowMakeup);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onUploadStarted() {
        // animationPending keeps a second onUploadStarted from creating and starting another pair
        // of animators.
        if (animationPending) {
            animationPending = false;
            startScanAnimation(scanDownView, scanUpView);
        }
    }

    @Override
    public void onImageRecognized(RequestTextOrReportResponse result, String text) {
        // Created lazily on the first recognition; the cancel button sets it back to null to stop
        // pending retries, and a later recognition would create a new one.
        if (textPresenter == null) {
            textPresenter = new TextUploadPresenter(this);
        }
        requestStartTime = System.currentTimeMillis();
        recognizedText = text;
        // Only the recognized text is used; the response object is ignored.
        textPresenter.requestTextContent(0, text, stuHwId, 0);
    }

    @Override
    public void onUploadError(ApiException e) {
        // Upload failures are not retried: the animation stops and the user can only acknowledge
        // the dialog and go back to retake the photo.
        stopScanAnimation();
        //上传图片失败，提示
        CommonDialog dialog = DialogHelper.newInstanceOneKey("温馨提示", "服务器正忙，请重新拍照吧~", "好的");
        dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {
            }

            @Override
            public void onRightClicked() {
                // Only the right button ends the screen, and the result code tells the caller to
                // return to capture.
                setResult(RESULT_RETAKE);
                finish();
            }
        });
        DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "smart_upload");
    }

    @Override
    public void onStatusIdle() {

    }

    @Override
    public void onTextContentLoaded(TextContentModel model) {
        stopScanAnimation();
        // A null model or null text counts as nothing detected; an empty but non-null string still
        // goes on to SmartModifyActivity, where the submit button then starts disabled.
        if (model == null||model.getText() == null) {
            CommonDialog dialog = DialogHelper.newInstanceOneKey("温馨提示", "未能检测到作文内容\n    请重新拍照吧~", "好的");
            dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {

                }

                @Override
                public void onRightClicked() {
                    setResult(RESULT_RETAKE);
                    finish();
                }
            });
            DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "message_activity");
        } else {
            // Every occurrence of ifly_fil is removed before the text reaches the edit page, and
            // recognizedText fills the imgUrl parameter. Finishing without setResult replaces this
            // screen with the edit page, and the caller receives RESULT_CANCELED.
            SmartModifyActivity.startTextCorrect(this, model.getText().replaceAll("ifly_fil", ""), classId, recognizedText, hwId, stuHwId, hwState, endTime, allowMakeup);
            finish();
        }
    }

    @Override
    public void onTextRequestError(ApiException e) {
        // Same retry rule as SmartModifyActivity: an error 10 s after recognition schedules a
        // retry at about 13 s, while one after 30 s stops the animation and asks for a retake.
        if ((System.currentTimeMillis() - requestStartTime) > TIMEOUT_MS) {
            stopScanAnimation();
            CommonDialog dialog = DialogHelper.newInstanceOneKey("温馨提示", "未能检测到作文内容\n    请重新拍照吧~", "好的");
            dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {

                }

                @Override
                public void onRightClicked() {
                    setResult(RESULT_RETAKE);
                    finish();
                }
            });
            DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "message_activity");
        } else {
            scanDownView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // textPresenter is null once the cancel button has been pressed, so retries
                    // stop after the user leaves.
                    if (textPresenter != null) {
                        textPresenter.requestTextContent(0, recognizedText, stuHwId, 0);
                    }
                }
            }, 3 * 1000L);
        }
    }

    //    =====================================init↓========================================
    @Override
    public int layoutId() {
        return AppResources.layout.smart_activity_upload;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        hwId = intent.getStringExtra(KEY_HW_ID);
        stuHwId = intent.getStringExtra(KEY_STU_HW_ID);
        classId = intent.getStringExtra(KEY_CLASS_ID);
        hwState = intent.getIntExtra(KEY_HW_STATE_CODE, 0);
        endTime = intent.getLongExtra(KEY_END_TIME, 0);
        localPath = intent.getStringExtra(KEY_PATH);
        allowMakeup = intent.getBooleanExtra(KEY_IS_ALLOW_MAKEUP, false);
        // Stores the photo path under local_path in SharedPreferences; nothing in this class reads
        // it back.
        SharedPreferencesHelper.putString( this, KEY_LOCAL_PATH, localPath);
    }

    @Override
    public void initView() {
        timeView = new SmartHomeworkTimeView(this);

        ImageView imageView = (ImageView) $(AppResources.id.iv_img);
        // Loads the photo straight from the file path, so localPath must be non-null here.
        imageView.setImageURI(Uri.fromFile(new File(localPath)));
        scanDownView = (ImageView) $(AppResources.id.iv_scanning_down);
        scanUpView = (ImageView) $(AppResources.id.iv_scanning_up);
        $(AppResources.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_RETAKE);
                textPresenter = null;
                finish();
            }
        });
        // The upload starts as soon as the view is built, before onResume, and its callbacks drive
        // everything else on this screen.
        if (imagePresenter == null) {
            imagePresenter = new ImagePresenter(this);
        }
        imagePresenter.uploadImage(0, localPath, stuHwId, 0);
    }

    /**
     * 开始上传动画
     */
    private void startScanAnimation(View down, View up) {
        //屏幕可视区域的高宽计算
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // If the window manager or display is unavailable, point stays 0 by 0 and the computed
        // distance becomes negative.
        Display display = null;
        if (wm != null) {
            display = wm.getDefaultDisplay();
        }
        Point point = new Point();
        if (display != null) {
            display.getSize(point);
        }
        //扫描线的高宽计算
        down.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        up.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        // Measuring with UNSPECIFIED specs gives the lines their natural size even before layout
        // has run, so getMeasuredHeight can be used here.
        int downHeight = down.getMeasuredHeight();
        int upHeight = up.getMeasuredHeight();
        // The scan area is the screen height minus this dimension. With a 1920 px screen and a
        // value of 300 px, distance is 1620, so a 40 px down line travels from -40 to 1600 and
        // back, each leg taking 3 s.
        int titleHeight = getResources().getDimensionPixelSize(AppResources.Dimen.
                dimen_220);
        // 扫描线可扫描区域的高度
        int distance = point.y - titleHeight;
        //创建一个向下运动的动画对象
        downAnimator = ObjectAnimator.ofFloat(down, "translationY", 0- downHeight, distance - downHeight/2);
        downAnimator.setDuration(3000);
        // With infinite reversing repeat the animation never ends on its own; only cancel in
        // stopScanAnimation stops it.
        downAnimator.setRepeatCount(ValueAnimator.INFINITE);
        downAnimator.setRepeatMode(ValueAnimator.REVERSE);
        downAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The line stays hidden until the animation actually begins.
                down.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Alternates the rotation between 0 and 180 degrees at each reversal (0 becomes
                // 180, then 180 becomes 0), and the zero-duration animate applies it at once.
                downRotation = Math.abs(downRotation - 180);
                down.animate().setDuration(0).rotation(downRotation);
            }
        });
        downAnimator.start();

        //创建一个向上运动的动画对象，不启动
        upAnimator = ObjectAnimator.ofFloat(up, "translationY", distance-upHeight, 0-upHeight);
        // Mirrors the downward animator, moving from distance - upHeight to -upHeight with the
        // same 3 s legs and the 180-degree flip on each repeat.
        upAnimator.setDuration(3000);
        upAnimator.setRepeatCount(ValueAnimator.INFINITE);
        upAnimator.setRepeatMode(ValueAnimator.REVERSE);
        upAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                up.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                upRotation = Math.abs(upRotation - 180);
                up.animate().setDuration(0).rotation(upRotation);
            }
        });
    }

    /**
     * 停止扫描动画
     */
    public void stopScanAnimation() {
        // The null and running checks let this run even when onUploadStarted never came, as on an
        // early upload error; both lines are hidden either way.
        if (upAnimator != null && upAnimator.isRunning()) {
            upAnimator.cancel();
        }
        if (downAnimator != null && downAnimator.isRunning()) {
            downAnimator.cancel();
        }
        scanDownView.setVisibility(View.GONE);
        scanUpView.setVisibility(View.GONE);
    }

    //    =====================================init↑========================================
    private int downRotation= 0;
    private int upRotation = 0;
    /**
     * Starts true so that only the first onUploadStarted launches the animation.
     */
    private boolean animationPending = true;

    @Override
    protected void onResume() {
        super.onResume();
        // The down line is made visible on every resume, whether or not the animation has started.
        scanDownView.setVisibility(View.VISIBLE);
        // Uses the same user id plus hwId key as SmartModifyActivity, so elapsed seconds continue
        // from the stored value and each tick overwrites it.
        int time = SharedPreferencesHelper.getInt( this, UserManager.INSTANCE.getUserId() + hwId, 0);
        timeView.start(time, 1, new SmartHomeworkTimeView.OnTickListener() {
            @Override
            public void onTick(int second) {
                SharedPreferencesHelper.putInt( SmartUploadActivity.this, UserManager.INSTANCE.getUserId() + hwId, second);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the final count and cancels the timer while the screen is paused.
        if (timeView != null) {
            SharedPreferencesHelper.putInt( SmartUploadActivity.this, UserManager.INSTANCE.getUserId() + hwId, timeView.getElapsedSeconds());
            timeView.cancel();
        }
    }
}
