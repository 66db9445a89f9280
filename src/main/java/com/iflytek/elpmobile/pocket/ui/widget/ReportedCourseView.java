/*
 * Shows the user's reported courses in a pull-to-refresh list. A page request flows from
 * DropdownFreshManager through onRefresh or onLoadMore to ReportedCourseHelper.loadPage. The
 * helper answers through the HttpRequest callbacks. On success the JSON "list" array is parsed and
 * handed to ToastUtils.showCourses together with the adapter and the manager. On failure the
 * manager's refresh is ended with a failed result. The setters for course type and query status
 * configure the helper before loadingData starts the first refresh.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.helper.ReportedCourseHelper;
import com.iflytek.elpmobile.pocket.manager.DropdownFreshManager;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.NewReportCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.ReportedCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class ReportedCourseView extends LinearLayout implements
		HttpRequest.RequestCallback, DropdownFreshManager.PullRefreshListener{
	private DropdownFreshManager mDropdownFreshViewManager = null;
	private NewReportCourseAdapter mCourseAdapter = null;
	private ReportedCourseHelper mReportedCourseHttpHelper = null;

	/**
	 * Set through setFromOtherModule; refresh() only reloads while this is true.
	 */
	private boolean isFromOtherModule = false;
	
	public ReportedCourseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(PocketResources.Layout.fragment_pocket_stay_on_course, this, true);
		setOrientation(LinearLayout.VERTICAL);

		// The manager is built on this view and owns the ListView that the header and adapter are
		// later attached to.
		mDropdownFreshViewManager = new DropdownFreshManager(this, true);
		mDropdownFreshViewManager.setPullRefreshListener(this);

		mCourseAdapter = new NewReportCourseAdapter(getContext());
		mDropdownFreshViewManager.getListView().setDividerHeight(0);
		// Runs before the adapter is attached, because ListView on older platform releases accepts
		// header views only before setAdapter.
		addTopSplitView();
		// set new course adapter to pull refresh manager.
		mDropdownFreshViewManager.setAdapter(mCourseAdapter);
		mDropdownFreshViewManager.setEmptyText(PocketResources.StringRes.str_p_go_to_buy_course);
		mDropdownFreshViewManager.setPromptClickListener(new ExceptionalSituationPromptView.OnPromptClickListener() {

			@Override
			public void promptClick() {
				// Tapping the empty-state prompt opens the main pocket screen.
				PocketMainActivity.start(getContext());
			}
		});
		// The cast requires this view to be created with an Activity context; any other Context
		// throws ClassCastException here.
		mReportedCourseHttpHelper=new ReportedCourseHelper((Activity) getContext());
		mReportedCourseHttpHelper.setRequestCallback(this);
	}

	public ReportedCourseView(Context context) {
		this(context, null);
	}

	private void addTopSplitView() {
		View view = new View(getContext());
		// The header is a plain full-width strip whose height comes from a dimension resource; it
		// needs AbsListView.LayoutParams because it lives inside a ListView.
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(PocketResources.DimenRes.p_split_view_height)));
		view.setBackgroundResource(PocketResources.Color2.pocket_split_view_line_color);
		ListView listView = mDropdownFreshViewManager.getListView();
		listView.addHeaderView(view);
		// Disables the divider below the header so only the strip itself separates it from the
		// first course.
		listView.setHeaderDividersEnabled(false);
	}
	
	public void setFinish(boolean isFinish){
		mReportedCourseHttpHelper.setFinish(isFinish);
	}

	public void setFromOtherModule(boolean isFromOtherModule) {
		this.isFromOtherModule = isFromOtherModule;
		mDropdownFreshViewManager.setFromOtherModule(isFromOtherModule);
	}
	
	/**
	 * 课程类型
	 */
	public void setCourseType(int courseType){
		mReportedCourseHttpHelper.setCourseType(courseType);
		mCourseAdapter.setDisplayMode(courseType);
	}
	
	/**
	 * 状态查询
	 */
	public void setQueryStatus(int queryStatus){
		mReportedCourseHttpHelper.setQueryStatus(queryStatus);
		// A positive status swaps in the package-course empty text and the request-failure text;
		// zero or negative keeps the buy-course text set in the constructor.
		if(queryStatus>0){
			mDropdownFreshViewManager.setEmptyPrompts(PocketResources.StringRes.str_p_package_course_empty_txt,PocketResources.StringRes.str_request_data_failure);
		}
	}
	
	/**
	 * 加载数据
	 */
	public void loadingData(){
		mDropdownFreshViewManager.startRefresh();
	}

	public void refresh(){
		// Ignored unless setFromOtherModule(true) was called earlier.
		if(isFromOtherModule && mDropdownFreshViewManager != null){
			mDropdownFreshViewManager.startRefresh();
		}
	}
	
	private void parseJson(String s) {
		List<ReportedCourseInfo> list = null;
		try {
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(s);
			// Only the "list" field is read; when it is absent, optString yields an empty string,
			// which Gson parses to null.
			list = gson.fromJson(jsonObject.optString("list"), new TypeToken<List<ReportedCourseInfo>>() {
			}.getType());
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			// After a parse error the failure toast is shown, and list stays null for the finally
			// block.
			ToastUtils.showLoadError(getContext());
		} finally {
			// Runs on success and on failure alike, so the list and the refresh state are updated
			// either way; on failure it receives a null list.
			ToastUtils.bindListData(getContext(), list, mCourseAdapter, mDropdownFreshViewManager);
		}
	}


	@Override
	public void onRefresh(int page) {
		// Refresh and load-more both pass the manager's page number straight to the helper; the
		// manager decides which page is asked for.
		mReportedCourseHttpHelper.requestPage(page);
	}

	@Override
	public void onLoadMore(int page) {
		mReportedCourseHttpHelper.requestPage(page);
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String s) {
		parseJson(s);
	}

	@Override
	public void onRequestFailure(HttpRequest request, int errCode, String errorMsg) {
		// Ends the pull-to-refresh with a failed result and no new items, so the loading indicator
		// stops.
		mDropdownFreshViewManager.finishLoading(false, 0);
	}
}
