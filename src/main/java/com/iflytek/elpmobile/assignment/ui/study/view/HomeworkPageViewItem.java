/*
 * Shows one paged list of homework papers for a topic type, fetched from NetworkManager ten at a
 * time and held in papers, which the handler passes to HomeworkListView. initData must be called
 * first: it sets the topic type, group name and answer flag, then reloads from page 1. Pull-down
 * and reload restart at page 1 and clear the list on success, while pull-up advances currentPage
 * but clamps it to the last page derived from totalCount. Each response page is sorted newest
 * first before it is appended. An empty result swaps the list for a prompt whose refresh button
 * reloads again.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.assignment.AppResources;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.app.AppEngine;
import com.iflytek.elpmobile.assignment.ui.component.HomeworkListView;
import com.iflytek.elpmobile.assignment.vacation.HomeworkPaper;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class HomeworkPageViewItem extends LinearLayout implements
		DropdownFreshView.OnFooterRefreshListener,
		DropdownFreshView.OnHeaderRefreshListener,
		DropdownFreshView.OnReloadListener,
		ExceptionalSituationPromptView.OnPromptClickListener {
	
	private static final int MSG_REFRESH_LIST = 1001;

	private static final int MSG_PAGE_UPDATE = 1002;
	
	private DropdownFreshView refreshView; // 刷新控件

	private HomeworkListView listView; // 作业列表

	private OnClickListener itemClickListener; // item点击事件

	private ExceptionalSituationPromptView promptView; // 加载中、无作业时的提示

	/**
	 * One-based page sent with each request; reset to 1 by reload and pull-down.
	 */
	private int currentPage = 1;

	/**
	 * Sent to the server as the page size, while onFooterRefresh and isLastPage use a literal 10,
	 * so both must change together.
	 */
	private int pageSize = 10;

	/**
	 * Papers from all loaded pages, cleared only when a page-1 request succeeds.
	 */
	private ArrayList<HomeworkPaper> papers = new ArrayList<HomeworkPaper>();
	
	/**
	 * Sorted papers from the latest response when it was the last page, removed from papers before
	 * that page is appended again.
	 */
	private ArrayList<HomeworkPaper> lastPagePapers = new ArrayList<HomeworkPaper>();

	private String topicType;

	private String groupName;

	/**
	 * Total reported by the last successful response, 0 until then.
	 */
	private int totalCount = 0; // 题量总数

	private boolean showAnswer;

	private Context context;

	/**
	 * Created without a looper argument, so it runs on the looper of the thread that built this
	 * view. Only MSG_REFRESH_LIST is acted on: it passes the whole papers list and the current
	 * click listener to the list.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH_LIST:
				listView.setPapers(papers, groupName,
						itemClickListener);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	public HomeworkPageViewItem(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public HomeworkPageViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		// Stored rather than set on this layout; it reaches the list through setPapers on each
		// refresh. initViews runs before any caller can set it, so it passes null at construction.
		this.itemClickListener = listener;
	}

	private void initViews() { // 获取控件引用

		View view = LayoutInflater.from(getContext()).inflate(
				AppResources.layout.assignment_adapter_homework_pager, this);
		refreshView = (DropdownFreshView) view
				.findViewById(AppResources.id.dfv_fresh);
		listView = (HomeworkListView) view
				.findViewById(AppResources.id.dfv_fresh_list_view);
		promptView = (ExceptionalSituationPromptView) findViewById(AppResources.id.prompt_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnReloadListener(this);
		listView.setOnClickListener(itemClickListener);
		promptView.setOnPromptClickListener(this);
		promptView.setPromptEnabled(true);
	}

	@Override
	public void promptClick() { // 点击刷新按钮后调用
		onReload(refreshView);
	}

	@Override
	public void onReload(DropdownFreshView view) { // 刷新作业列表
		currentPage = 1;
		// Also unhides the refresh view that showEmptyState may have hidden.
		promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING);
		refreshView.setVisibility(View.VISIBLE);
		loadPapers();
	}

	@Override
	public void onFooterRefresh(DropdownFreshView view) { // 上拉刷新
		// Example: totalCount 25 gives 3 pages. At page 2 the next is 3; at page 3 it stays 3 and
		// the last page is fetched again. With 20 the cap is 2.
		if(totalCount%10 == 0 && currentPage >= totalCount/10){
			currentPage = totalCount/10;
		}else if(totalCount%10 != 0 && currentPage >= totalCount/10 + 1){
			currentPage = totalCount/10 + 1;
		}else{
			currentPage++;
		}
		loadPapers();
	}

	@Override
	public void onHeaderRefresh(DropdownFreshView view) { // 下拉刷新
		currentPage = 1;
		loadPapers();
	}
	
	/**
	 * Example: true at page 3 for totalCount 25, or page 2 for totalCount 20.
	 */
	private boolean isLastPage() {
		if ((totalCount % 10 != 0 && currentPage == totalCount / 10 + 1)
				|| (totalCount % 10 == 0 && currentPage == totalCount / 10)) {
			return true;
		}
		return false;
	}

	public void initData(String type, String header, Boolean showAnswer) {
		topicType = type;
		groupName = header;
		this.showAnswer = showAnswer;
		onReload(refreshView);
	}

	private void loadPapers() {
		NetworkManager manager = (NetworkManager) AppEngine.getInstance()
				.getManager((byte) 1);
		manager.getStudentHomeworkList(context, topicType, showAnswer,
				currentPage, pageSize, new HttpClient.RequestCallback() {

					@Override
					public void onSuccess(Object object) {
						promptView.hide();
						if (currentPage == 1) {
							papers.clear();
						}
						try {
							JSONObject response = new JSONObject(
									object.toString());
							JSONObject topicPackages = response.optJSONObject("topicPackages");
							// totalCount still holds the previous response's value here, since it
							// is updated only below; reloading the last page first removes the
							// papers it added before.
							if(isLastPage() && currentPage != 1){
								if(lastPagePapers != null && lastPagePapers.size() > 0) {
									papers.removeAll(lastPagePapers);
									handler.sendEmptyMessage(MSG_REFRESH_LIST);
								}
							}
							// optInt gives 0 for a missing field, and a missing topicPackages
							// throws into the catch.
							totalCount = topicPackages.optInt("totalCount"); // 题目总量
							List<HomeworkPaper> pagerList = HomeworkPaper
									.parserList((String) object);
							// Shows the empty state only when the server reports zero and nothing
							// is held, so an already filled list stays visible.
							if (totalCount == 0 && papers.size() == 0) { // 总量为0时，说明无作业
								showEmptyState();
								listView.setVisibility(View.GONE);
							} else if (pagerList != null && pagerList.size() > 0) { // 服务器返回题量大于0时
								promptView.hide();
								listView.setVisibility(View.VISIBLE);
								// Sorting is within this page only; pages are appended in request
								// order.
								Collections.sort(pagerList, new StartTimeComparator()); // 排序
								lastPagePapers.clear();
								// Uses the totalCount just read, so the record matches the page
								// just received.
								if (isLastPage()) {
									lastPagePapers.addAll(pagerList);
								}
								papers.addAll(pagerList);
								handler.sendEmptyMessage(MSG_REFRESH_LIST); // 页面更新
							} else if (papers.size() == 0) {
								showEmptyState();
								listView.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
							if (totalCount == 0 && papers.size() == 0) { // 总量为0时，说明无作业
								showEmptyState();
								listView.setVisibility(View.GONE);
							}
						}
						// Both indicators are ended on every success path, whichever gesture
						// started the load.
						refreshView.onFooterRefreshComplete();
						refreshView.onHeaderRefreshComplete();

					}

					@Override
					public void onFailed(int errorID, String msg) {
						refreshView.onFooterRefreshComplete();
						refreshView.onHeaderRefreshComplete();
						CustomToast.show(context, msg, 1);
						// On failure, loaded papers are kept; the empty state appears only when
						// nothing was ever loaded.
						if (totalCount == 0 && papers.size() == 0) {
							showEmptyState();
							listView.setVisibility(View.GONE);
						}
					}
				});
	}

    // 显示题量为0时的缺省页面
    private void showEmptyState() {
        // The refresh button calls back promptClick, which reloads from page 1; the refresh view
        // is hidden meanwhile.
        if (promptView != null)
            promptView.showPrompt("当前老师还没有布置作业哦~", AppResources.drawable.excepion_empty_message, "刷新",
                    HomeworkPageViewItem.this);
        refreshView.setVisibility(View.GONE);
    }

	public HomeworkListView getListView() {
		return listView;
	}

	/**
	 * Orders papers by start time in the yyyy-MM-dd HH:mm:ss format; a time that fails to parse
	 * makes the pair compare as equal.
	 */
	public class StartTimeComparator implements Comparator<Object> { // 比较时间大小

		@Override
		public int compare(Object arg0, Object arg1) {
			return compareStartTime((HomeworkPaper) arg0, (HomeworkPaper) arg1);
		}

		public int compareStartTime(HomeworkPaper obj1, HomeworkPaper obj2) {
			int result = 0;
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date1 = formatter.parse(obj1.getmStartTime());
				Date date2 = formatter.parse(obj2.getmStartTime());
				Calendar time1 = Calendar.getInstance();
				Calendar time2 = Calendar.getInstance();
				time1.setTime(date1);
				time2.setTime(date2);
				int value = time1.compareTo(time2);
				if (value != 0) {
					// Example: first at 08:00 and second at 09:00 gives value below 0 and result
					// 1, so later start times sort first.
					result = (value < 0) ? 1 : -1;
				}
			} catch (Exception ex) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
			}
			return result;
		}
	}

}
