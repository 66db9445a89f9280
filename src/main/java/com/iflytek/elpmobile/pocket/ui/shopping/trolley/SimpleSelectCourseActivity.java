/*
 * Shows the courses of one cart campaign, identified by the act_id extra, in a single
 * TrolleySubjectFragment that is filtered by grade. onCreateActivity adds the fragment before
 * calling requestGrades, which this class overrides to fetch the campaign through CourseApi.
 * parseGrades fills in the description, the tag and the fragment's courses, and builds the grade
 * index. onGradeSelected then filters the fragment by the chosen grade code. Cart events with
 * request code 200 show loading and a result toast, and added or removed courses reach the
 * fragment through MessageDispatcher.
 */
package com.iflytek.elpmobile.pocket.ui.shopping.trolley;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.manager.CartManager;
import com.iflytek.elpmobile.pocket.manager.MessageDispatcher;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.BaseGradeSelectActivity;
import com.iflytek.elpmobile.pocket.ui.fragment.TrolleySubjectFragment;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyActivityInfo;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.Set;

/**
 * 添加到购物车运营活动中心
 */
public class SimpleSelectCourseActivity extends BaseGradeSelectActivity implements View.OnClickListener, CartManager.TrolleyObserver {

    /**
     * Keys for the intent extras that start writes.
     */
    public static final String EXTRA_ACT_ID = "act_id";
    public static final String EXTRA_ACT_NAME = "act_name";

    private String actId;
    private TrolleyActivityInfo activityInfo;

    TrolleySubjectFragment subjectFragment;

    public static final void start(Context context, String actId, String actName) {
        if (null != context) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_ACT_ID, actId);
            intent.putExtra(EXTRA_ACT_NAME, actName);
            intent.setClass(context, SimpleSelectCourseActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(PocketResources.Layout.activity_pocket_simple_select_course_layout);
        // actId is the campaign id used both for the fragment and for the campaign request.
        actId = getIntent().getStringExtra(EXTRA_ACT_ID);
        CartManager.getInstance().registerObserver(this);
        gradeUrl = "http://www.learning-site.example/apppocket/shopping/user/select";
        initViews();
        findViewById(PocketResources.Id.img_head_back).setOnClickListener(this);
        TextView actNameText = (TextView) findViewById(PocketResources.Id.txt_head_title);
        actNameText.setText(PocketResources.StringRes.str_p_select_course);
        findViewById(PocketResources.Id.txt_go_to_trolley).setOnClickListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        subjectFragment = TrolleySubjectFragment.newActInstance(actId, 0);
        transaction.replace(PocketResources.Id.fl_content, subjectFragment);
        // commitAllowingStateLoss adds the fragment without throwing if state has already been
        // saved. The fragment must exist before parseGrades calls setCourses on it.
        transaction.commitAllowingStateLoss();
        StatisticsUtils.logSimpleSelectCourseShow();
        // The page loader stays visible until the request succeeds. A failure swaps it for the
        // network error view with a refresh option.
        showPageLoading();
        requestGrades();
    }

    @Override
    protected void requestGrades() {
        // Overrides the base grade request, so the grades come from the campaign response rather
        // than a separate call.
        CourseApi.requestTrolleyActivity(this, actId, new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String body) {
                stopPageLoading();
                // This path always passes fromCache as false.
                parseGrades(body, false);
            }

            @Override
            public void onRequestFailure(HttpRequest request, int code, String desc) {
                showNetworkErrorWithRefresh();
            }
        });
    }

    @Override
    protected void parseGrades(String body, boolean fromCache) {
        try {
            // Any exception while parsing or binding is caught. The finally block closes the
            // screen with a data-error toast only when no object was parsed, so a response that
            // was only partly bound keeps the screen open.
            activityInfo = new Gson().fromJson(body, TrolleyActivityInfo.class);
            ((TextView) findViewById(PocketResources.Id.txt_des)).setText(activityInfo.getCurrentDesc());
            TextView actTag = (TextView) findViewById(PocketResources.Id.txt_act_tag);
            // An empty or missing campaign tag falls back to the default tag string.
            if (TextUtils.isEmpty(activityInfo.getCurrentActivityTag())) {
                actTag.setText(getString(PocketResources.StringRes.str_p_continuation_course));
            } else {
                actTag.setText(activityInfo.getCurrentActivityTag());
            }
            subjectFragment.setCourses(activityInfo.getCourseDTOs());
            // Courses reach the fragment before the grade index is built, so a later grade
            // selection has data to filter.
            buildCourseIndex(activityInfo.getCourseGrades(), fromCache);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } finally {
            if (null == activityInfo) {
                ToastUtils.showDataError(this);
                finish();
            }
        }
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    protected void onGradeSelected(int gradeIndex) {
        // Only the grade code is passed on. The fragment filters its own course list and does not
        // reload it.
        String gradeCode = getGradeCode();
        // 通知刷新
        subjectFragment.filterByGrade(gradeCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (PocketResources.Id.img_head_back == id) {
            onBackPressed();
        } else if (PocketResources.Id.txt_go_to_trolley == id) {
            // Closes this screen before opening the cart, so pressing back on the cart does not
            // return here.
            finish();
            SelectCourseOrderActivity.start(this);
            StatisticsUtils.logGoToTrolleyClick();
        }
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {
        CartManager.getInstance().unregisterObserver(this);
    }

    @Override
    public boolean onMessage(Message msg) {

        boolean succeed = true;

        if (null == msg) {
            succeed = false;
        } else {

            // Code 3004 goes to TrolleySubjectFragment. Code 20017 reloads the fragment, but only
            // once campaign data has been parsed.
            switch (msg.what) {
                case 3004:
                    MessageDispatcher.getInstance().sendMessage(TrolleySubjectFragment.class, msg);
                    break;
                case 20017:
                    if (null != activityInfo) {
                        subjectFragment.reload();
                    }
                    break;
            }
        }
        return succeed;
    }

    @Override
    public void onFragmentMessage(int msgTag, Object... params) {

    }

    @Override
    public void onOperationTrolleyStart(String mode, int requestCode) {
        // Only request code 200 shows local loading. onOperationTrolleyFinish stops it for the
        // same code.
        if (200 == requestCode) {
            showLocalLoading(mode);
        }
    }

    @Override
    public void onNeedRefresh(Activity activity, int requestCode) {

    }

    @Override
    public void onAddToTrolley(Set<SpecialCourseInfo> addedCourses) {
        Message msg = new Message();
        // Code 20014 sends the set of added courses to TrolleySubjectFragment.
        msg.what = 20014;
        msg.obj = addedCourses;
        MessageDispatcher.getInstance().sendMessage(TrolleySubjectFragment.class, msg);
    }

    @Override
    public void onRemoveFromTrolley(Set<SpecialCourseInfo> deletedCourses) {
        Message msg = new Message();
        // Code 20016 sends the set of removed courses, so the fragment can update their state.
        msg.what = 20016;
        msg.obj = deletedCourses;
        MessageDispatcher.getInstance().sendMessage(TrolleySubjectFragment.class, msg);
    }

    @Override
    public void onBuyFromTrolley(Set<SpecialCourseInfo> boughtCourses) {

    }

    @Override
    public void onOperationTrolleyFinish(boolean isSucceed, String message, int requestCode) {
        if (200 == requestCode) {
            stopLocalLoading();
            // Code 200 shows a fixed success toast on success, and the server's message on
            // failure.
            if (isSucceed) {
                ToastUtils.showToast(this, PocketResources.StringRes.str_p_toast_add_to_trolley_success);
            } else {
                ToastUtils.showToast(this, message);
            }
        }
    }
}
