/*
 * Hosts a study-plan detail screen whose content is a vertical container of module views, all fed
 * the same StudyPlanInfo built from the launch intent. Loading always goes through loadData. It
 * hands the info to every DataReceiver child, prepares every RefreshableView child and passes weak
 * references to them to the shared RefreshManager. The manager reports back through
 * onItemRefreshed, onRefreshFailed and onRefreshSucceeded, and whichever loading indicator is
 * showing (full-screen prompt, dialog or pull-down header) decides how those callbacks end the
 * load. Messages arriving in onMessage can reload, push data into the modules or set the title.
 */
package com.iflytek.elpmobile.paper.ui.individualization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanInfo;
import com.iflytek.elpmobile.paper.widget.DataReceiver;
import com.iflytek.elpmobile.paper.widget.refreshable.RefreshManager;
import com.iflytek.elpmobile.paper.widget.refreshable.RefreshableView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 学情计划详情页
 */

public class StudyPlanDetailActivity extends BaseActivity implements
        DropdownFreshView.OnHeaderRefreshListener,
        ExceptionalSituationPromptView.OnPromptClickListener,
        HeadView.OnHeadViewClickListener, RefreshManager.RefreshListener, LoadingDialog.OnLoadingDismissListener {

    private static final String TAG = "StudyPlanDetailActivity";
    private static final String SUBJECT_CODE_KEY = "key_subject_code";
    private static final String SUBJECT_NAME_KEY = "key_subject_name";
    private static final String EXAM_ID_KEY = "key_exam_id";
    private static final String PAPER_ID_KEY = "key_paper_id";

    private StudyPlanInfo studyPlanInfo;

    private HeadView headView;
    private ExceptionalSituationPromptView promptView;
    private LinearLayout promptContentView;
    private DropdownFreshView refreshView;

    /**
     * Launches the screen only when subject code, exam id and paper id are all non-empty;
     * otherwise it returns silently and nothing starts. The subject name may be null or empty.
     */
    public static void start(Context context, String subjectCode, String subjectName, String examId, String paperId) {
        if (TextUtils.isEmpty(subjectCode) || TextUtils.isEmpty(examId) || TextUtils.isEmpty(paperId)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, StudyPlanDetailActivity.class);
        intent.putExtra(SUBJECT_CODE_KEY, subjectCode);
        intent.putExtra(SUBJECT_NAME_KEY, subjectName);
        intent.putExtra(EXAM_ID_KEY, examId);
        intent.putExtra(PAPER_ID_KEY, paperId);
        context.startActivity(intent);
    }

    /**
     * Same checks as start, but no subject name extra is put, so onCreate reads null for the name.
     */
    public static void startWithoutSubjectName(Context context, String subjectCode, String examId, String paperId) {
        if (TextUtils.isEmpty(subjectCode) || TextUtils.isEmpty(examId) || TextUtils.isEmpty(paperId)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, StudyPlanDetailActivity.class);
        intent.putExtra(SUBJECT_CODE_KEY, subjectCode);
        intent.putExtra(EXAM_ID_KEY, examId);
        intent.putExtra(PAPER_ID_KEY, paperId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.Layout.activity_study_plan_detail);

        // Created once per activity and reused by every later loadData call, so the modules
        // receive the same instance on each reload.
        studyPlanInfo = new StudyPlanInfo();
        Intent intent = getIntent();
        studyPlanInfo.setSubjectCode(intent.getStringExtra(SUBJECT_CODE_KEY));
        studyPlanInfo.setSubjectName(intent.getStringExtra(SUBJECT_NAME_KEY));
        studyPlanInfo.setExamId(intent.getStringExtra(EXAM_ID_KEY));
        studyPlanInfo.setPaperId(intent.getStringExtra(PAPER_ID_KEY));

        // Must run before loadData, which reads promptContentView, refreshView and promptView.
        initViews();
        mLoadingDialog.setOnLoadingDismissListener(this);

        loadData(false, false);
    }

    private void loadData(boolean fromDropDownFresh, boolean showLoadingDialog) {
        ArrayList<WeakReference<RefreshableView>> refreshables = null;
        // Only RefreshableView children are added, and they are held weakly, so the manager does
        // not keep the views alive.
        refreshables = new ArrayList<WeakReference<RefreshableView>>(promptContentView.getChildCount());

        for (int i = 0; i < promptContentView.getChildCount(); ++i) {
            View containerChild = promptContentView.getChildAt(i);

            // A child may be both a DataReceiver and a RefreshableView; it gets the info before
            // prepareRefresh is called on it.
            if (containerChild instanceof DataReceiver) {
                ((DataReceiver) containerChild).setStudyPlanInfo(studyPlanInfo);
            }

            if (containerChild instanceof RefreshableView) {
                ((RefreshableView) containerChild).prepareRefresh();
                refreshables.add(new WeakReference<RefreshableView>((RefreshableView) containerChild));
            }
        }

        // A pull-down refresh already shows its header indicator, so no extra loading UI appears.
        // Otherwise either the dialog or the full-screen loading prompt, with the content hidden,
        // marks the load, and the callbacks later check which one is showing.
        if (!fromDropDownFresh) {
            if (showLoadingDialog) {
                mLoadingDialog.showLoading(getString(AppResources.Strings.loading_vip_status), true);
            } else {
                refreshView.setVisibility(View.GONE);
                promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                promptView.show();
            }
        }

        // Registers this activity as the listener; onDestroy removes it from the singleton
        // manager.
        RefreshManager.getInstance().startRefresh(refreshables, this);
    }

    private void initViews() {
        headView = (HeadView) findViewById(AppResources.Id.head_view);
        promptView = (ExceptionalSituationPromptView) findViewById(AppResources.Id.prompt_view);
        promptContentView = (LinearLayout) findViewById(AppResources.Id.prompt_content_view);
        refreshView = (DropdownFreshView) findViewById(AppResources.Id.refresh_view);

        headView.setOnHeadViewClickListener(this);
        promptView.setOnPromptClickListener(this);
        promptView.setPromptEnabled(true);

        refreshView.setDropMode(DropdownFreshView.DropMode.HEAD);
        refreshView.setOnHeaderRefreshListener(this);
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            case 34:
                // reload with the loading dialog
                loadData(false, true);
                break;
            case 48:
            case 4000:
                // forward the data to the child modules
                dispatchToChildren(message.obj);
                break;
            case 56:
                // text for the head view
                if (message.obj instanceof String) {
                    headView.setTitle(message.obj.toString());
                }
                break;
            default:
                break;
        }

        // Every message, handled or not, is still passed to the base class.
        return super.onMessage(message);
    }

    private void dispatchToChildren(Object obj) {
        for (int i = 0; i < promptContentView.getChildCount(); ++i) {
            View containerChild = promptContentView.getChildAt(i);

            if (containerChild instanceof DataReceiver) {
                ((DataReceiver) containerChild).onDataReceived(obj);
            }
        }
    }

    /**
     * failed hides the content and shows the failure prompt, whose click reaches promptClick and
     * reloads. Success shows the content and hides the prompt.
     */
    private void showLoadState(boolean failed) {
        if (failed) {
            refreshView.setVisibility(View.GONE);
            promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
            promptView.show();
        } else {
            refreshView.setVisibility(View.VISIBLE);
            promptView.hide();
        }
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View view, View rightView) {

    }

    @Override
    public void promptClick() {
        // A retry from the failure prompt uses the full-screen loading state again.
        loadData(false, false);
    }

    /**
     * status 1: the module refreshed successfully, 0: the module failed to refresh.
     * Returns true when the failure was reported with a toast.
     */
    @Override
    public boolean onItemRefreshed(RefreshableView view, int totalCount, int finishedCount, int status) {
        // Each successful module ends the whole loading state through onRefreshSucceeded, so the
        // content appears as soon as the first module succeeds.
        if (status == 1) {
            onRefreshSucceeded();
            // In the student-only app type the module keyed pocket_special_course stays hidden
            // even after success; every other module becomes visible.
            if (AppConstants.appType == AppType.STUDENT_ONLY && "pocket_special_course".equals(view.getModuleName())) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

            return false;
        } else if (status == 0) {
            // During dialog loading, a failure dismisses the dialog and shows one toast, and the
            // true result reports that. During full-screen loading the failed module is hidden
            // instead. During a pull-down refresh nothing changes for it.
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                CustomToast.show(this, "信息获取失败，请下拉刷新后重试", 3000);
                return true;
            } else if (promptView.isShowing()) {
                view.setVisibility(View.GONE);
            }
        }

        return false;
    }

    @Override
    public void onRefreshFailed() {
        // The active indicator decides the outcome. The full-screen prompt turns into the failure
        // prompt, the dialog is dismissed with a toast, and the pull-down header is finished.
        if (promptView.isShowing()) {
            showLoadState(true);
        } else if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            CustomToast.show(this, "信息获取失败，请重试", 3000);
        } else if (refreshView.isRefreshing()) {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onRefreshSucceeded() {
        // Each step acts only on an indicator that is still showing, so the repeated calls made
        // once per successful module have no further effect.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        if (promptView.isShowing()) {
            showLoadState(false);
        }

        if (refreshView.isRefreshing()) {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so the manager no longer calls back into this activity.
        RefreshManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDismiss(int resultCode) {
        // Only result code 2 closes the screen; every other code is ignored.
        if (resultCode == 2) {
            finish();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        Logger.info(TAG, "finalize");
        super.finalize();
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // A pull-down refresh keeps the current content visible and relies on the header
        // indicator.
        loadData(true, false);
    }
}
