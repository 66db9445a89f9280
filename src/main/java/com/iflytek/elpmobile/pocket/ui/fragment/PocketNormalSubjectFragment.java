/*
 * Shows one subject tab's courses as a pull-to-refresh, paged list. onCreateView builds the list,
 * the adapter and a request object whose URL and parameters come from getUrl and fillParams, so a
 * subclass only overrides those two to query another endpoint. Page numbers from the list's
 * refresh and load-more callbacks go to the request. Responses come back to onRequestSuccess,
 * which on a refresh puts course groups ahead of the plain course list before binding the page.
 * Constructor values live in the arguments bundle and are read back in setArguments.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.base.BasePresenter2;
import com.iflytek.elpmobile.pocket.manager.AccountManager;
import com.iflytek.elpmobile.pocket.manager.DropdownFreshManager;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.GroupHomepageSpecialCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.model.CourseGroupInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 学科标签（或学科下的一个分类）的课程：第一页先列出联报优惠的课程组，再分页列出课程
 */
public class PocketNormalSubjectFragment extends BaseFragment implements DropdownFreshManager.PullRefreshListener,
        HttpRequest.RequestCallback {

    protected SubjectInfo subject;
    protected String tagCode;
    protected String stageCode;
    protected int position;
    protected int mode;
    /**
     * Passed to the adapter through setPayEnabled; stays true when the bundle has no entry for it.
     */
    protected boolean enabled = true;

    private DropdownFreshManager listManager;
    private GroupHomepageSpecialCourseAdapter adapter;
    private BasePresenter2 request;

    public PocketNormalSubjectFragment() {
    }

    public PocketNormalSubjectFragment(SubjectInfo subject, String tagCode, String stageCode, int position, int mode,
                                       boolean enabled) {
        // 放进参数：系统重建本页时用空构造再交回这些参数
        Bundle args = new Bundle();
        args.putSerializable("subject", subject);
        args.putString("tagCode", tagCode);
        args.putString("stageCode", stageCode);
        args.putInt("position", position);
        args.putInt("mode", mode);
        args.putBoolean("enabled", enabled);
        setArguments(args);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        subject = (SubjectInfo) args.getSerializable("subject");
        tagCode = args.getString("tagCode");
        stageCode = args.getString("stageCode");
        position = args.getInt("position");
        mode = args.getInt("mode");
        enabled = args.getBoolean("enabled", true);
    }

    protected String getUrl() {
        return "https://www.learning-platform.example/apppocket/course/search/getSubjectCourses";
    }

    protected void fillParams(RequestParams params) {
        // Grade comes from the signed-in account, not from the arguments; null tag or stage codes
        // are put as they are.
        params.put("gradeCode", AccountManager.getInstance(mContext).getGradeCode());
        params.put("subjectCode", subject == null ? null : subject.getCode());
        params.put("tagCode", tagCode);
        params.put("stageCode", stageCode);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(PocketResources.Layout.adapter_subject_pager, container, false);
        listManager = new DropdownFreshManager(contentView);
        listManager.setPullRefreshListener(this);
        adapter = new GroupHomepageSpecialCourseAdapter(mContext);
        adapter.setSubjectData(subject, stageCode, "subject");
        adapter.setPayEnabled(enabled);
        adapter.setGroupMode(true);
        listManager.setAdapter(adapter);
        // The anonymous presenter calls this fragment's overridable methods on each request, so a
        // subclass's getUrl and fillParams decide what is fetched. mContext is cast to Activity,
        // so the fragment must be attached to an activity at this point.
        request = new BasePresenter2((Activity) mContext) {
            @Override
            protected void fillParams(RequestParams params) {
                PocketNormalSubjectFragment.this.fillParams(params);
            }

            @Override
            protected String getUrl() {
                return PocketNormalSubjectFragment.this.getUrl();
            }
        };
        request.setRequestCallback(this);
        // Starts the first load only after the list, adapter and request are all wired.
        listManager.startRefresh();
        return contentView;
    }

    @Override
    public void onRefresh(int pageNo) {
        request.requestPage(pageNo);
    }

    @Override
    public void onLoadMore(int pageNo) {
        request.requestPage(pageNo);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) {
        // Drops a response that arrives after the fragment has lost its context.
        if (mContext == null) {
            return;
        }
        List<SpecialCourseInfo> items = new ArrayList<>();
        int extra = 0;
        try {
            Gson gson = new Gson();
            JSONObject json = new JSONObject(response);
            // Course groups are read only on a refresh; later pages skip them and leave extra at
            // 0.
            JSONArray groups = listManager.isRefresh() ? json.optJSONArray("groups") : null;
            // Each group adds a header row, its courses, then a split marker row. Example: two
            // groups with 3 and 1 courses give 1+3+1 and 1+1+1 rows, so extra becomes 8.
            for (int i = 0; groups != null && i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                CourseGroupInfo header = gson.fromJson(group.toString(), CourseGroupInfo.class);
                items.add(header);
                List<SpecialCourseInfo> courses = gson.fromJson(group.optString("courses"),
                        new TypeToken<List<SpecialCourseInfo>>() {
                        }.getType());
                if (courses != null) {
                    items.addAll(courses);
                }
                CourseGroupInfo split = new CourseGroupInfo();
                split.isSplit = true;
                items.add(split);
            }
            // Counts the group rows placed ahead of the paged courses; it is passed on together
            // with the items.
            extra = items.size();
            List<SpecialCourseInfo> list = gson.fromJson(json.optString("list"),
                    new TypeToken<List<SpecialCourseInfo>>() {
                    }.getType());
            if (list != null) {
                items.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showDataError(mContext);
            listManager.finishLoading(false, 0);
            return;
        }
        ToastUtils.bindPageData(mContext, items, extra, adapter, listManager);
    }

    @Override
    public void onRequestFailure(HttpRequest request, int errorCode, String errorMessage) {
        // listManager is null if the view was never created.
        if (listManager != null) {
            listManager.finishLoading(false, 0);
        }
    }
}
