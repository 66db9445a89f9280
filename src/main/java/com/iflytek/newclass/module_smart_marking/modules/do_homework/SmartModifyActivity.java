/*
 * Lets a student review and edit recognized essay text, then submits it for marking and forwards
 * the report to SmartResultActivity. The two launch paths, auto correct and re-correct, fill the
 * same extras. initData reads them, initView sets the button, hint and initial enabled state by
 * type, and initEvent wires the submit, back and text-change handling. A submit click goes through
 * ImagePresenter.submitContent, whose onUploadStarted and onImageRecognized callbacks hand off to
 * TextModifyPresenter.requestReport, which ends in onReportResult or onRequestFailed; failures
 * retry every 3 s until 30 s have passed since the click. onResume and onPause keep a per-user,
 * per-homework elapsed-seconds counter in SharedPreferences.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.view.RequestView;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.view.ReportView;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.presenter.ImagePresenter;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.presenter.TextModifyPresenter;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.util.TextFormatter;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.RequestTextOrReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.vo.StuHwReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.report.SmartResultActivity;
import com.iflytek.newclass.module_smart_marking.views.SmartHomeworkTimeView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改页面
 */
public class SmartModifyActivity extends BaseMvpActivity implements RequestView, ReportView {

    /**
     * Upper bound on how long failed report requests keep being retried, measured from
     * requestStartTime, which is set on the submit click.
     */
    private static final int TIMEOUT_MS = 30 * 1000;// 30s
    private static final String KEY_HW_STATE_CODE = "EXTRA_HW_STATE_CODE";
    private static final String KEY_END_TIME = "EXTRA_END_TIME";
    private static final String KEY_IS_ALLOW_MAKEUP = "EXTRA_IS_ALLOW_MAKEUP";
    public static final String KEY_TYPE = "EXTRA_TYPE";
    public static final String KEY_CONTENT = "EXTRA_CONTENT";
    public static final String KEY_STU_HW_ID = "EXTRA_STU_HW_ID";
    public static final String KEY_HW_ID = "EXTRA_HW_ID";
    public static final String KEY_OTHER_INFO = "EXTRA_OTHER_INFO";
    public static final String KEY_CLASS_ID = "EXTRA_CLASS_ID";
    /**
     * When launched from SmartUploadActivity, this carries the text string that screen received in
     * onImageRecognized; here it is only passed on, to submitContent and SmartResultActivity.
     */
    public static final String KEY_IMG_URL = "EXTRA_IMG_URL";
    /**
     * Values of the KEY_TYPE extra; initView and handleExit branch on them, and any other value
     * matches neither branch in either method.
     */
    public static final int TYPE_AUTO_CORRECT = 1;
    public static final int TYPE_RE_CORRECT = 2;
    private EditText contentEdit;
    private TextView hintView;
    private View resultView;
    private TextView submitButton;
    private TextModifyPresenter textPresenter;
    private ImagePresenter imagePresenter;
    private int type;
    private String content;
    private String stuHwId;
    private String hwId;
    private String otherInfo;
    private String classId;
    private String imgUrl;
    /**
     * Set on each submit click; onRequestFailed compares the current time against it to decide
     * between retrying and giving up.
     */
    private long requestStartTime;
    private int hwStateCode;
    private long endTime;
    private boolean allowMakeup;
    /**
     * Built lazily by handleExit on the first back press that needs confirmation and reused on
     * later ones.
     */
    private CommonDialog exitDialog;
    /**
     * Created in initView and drives the elapsed-time counter that onResume and onPause persist.
     */
    private SmartHomeworkTimeView timeView;

    /**
     * Launches auto-correct mode; unlike startRecorrect, it passes the homework state code and end
     * time, which are later forwarded to SmartResultActivity, but no otherInfo.
     */
    public static void startTextCorrect(Context context, String content, String classId, String imgUrl, String hwId, String stuHwId,
                                        int hwStateCode, long endTime, boolean allowMakeup) {
        Intent intent = new Intent(context, SmartModifyActivity.class);
        intent.putExtra(KEY_TYPE, TYPE_AUTO_CORRECT);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_HW_ID, hwId);
        intent.putExtra(KEY_STU_HW_ID, stuHwId);
        intent.putExtra(KEY_CLASS_ID, classId);
        intent.putExtra(KEY_IMG_URL, imgUrl);
        intent.putExtra(KEY_HW_STATE_CODE, hwStateCode);
        intent.putExtra(KEY_END_TIME, endTime);
        intent.putExtra(KEY_IS_ALLOW_MAKEUP, allowMakeup);
        context.startActivity(intent);
    }

    /**
     * Launches re-correct mode; hwStateCode and endTime are not sent, so initData reads them as 0
     * and SmartResultActivity receives those zeros.
     */
    public static void startRecorrect(Context context,
                                      String classId,
                                      String imgUrl,
                                      String content,
                                      String hwId,
                                      String stuHwId,
                                      String otherInfo,
                                      boolean allowMakeup) {
        Intent intent = new Intent(context, SmartModifyActivity.class);
        intent.putExtra(KEY_TYPE, TYPE_RE_CORRECT);
        intent.putExtra(KEY_CLASS_ID, classId);
        intent.putExtra(KEY_IMG_URL, imgUrl);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_HW_ID, hwId);
        intent.putExtra(KEY_OTHER_INFO, otherInfo);
        intent.putExtra(KEY_STU_HW_ID, stuHwId);
        intent.putExtra(KEY_IS_ALLOW_MAKEUP, allowMakeup);
        context.startActivity(intent);
    }

    @Override
    public void onSubmitStart() {

    }

    /**
     * Final step of a successful submit: closes the progress shown in onUploadStarted, opens the
     * result screen with this activity's launch values, and finishes so back does not return to
     * the edit page.
     */
    @Override
    public void onReportResult(StuHwReportResponse result) {
        hideProgress();
        SmartResultActivity.start(this, result.result, otherInfo, hwId, classId, imgUrl, hwStateCode, endTime, allowMakeup);
        finish();
    }

    @Override
    public void onRequestFailed(String content) {
        // Retry window: a failure 12 s after the click schedules another request at about 15 s,
        // while a failure 31 s after the click stops with a toast. Each retry re-reads the edited
        // text.
        if ((System.currentTimeMillis() - requestStartTime) > TIMEOUT_MS) {
            hideProgress();
            ToastHelper.showCommonToast(this, "批改失败，请稍后重试！");
        } else {
            // hintView serves only as the handler that posts the delayed retry on the main thread.
            hintView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // handleExit nulls textPresenter, so a retry that fires after the user tried
                    // to leave sends nothing.
                    if (textPresenter != null) {
                        textPresenter.requestReport(1, stuHwId, hwId, contentEdit.getText().toString(), 0);
                    }
                }
            }, 3 * 1000L);
        }
    }

    /**
     * The progress stays up through recognition and any retries until onReportResult, a final
     * failure or an upload error hides it.
     */
    @Override
    public void onUploadStarted() {
        showProgress(false, "正在批改中...");
    }

    @Override
    public void onImageRecognized(RequestTextOrReportResponse response, String content) {
        // The response and the recognized content are ignored; the report is requested for
        // whatever text the edit box holds now. The null check skips the request once handleExit
        // has run.
        if (textPresenter != null) {
            textPresenter.requestReport(1, stuHwId, hwId, contentEdit.getText().toString(), 0);
        }
    }

    @Override
    public void onUploadError(ApiException e) {
        hideProgress();
        ToastHelper.showCommonToast(this, "服务器正忙，请稍后重试！");
    }

//===================================init↓===========================================
    @Override
    public int layoutId() {
        return AppResources.layout.smart_activity_modify;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing type falls back to auto-correct.
        type = intent.getIntExtra(KEY_TYPE, TYPE_AUTO_CORRECT);
        content = intent.getStringExtra(KEY_CONTENT);
        stuHwId = intent.getStringExtra(KEY_STU_HW_ID);
        hwId = intent.getStringExtra(KEY_HW_ID);
        otherInfo = intent.getStringExtra(KEY_OTHER_INFO);
        imgUrl = intent.getStringExtra(KEY_IMG_URL);
        classId = intent.getStringExtra(KEY_CLASS_ID);
        // These are absent in the re-correct launch path, so both default to 0 there.
        hwStateCode = intent.getIntExtra(KEY_HW_STATE_CODE, 0);
        endTime = intent.getLongExtra(KEY_END_TIME, 0L);
        allowMakeup = intent.getBooleanExtra(KEY_IS_ALLOW_MAKEUP, false);
        // Both presenters report back to this activity through the RequestView and ReportView
        // callbacks.
        textPresenter = new TextModifyPresenter(this);
        imagePresenter = new ImagePresenter(this);
    }

    @Override
    public void initView() {
        timeView = new SmartHomeworkTimeView(this);
        contentEdit = (EditText) $(AppResources.id.et_content);
        submitButton = (TextView) $(AppResources.id.tv_submit);
        // The button starts disabled; the checks below enable it only for auto-correct with
        // non-empty text.
        submitButton.setEnabled(false);
        hintView = (TextView) $(AppResources.id.tv_hint);
        resultView = $(AppResources.id.tv_result);
        if (type == TYPE_AUTO_CORRECT) {
            submitButton.setText(AppResources.string.smart_auto_correct);
        } else if (type == TYPE_RE_CORRECT) {
            submitButton.setText(AppResources.string.smart_re_correct);
            resultView.setVisibility(View.GONE);
            hintView.setText(AppResources.string.smart_re_hint);
            hintView.setGravity(Gravity.LEFT);
        }
        // The formatted text is inserted before the input filter is installed, so this initial
        // text is not checked by that filter.
        contentEdit.setText(TextFormatter.format(content), TextView.BufferType.EDITABLE);
        setEditTextInhibitInputSpecialChar(contentEdit);
        if (type == TYPE_AUTO_CORRECT) {
            submitButton.setEnabled(true);
        }
        // Runs after the type check: empty content keeps the button disabled in either mode, which
        // also makes handleExit close without asking.
        if (StringUtils.isEmpty(contentEdit.getText().toString())) {
            submitButton.setEnabled(false);
        }
        // One-time tip: the flag is cleared before the toast is shown, so the tip appears only on
        // the first visit, across all homework.
        if (SharedPreferencesHelper.getBoolean( this, "first_modify", true)) {
            SharedPreferencesHelper.putBoolean( this, "first_modify", false);
            ToastHelper.showCustomToast(hintView.getContext(), "点击文本可编辑", AppResources.Drawable2.smart_ic_finger);
        }
    }

    /**
     * 限制EditText只能输入字母、数字、空白和常用标点
     */
    private void setEditTextInhibitInputSpecialChar(EditText editText) {
        // Returning null accepts the inserted text unchanged, and returning an empty string drops
        // the whole insertion. Only the inserted source is checked, so pasting "ab#" rejects all
        // three characters. A deletion passes an empty source, which fails the + in the pattern,
        // but replacing it with an empty string still deletes as requested.
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String reg = "^[a-zA-Z0-9\\s,\\.\\?\\:\\;\\!\\@\\(\\)\\/\\%\\$\\'\\-\\_\"]+$";
                Pattern pattern = Pattern.compile(reg);
                Matcher matcher = pattern.matcher(source);
                return matcher.matches() ? null : "";
            }
        };
        // setFilters replaces any filters already on the view with this single one.
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * 更新提交按钮的可用状态
     */
    private void updateSubmitEnabled(String text) {
        // Called from the text watcher after every change; this enabled flag also decides whether
        // handleExit asks for confirmation before leaving.
        if (StringUtils.isEmpty(text)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    //===================================init↑===========================================
    @Override
    public void onBackPressed() {
        // Routes the system back key through the same confirmation logic as the toolbar back icon.
        handleExit(this);
    }

    //===================================event↓===========================================
    @Override
    public void initEvent() {
        super.initEvent();
        //提交批改
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start of the 30 s retry window used by onRequestFailed.
                requestStartTime = System.currentTimeMillis();
                if (textPresenter == null) {
                    textPresenter = new TextModifyPresenter(SmartModifyActivity.this);
                }
                // Begins the chain onUploadStarted, onImageRecognized, requestReport, which ends
                // in onReportResult or onRequestFailed.
                imagePresenter.submitContent(1, imgUrl, stuHwId, hwId,
                        contentEdit.getText().toString(), 0);
            }
        });
        $(AppResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExit(v.getContext());
            }
        });
        //文本变化监听
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitEnabled(s.toString());
            }
        });
    }

    private void handleExit(Context context) {
        // Nulled before any dialog appears, so later retries and recognition callbacks stop
        // sending report requests from this point until the next submit click.
        textPresenter = null;
        if (type == TYPE_AUTO_CORRECT) {
            // An enabled button means there is non-empty text to lose, so confirmation is asked;
            // otherwise the screen closes directly.
            if (submitButton.isEnabled()) {
                if (exitDialog == null) {
                    exitDialog = DialogHelper.newInstanceTwoKey("提示", "退出将丢失本次识别\n结果，确定退出吗？");
                    exitDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onLeftClicked() {
                        }

                        @Override
                        public void onRightClicked() {
                            finish();
                        }
                    });
                }
                // The same cached dialog is shown under the tag modify each time, and only its
                // right button finishes the activity.
                DialogFragmentHelper.showFragmentDialog(exitDialog, getSupportFragmentManager(), "modify");
            } else {
                finish();
            }
        } else if (type == TYPE_RE_CORRECT) {
            // Re-correct follows the same rule, with its own message.
            if (submitButton.isEnabled()) {
                if (exitDialog == null) {
                    exitDialog = DialogHelper.newInstanceTwoKey("提示", "退出将丢失本次修改\n结果，确定退出吗？");
                    exitDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onLeftClicked() {
                        }

                        @Override
                        public void onRightClicked() {
                            finish();
                        }
                    });
                }
                DialogFragmentHelper.showFragmentDialog(exitDialog, getSupportFragmentManager(), "modify");
            } else {
                finish();
            }
        }
    }

    //===================================event↑===========================================
    public @interface ModeType {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Elapsed seconds are stored under the user id concatenated with hwId, the same key
        // SmartUploadActivity uses, so the count carries over between the two screens. For
        // example, a stored 120 restarts the counter at 120, and each tick overwrites the value
        // with the second it reports.
        int time = SharedPreferencesHelper.getInt( this, UserManager.INSTANCE.getUserId() + hwId, 0);
        timeView.start(time, 1, new SmartHomeworkTimeView.OnTickListener() {
            @Override
            public void onTick(int second) {
                SharedPreferencesHelper.putInt( SmartModifyActivity.this, UserManager.INSTANCE.getUserId() + hwId, second);
            }
        });
    }

    @Override
    protected void onPause() {
        // Saves the latest count and cancels the timer, so it does not keep ticking while the
        // screen is paused.
        super.onPause();
        if (timeView != null) {
            SharedPreferencesHelper.putInt( SmartModifyActivity.this, UserManager.INSTANCE.getUserId() + hwId, timeView.getElapsedSeconds());
            timeView.cancel();
        }
    }
}
