/*
 * Course catalog screen that first fetches the grade filter for a course type and then pages the
 * courses for the chosen grade. onCreate wires the pull-refresh list manager, the adapter and a
 * CatalogRequest whose results come back to this activity's own callbacks, then calls
 * loadCategoryParam. A successful grade load picks the default grade, draws one tab per grade and
 * starts a refresh. Refresh and load-more both call requestPage, and the request parameters read
 * gradeList and selectedGradeIndex. categoryParamUrl, originType and the sort flags must be set
 * before onCreate, because the first request already uses them.
 */
package com.iflytek.elpmobile.pocket.ui.course.catalog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.base.BasePresenter2;
import com.iflytek.elpmobile.pocket.manager.AccountManager;
import com.iflytek.elpmobile.pocket.manager.DropdownFreshManager;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.SpecialCourseAdapter2;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.model.GradeInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseData;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.List;

/**
 * 课程目录：先取筛选条件（年级），再按所选年级分页显示该类课程。子类在onCreate前设置目录参数。
 */
public class CourseCatalogActivity extends BaseLoadingActivity implements View.OnClickListener,
        DropdownFreshManager.PullRefreshListener, HttpRequest.RequestCallback {

    /** 筛选条件的地址 */
    protected String categoryParamUrl;
    /** 按热门或最新排序 */
    protected boolean showHotOrNewCourse;
    /** 只显示热门课程 */
    protected boolean onlyShowHotCourse;
    /** 课程类型编码（densityType） */
    protected int originType;
    /**
     * Grades from the filter response; the entry at selectedGradeIndex is the grade that every
     * page request sends.
     */
    protected List<GradeInfo> gradeList;
    protected int selectedGradeIndex;

    private DropdownFreshManager listManager;
    private SpecialCourseAdapter2 adapter;
    private LinearLayout gradeContainer;
    private CatalogRequest catalogRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_pocket_course_catalog);
        findViewById(PocketResources.Id.img_head_back).setOnClickListener(this);
        ((TextView) findViewById(PocketResources.Id.txt_head_title)).setText(getIntent().getStringExtra("name"));
        gradeContainer = (LinearLayout) findViewById(PocketResources.Id.ll_grades);
        listManager = new DropdownFreshManager(this);
        listManager.setPullRefreshListener(this);
        adapter = new SpecialCourseAdapter2(true);
        adapter.setContext(this, PocketResources.Layout.item_pocket_special_course);
        listManager.setAdapter(adapter);
        // The activity itself is the callback, so onRequestSuccess and onRequestFailure below
        // handle course pages, while the grade request has its own anonymous callback.
        catalogRequest = new CatalogRequest(this);
        catalogRequest.setRequestCallback(this);
        loadCategoryParam();
    }

    private void loadCategoryParam() {
        showPageLoading();
        // While this request runs, the page-loading state covers the screen. A failure switches to
        // the network error view, whose retry reaches onTryRefreshAgain and sends this request
        // again.
        HttpRequest request = new HttpRequest(this, categoryParamUrl, false);
        request.setRequestCallback(new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String response) {
                stopPageLoading();
                try {
                    // If parsing throws, gradeList keeps its previous value. A null or empty
                    // result stops below with a data error toast and sends no course request.
                    gradeList = new Gson().fromJson(new JSONObject(response).optString("grades"),
                            new TypeToken<List<GradeInfo>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ListUtils.isEmpty(gradeList)) {
                    ToastUtils.showDataError(CourseCatalogActivity.this);
                    return;
                }
                // Order matters: the default index must be set before showGrades marks the
                // selected tab and before startRefresh leads to a page request that reads it.
                selectDefaultGrade();
                showGrades();
                listManager.startRefresh();
            }

            @Override
            public void onRequestFailure(HttpRequest request, int errorCode, String errorMessage) {
                showNetworkErrorWithRefresh();
            }
        });
        RequestParams params = new RequestParams();
        params.put("densityType", originType);
        request.sendRequest(params);
    }

    @Override
    public void onTryRefreshAgain() {
        loadCategoryParam();
    }

    /** 默认选中当前年级，没有时选第一个 */
    protected void selectDefaultGrade() {
        // Starts at 0 and takes the first grade whose code equals the account's grade code. For
        // example, codes [g1, g2, g3] with account code g2 select index 1, and a code that matches
        // nothing leaves 0.
        selectedGradeIndex = 0;
        String gradeCode = AccountManager.getInstance(this).getGradeCode();
        for (int i = 0; i < gradeList.size(); i++) {
            if (TextUtils.equals(gradeList.get(i).getCode(), gradeCode)) {
                selectedGradeIndex = i;
                return;
            }
        }
    }

    /**
     * Rebuilds every tab each time, so the selected state follows selectedGradeIndex. Each tab has
     * width 0 and weight 1, so the tabs share the row equally, and its tag holds its index for
     * onClick.
     */
    private void showGrades() {
        gradeContainer.removeAllViews();
        for (int i = 0; i < gradeList.size(); i++) {
            TextView grade = (TextView) getLayoutInflater().inflate(PocketResources.Layout.item_pocket_catalog_grade,
                    gradeContainer, false);
            grade.setText(gradeList.get(i).getName());
            grade.setTag(i);
            grade.setSelected(i == selectedGradeIndex);
            grade.setOnClickListener(this);
            gradeContainer.addView(grade, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == PocketResources.Id.img_head_back) {
            finish();
        } else if (v.getTag() instanceof Integer) {
            selectedGradeIndex = (Integer) v.getTag();
            showGrades();
            listManager.startRefresh();
        }
    }

    @Override
    public void onRefresh(int pageNo) {
        // Refresh and load-more send the same request; only the page number from the list manager
        // differs.
        catalogRequest.requestPage(pageNo);
    }

    @Override
    public void onLoadMore(int pageNo) {
        catalogRequest.requestPage(pageNo);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) {
        // Course pages from both refresh and load-more arrive here. A parse failure leaves data
        // null, shows a toast and reports an unsuccessful load to the list manager.
        SpecialCourseData data = null;
        try {
            data = new Gson().fromJson(response, SpecialCourseData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) {
            ToastUtils.showDataError(this);
            listManager.finishLoading(false, 0);
        } else {
            ToastUtils.bindListData(this, data.getList(), adapter, listManager);
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, int errorCode, String errorMessage) {
        listManager.finishLoading(false, 0);
    }

    /** 所选年级、课程类型的课程分页 */
    private class CatalogRequest extends BasePresenter2 {

        CatalogRequest(Activity activity) {
            super(activity);
        }

        @Override
        protected void fillParams(RequestParams params) {
            // Uses the grade selected at the moment the parameters are filled. gradeList must not
            // be empty, and the grade load checks that before any refresh starts.
            params.put("gradeCode", gradeList.get(selectedGradeIndex).getCode());
            params.put("densityType", originType);
            // sort is sent only when showHotOrNewCourse is set: hot if onlyShowHotCourse is set,
            // otherwise new.
            if (showHotOrNewCourse) {
                params.put("sort", onlyShowHotCourse ? "hot" : "new");
            }
        }

        @Override
        protected String getUrl() {
            return "http://www.school.example/apppocket/course/search/getCatalogCourses";
        }
    }
}
