/*
 * Shows a paged list of courses for one user id, with recommended courses placed first on page 1.
 * start opens the screen only when the id is non-empty. onCreate builds the list, the adapter and
 * a TaCoursesRequest, hands the id to the request and starts a refresh. Pull-to-refresh and
 * load-more both ask the request for a page. Its success callback parses the JSON into one
 * combined list and binds it through ToastUtils, while a failure ends the load with no data;
 * message 3004 forwards a string action to the adapter.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.helper.TaCoursesRequest;
import com.iflytek.elpmobile.pocket.manager.DropdownFreshManager;
import com.iflytek.elpmobile.pocket.ui.adapter.SpecialCourseAdapter2;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SuperScholarHisCourse;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PocketHisCourseListActivity extends BaseActivity implements
        DropdownFreshManager.PullRefreshListener, HttpRequest.RequestCallback {

    /**
     * Extra key for the user id; onCreate reads it and passes it to the request as its ta id.
     */
    private static final String extraIdKey = "id";

    private DropdownFreshManager listManager;
    private SpecialCourseAdapter2 courseAdapter;
    private TaCoursesRequest courseHelper;

    private List<SpecialCourseInfo> recommends;

    public static final void start(Context context, String id) {
        // A null context or empty id opens nothing and records no statistics event; the event is
        // logged only after startActivity.
        if (context != null && !TextUtils.isEmpty(id)) {
            Intent intent = new Intent();
            intent.setClass(context, PocketHisCourseListActivity.class);
            intent.putExtra(extraIdKey, id);
            context.startActivity(intent);
            StatisticsUtils.onHisCourseListStart();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_pocket_his_course_list);
        findViewById(PocketResources.Id.img_head_back)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        TextView titleView = (TextView) findViewById(PocketResources.Id.txt_head_title);
        titleView.setText(PocketResources.StringRes.str_p_his_course);

        listManager = new DropdownFreshManager(this);
        listManager.setPullRefreshListener(this);

        ListView courseLV = listManager.getListView();
        Drawable listDivider = getResources().getDrawable(PocketResources.DrawableRes2.pocket_special_course_list_divider);
        courseLV.setDivider(listDivider);
        courseLV.setDividerHeight(OSUtils.dpToPx(20));

        // One-pixel, full-width header coloured as a split line; with header dividers enabled, the
        // list's 20-pixel scaled divider also appears below it, before the first course.
        View headV = new View(this);
        ListView.LayoutParams lp = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 1);
        headV.setLayoutParams(lp);
        headV.setBackgroundResource(PocketResources.Color2.pocket_split_view_line_color);
        courseLV.addHeaderView(headV);
        courseLV.setHeaderDividersEnabled(true);

        // The adapter gets its item layout and the his-course-list flag before the manager takes
        // it, so every bound page uses that setup.
        courseAdapter = new SpecialCourseAdapter2(true);
        courseAdapter.setContext(this, PocketResources.Layout.item_pocket_special_course);
        courseAdapter.setSuperScholarHisCourseList(true);
        listManager.setAdapter(courseAdapter);

        courseHelper = new TaCoursesRequest(this);
        courseHelper.setRequestCallback(this);

        // The id and the callback are both given to the request before startRefresh, so the first
        // page request already carries the id and its response comes back here.
        String taId = getIntent().getStringExtra(extraIdKey);
        courseHelper.setTaId(taId);
        listManager.startRefresh();
    }

    /**
     * Refresh and load-more share one path: requestPage receives the manager's state in both
     * cases.
     */
    @Override
    public void onRefresh(int state) {
        courseHelper.requestPage(state);
    }

    @Override
    public void onLoadMore(int state) {
        courseHelper.requestPage(state);
    }

    private void handleResponse(String response) {
        // Starts empty; it is set to null when the response cannot be parsed, so the finally block
        // takes the load-error path.
        List<SpecialCourseInfo> courseInfos = new ArrayList<SpecialCourseInfo>();
        try {
            SuperScholarHisCourse hisCourse = new Gson().fromJson(response, SuperScholarHisCourse.class);
            if (hisCourse == null) {
                courseInfos = null;
                return;
            }
            // recommends is only replaced on page 1, so later pages keep the first page's
            // recommendations. Example: page 1 with 2 recommends and 10 courses binds 12 items
            // with a count of 2; page 2 with 10 courses binds 10 items, still with a count of 2.
            if(listManager.getPageNo() == 1) {
                // 推荐课程只有在第一页时发放
                this.recommends = hisCourse.getRecommends();
                if(!ListUtils.isEmpty(hisCourse.getRecommends())) {
                    for(SpecialCourseInfo courseInfo : hisCourse.getRecommends()) {
                        // Each recommendation is marked before being prepended, so the adapter can
                        // tell it apart from a regular course.
                        courseInfo.setSuperScholarRecommend(true);
                    }
                    courseInfos.addAll(hisCourse.getRecommends());
                }

            }
            if(hisCourse.getCoursePager() != null && !ListUtils.isEmpty(hisCourse.getCoursePager().getList())) {
                courseInfos.addAll(hisCourse.getCoursePager().getList());
            }
        } catch (JsonSyntaxException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            courseInfos = null;
        } finally {
            if(courseInfos == null) {
                ToastUtils.showLoadError(this);
                listManager.finishLoading(false, 0);
            }else {
                // Binding receives the merged list, the adapter, the manager and the size of the
                // stored recommendations, which is zero when none were sent.
                ToastUtils.bindPageData(this, courseInfos, recommends == null ? 0 : recommends.size(), courseAdapter, listManager);
            }
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) {
        handleResponse(response);
    }

    @Override
    public void onRequestFailure(HttpRequest request, int errorCode,
                                 String strMsg) {
        // Any error code ends the load as unsuccessful with zero new items; no message is shown
        // here.
        listManager.finishLoading(false, 0);
    }

    @Override
    public boolean onMessage(Message msg) {
        // A null message is reported as unhandled without reaching the base class.
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            // Case 3004 carries a String action in obj for the adapter; after it, the message
            // still goes to the base class.
            case 3004:
                if (courseAdapter != null) {
                    String action = (String) msg.obj;
                    courseAdapter.notifyClickItemView(action);
                }
                break;
        }
        return super.onMessage(msg);
    }

}
