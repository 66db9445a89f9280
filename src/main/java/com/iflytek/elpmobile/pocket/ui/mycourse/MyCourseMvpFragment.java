/*
 * Shows the user's courses in a paged list, with an optional header and an empty-state panel.
 * Loading runs as a chain. When the view is created, the presenter fetches report information; on
 * success the fragment stores the report fields and requests the course list. The list result
 * builds or refreshes the adapter, passing it those stored report fields. Pull-to-refresh requests
 * only the list again and reuses the last report fields, while load-more appends done courses page
 * by page. A failed report request, or a failed list request while the full-page loader is up,
 * shows a network error whose retry restarts the whole chain.
 */
package com.iflytek.elpmobile.pocket.ui.mycourse;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.adapter.MyCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseMvpLoadingFragment;
import com.iflytek.elpmobile.pocket.ui.model.DoneCourse;
import com.iflytek.elpmobile.pocket.ui.model.MyCourseList;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.CourseListPageType;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.PageView;

import java.util.List;

public class MyCourseMvpFragment extends BaseMvpLoadingFragment implements MyCourseMvpContract.MyCourseMvpView {

    private PageView pageView;
    private CourseListPageType pageType;

    private RecyclerView recyclerView;
    private MyCourseAdapter adapter;

    private LinearLayout emptyLayout;
    private TextView emptyText;

    /**
     * Filled by the report callback and handed to the adapter on every list result; until the
     * first report success they keep their defaults.
     */
    private String reportUrl;
    private String reportTitle;
    private long reportTime;
    private boolean reportNew = false;

    private static final String KEY_SHOW_HEAD = "show_head";
    /**
     * Set in setArguments from the arguments bundle, so it already holds its value when
     * onViewCreated calls initViews.
     */
    private boolean showHead = false;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The flag travels in the arguments bundle rather than a field, so it reaches showHead through
     * the setArguments override below.
     */
    public static MyCourseMvpFragment newInstance(boolean showHead) {
        MyCourseMvpFragment fragment = new MyCourseMvpFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_HEAD, showHead);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            showHead = args.getBoolean(KEY_SHOW_HEAD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent view; the returned view becomes the fragment's root.
        return inflater.inflate(PocketResources.Layout.fragment_pocket_my_course_list, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before the first request starts, because its callbacks use
        // pageView, emptyLayout and recyclerView.
        initViews();
        ((MyCourseMvpContract.MyCourseMvpPresenter) getPresenter()).loadReportInformation(mContext);
    }

    private void initViews() {
        // With showHead set, the header is shown with its back and right buttons hidden and its
        // title set; otherwise the header keeps the visibility from the layout.
        if (showHead) {
            findViewById(PocketResources.Id.my_course_head).setVisibility(View.VISIBLE);
            findViewById(PocketResources.Id.img_head_right_img).setVisibility(View.GONE);
            findViewById(PocketResources.Id.img_head_back).setVisibility(View.GONE);
            ((TextView) findViewById(PocketResources.Id.txt_head_title)).
                    setText(PocketResources.StringRes.str_pocket_app_my_course_head);
        }
        emptyLayout = (LinearLayout) findViewById(PocketResources.Id.view_my_course_empty);
        emptyLayout.setVisibility(View.GONE);
        emptyText = (TextView) findViewById(PocketResources.Id.txt_empty);
        String str = getResources().getString(PocketResources.StringRes.empty_course);
        emptyText.setText(str);
        pageView = (PageView) findViewById(PocketResources.Id.plv);
        pageType = new CourseListPageType();
        pageView.setPageType(pageType);
        // Refresh skips the report request and reuses the stored report fields; load-more passes
        // the PageView's page index and size straight to the done-course request.
        pageView.setPageLoadingListener(new PageView.PageLoadingListener() {
            @Override
            public void onRefresh(int pageIndex, int pageSize) {
                ((MyCourseMvpContract.MyCourseMvpPresenter) getPresenter()).loadCourseList(mContext);
            }

            @Override
            public void onLoadMore(int pageIndex, int pageSize) {
                ((MyCourseMvpContract.MyCourseMvpPresenter) getPresenter())
                        .loadAlreadyCourses(mContext, pageIndex, pageSize);
            }
        });
        recyclerView = pageView.getRecyclerView();
    }

    @Override
    public void requestCourseReportInformationSuccess(String linkUrl, String showTitle, boolean isNew, long time) {
        reportUrl = linkUrl;
        reportTitle = showTitle;
        reportNew = isNew;
        reportTime = time;
        ((MyCourseMvpContract.MyCourseMvpPresenter) getPresenter()).loadCourseList(mContext);
    }

    @Override
    public void requestCourseReportInformationFailure() {
        showNetworkErrorWithRefresh();
    }

    @Override
    public void requestCourseListNewSuccess(MyCourseList list) {

        int number = 0;
        if (null != list && !ListUtils.isEmpty(list.getDoneCourses())) {
            number = list.getDoneCourses().size();
        }
        if (pageView != null) {
            pageView.onRefreshSuccess(number);
        }

        // The empty panel is shown when the list is null or when its done, today and doing lists
        // are all empty.
        if (list != null && (!ListUtils.isEmpty(list.getDoneCourses()) || !ListUtils.isEmpty(list.getTodayCourses()) || !ListUtils.isEmpty(list.getDoingCourses()))) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        // The adapter is created once, on the first list result; later results swap their data
        // into it and redraw the whole list.
        if (adapter == null) {
            adapter = new MyCourseAdapter(mContext, list, reportTitle, reportUrl, reportTime, reportNew);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.refreshCourses(list, reportTitle, reportUrl, reportTime, reportNew);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestCourseListNewFailure() {
        if (pageView != null) {
            pageView.onRefreshFailed();
        }
        // While the full-page loader is still up (on the first load or after a retry), the failure
        // becomes a network error page; during pull-to-refresh only the PageView is told.
        if (isPageLoading()) {
            showNetworkErrorWithRefresh();
        }
    }

    @Override
    public void requestAlreadyCourseSuccess(List<DoneCourse> list) {
        // When ListUtils reports the page empty, nothing is appended, a no-more toast is shown and
        // size 0 is reported to the PageView.
        int size = 0;
        if (!ListUtils.isEmpty(list)) {
            adapter.appendDoneCourses(list);
            size = list.size();
        } else {
            ToastUtils.showNoMoreCourse(mContext);
        }

        if (pageView != null) {
            pageView.onLoadMoreSuccess(size);
        }

    }

    @Override
    public void requestAlreadyCourseFailure() {
        if (pageView != null) {
            pageView.onLoadMoreFailed();
        }
    }

    public MyCourseMvpContract.MyCourseMvpPresenter newPresenter() {
        return new MyCourseMvpPresenterImpl();
    }

    /**
     * A retry from the error page starts again from the report request, which shows the full-page
     * loader again.
     */
    @Override
    public void onTryRefreshAgain() {
        ((MyCourseMvpContract.MyCourseMvpPresenter) getPresenter()).loadReportInformation(mContext);
    }
}
