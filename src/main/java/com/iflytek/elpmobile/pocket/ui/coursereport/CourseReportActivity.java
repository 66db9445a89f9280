/*
 * Shows the report screen for one course. The course id arrives as an Intent extra, the presenter
 * fetches the report, and the result goes to a RecyclerView adapter. The first load shows a
 * full-page loading state. Pull-to-refresh from the header and the retry action on the error page
 * send the same request again without that state. Both view callbacks end any running
 * pull-to-refresh animation.
 */
package com.iflytek.elpmobile.pocket.ui.coursereport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.mvp.BaseMvpLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseReport;

public class CourseReportActivity extends BaseMvpLoadingActivity implements DropdownFreshView.OnHeaderRefreshListener, CourseReportContract.CourseReportView {

    private DropdownFreshView refreshView;
    private RecyclerView    reportList;

    private CourseReportAdapter reportAdapter;

    private String courseId;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // The framework gets its presenter through buildPresenter, so the concrete presenter type
        // is chosen in one public place.
        return buildPresenter();
    }

    public static void start(Context context, String courseId) {
        // A null context is ignored and no screen is started. A null courseId is still put in the
        // extra and is read back as null.
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("courseId", courseId);
            intent.setClass(context, CourseReportActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_pocket_course_report);
        Intent intent = getIntent();
        if (intent != null) {
            // courseId must be read before initViews, because the adapter is built with it and
            // keeps it for the course report link.
            courseId = intent.getStringExtra("courseId");
        }
        initViews();
        loadData();
    }

    @NonNull
    public CourseReportContract.CourseReportPresenter buildPresenter() {
        return new CourseReportPresenterImpl();
    }

    private void initViews() {
        findViewById(PocketResources.Id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(PocketResources.Id.txt_head_title)).setText(
                getResources().getString(PocketResources.StringRes.str_pocket_course_report));

        refreshView = (DropdownFreshView) findViewById(PocketResources.Id.drop_down_fresh_view);
        // Only a drag from the head triggers a refresh, which reaches onHeaderRefresh through the
        // listener set below.
        refreshView.setDropMode(DropdownFreshView.DropMode.HEAD);
        refreshView.setOnHeaderRefreshListener(this);

        reportList = (RecyclerView) findViewById(PocketResources.Id.rv_report);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        reportList.setLayoutManager(llm);
        reportAdapter = new CourseReportAdapter(courseId);
        reportList.setAdapter(reportAdapter);
    }

    private void loadData() {
        // The page loader is shown only here, on the first load; later requests from refresh or
        // retry skip it.
        showPageLoading();
        requestReport();
    }

    /**
     * First load, pull-to-refresh and retry all share this request. The presenter is cast because
     * the base getter returns the generic type, and it answers through showReport or
     * showLoadError.
     */
    private void requestReport() {
        ((CourseReportContract.CourseReportPresenter) getPresenter()).loadReport(this, courseId);
    }

    @Override
    public void showReport(CourseReport report) {
        stopPageLoading();
        hideRefreshing();
        // A null report is passed on as well; the adapter ignores it, so any rows already shown
        // stay in place.
        if (reportAdapter != null) {
            reportAdapter.setReport(report);
        }
    }

    @Override
    public void showLoadError() {
        showNetworkErrorWithRefresh();
        hideRefreshing();
    }

    private void hideRefreshing() {
        // finishRefresh runs only while a pull is in progress, so callbacks from the first load or
        // a retry leave the refresh view untouched.
        if (refreshView != null && refreshView.isRefreshing()) {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView dropdownFreshView) {
        requestReport();
    }

    @Override
    public void onTryRefreshAgain() {
        // Retry from the network error page sends the request again, but unlike loadData it does
        // not show the page loader.
        requestReport();
    }
}
