/*
 * Searches courses by keyword and shows the results in a list, with an empty hint when nothing
 * matches. search either sends the request right away or, if the view is not created yet, keeps
 * the keyword and runs it from onCreateFragmentView. Each response is parsed into the courses
 * list, which is cleared and refilled before the adapter is notified.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.SpecialCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseData;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：按关键字搜索课程，匹配的文字高亮
 */
public class SearchResultFragment extends BaseFragment implements HttpRequest.RequestCallback {

    private static final String URL = "https://www.learning-platform.example/apppocket/course/search/searchCourse";

    private View rootView;
    private TextView emptyView;
    /**
     * Refilled in place on each response; the adapter was created with this list.
     */
    private final List<SpecialCourseInfo> courses = new ArrayList<>();
    private SpecialCourseAdapter adapter;
    /**
     * Only the latest keyword is kept, so a later call before the view exists replaces an earlier
     * one.
     */
    private String pendingKeyword;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(PocketResources.Layout.fragment_pocket_search_result, container, false);
        RecyclerView list = (RecyclerView) rootView.findViewById(PocketResources.Id.rv_course_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SpecialCourseAdapter(getActivity(), courses, "search");
        list.setAdapter(adapter);
        emptyView = (TextView) rootView.findViewById(PocketResources.Id.txt_empty);
        // Runs a search that was requested before the view existed.
        if (pendingKeyword != null) {
            search(pendingKeyword);
        }
        return rootView;
    }

    public void search(String keyword) {
        if (rootView == null) {
            // 页面尚未创建，创建后再搜索
            pendingKeyword = keyword;
            return;
        }
        // Cleared so the keyword is not searched again when the view is created later.
        pendingKeyword = null;
        // A new request object for each search, with this fragment as its callback.
        HttpRequest request = new HttpRequest(getActivity(), URL, true);
        request.setRequestCallback(this);
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        request.sendRequest(params);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) {
        // Drops responses that reach a detached fragment.
        if (getActivity() == null) {
            return;
        }
        SpecialCourseData data = null;
        try {
            // A parse failure leaves data null, which leads to the data-error branch below.
            data = new Gson().fromJson(response, SpecialCourseData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared in every case, so a failed parse or a null list shows an empty result with the
        // hint instead of the previous results.
        courses.clear();
        if (data == null) {
            ToastUtils.showDataError(getActivity());
        } else if (data.getList() != null) {
            courses.addAll(data.getList());
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestFailure(HttpRequest request, int errorCode, String errorMessage) {
        // Unlike a bad response, a network failure keeps the previous results and hint and only
        // shows a toast.
        if (getActivity() != null) {
            ToastUtils.showLoadError(getActivity());
        }
    }

    /**
     * Base-class lifecycle hooks with nothing to do here.
     */
    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
    }
}
