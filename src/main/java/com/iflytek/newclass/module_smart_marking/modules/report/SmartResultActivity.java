/*
 * Shows the marking result just returned for a submission and lets the student redo it or finish.
 * The report arrives as a Serializable extra. initData archives it in LockReportStore under its
 * stuHwId, replacing any earlier one, so SmartReportActivity can show it before the teacher
 * publishes. From here the student either reopens SmartModifyActivity with the same ids and the
 * report's text, or posts a refresh event; both paths close this screen.
 */
package com.iflytek.newclass.module_smart_marking.modules.report;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_base.net.upload.event.WorkRefreshEvent;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.SmartModifyActivity;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.vo.StuHwReportResponse;
import com.iflytek.newclass.module_smart_marking.report.LockReportStore;
import com.iflytek.newclass.module_smart_marking.views.SmartDisplayLineView;

import org.greenrobot.eventbus.EventBus;

/**
 * 作文批改结果：得分及逐行批改；可修改后重新批改
 */
public class SmartResultActivity extends BaseMvpActivity {

    private static final String KEY_RESULT = "EXTRA_RESULT";
    private static final String KEY_OTHER_INFO = "EXTRA_OTHER_INFO";
    private static final String KEY_HW_ID = "EXTRA_HW_ID";
    private static final String KEY_CLASS_ID = "EXTRA_CLASS_ID";
    private static final String KEY_IMG_URL = "EXTRA_IMG_URL";
    private static final String KEY_HW_STATE_CODE = "EXTRA_HW_STATE_CODE";
    private static final String KEY_END_TIME = "EXTRA_END_TIME";
    private static final String KEY_IS_ALLOW_MAKEUP = "EXTRA_IS_ALLOW_MAKEUP";

    private StuHwReportResponse.ResultBean result;
    private String otherInfo;
    private String hwId;
    private String stuHwId;
    private String classId;
    private String imgUrl;
    private boolean allowMakeup;

    public static void start(Context context, StuHwReportResponse.ResultBean result, String otherInfo, String hwId,
                             String classId, String imgUrl, int hwStateCode, long endTime, boolean allowMakeup) {
        Intent intent = new Intent(context, SmartResultActivity.class);
        // ResultBean and its nested line models must remain Serializable for this extra to be
        // written.
        intent.putExtra(KEY_RESULT, result);
        intent.putExtra(KEY_OTHER_INFO, otherInfo);
        intent.putExtra(KEY_HW_ID, hwId);
        intent.putExtra(KEY_CLASS_ID, classId);
        intent.putExtra(KEY_IMG_URL, imgUrl);
        intent.putExtra(KEY_HW_STATE_CODE, hwStateCode);
        intent.putExtra(KEY_END_TIME, endTime);
        intent.putExtra(KEY_IS_ALLOW_MAKEUP, allowMakeup);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return AppResources.layout.smart_activity_result;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        result = (StuHwReportResponse.ResultBean) intent.getSerializableExtra(KEY_RESULT);
        otherInfo = intent.getStringExtra(KEY_OTHER_INFO);
        hwId = intent.getStringExtra(KEY_HW_ID);
        classId = intent.getStringExtra(KEY_CLASS_ID);
        imgUrl = intent.getStringExtra(KEY_IMG_URL);
        allowMakeup = intent.getBooleanExtra(KEY_IS_ALLOW_MAKEUP, false);
        // A missing result leaves stuHwId null, and nothing is archived.
        if (result != null) {
            stuHwId = result.stuHwId;
            // Runs each time the screen is created with a result, replacing the stored report for
            // that stuHwId.
            LockReportStore.save(stuHwId, result);
        }
    }

    @Override
    public void initView() {
        TextView scoreView = $(AppResources.id.tv_score);
        LinearLayout lineContainer = $(AppResources.id.ll_lines);
        // Without a result the screen keeps its layout defaults and shows no lines.
        if (result == null) {
            return;
        }
        scoreView.setText(formatScore(result.stuScore));
        if (result.reportDetails != null) {
            // Builds one line view per detail, passing its index, as SmartReportActivity does.
            for (int i = 0; i < result.reportDetails.size(); i++) {
                SmartDisplayLineView lineView = new SmartDisplayLineView(this);
                lineView.bindResult(i, result.reportDetails.get(i));
                lineContainer.addView(lineView);
            }
        }
    }

    @Override
    public void initEvent() {
        $(AppResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        $(AppResources.id.tv_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result sends an empty text; classId, imgUrl, hwId, stuHwId, otherInfo and
                // allowMakeup are passed through unchanged.
                SmartModifyActivity.startRecorrect(SmartResultActivity.this, classId, imgUrl,
                        result == null ? "" : result.content, hwId, stuHwId, otherInfo, allowMakeup);
                // Finishing here leaves SmartModifyActivity in place of this screen rather than
                // stacked above it.
                finish();
            }
        });
        $(AppResources.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifies WorkRefreshEvent subscribers on the default EventBus, then closes the
                // screen.
                EventBus.getDefault().post(new WorkRefreshEvent(1, 0));
                finish();
            }
        });
    }

    private static String formatScore(double score) {
        // Same rule as in SmartReportActivity: 90.0 shows as '90', and 90.5 as '90.5'.
        return score % 1 == 0 ? String.valueOf((int) score) : String.valueOf(score);
    }
}
