/*
 * Shows a paged list of downloadable papers. A pull-to-refresh manager asks for a page number,
 * PaperRequestHelper loads that page and calls back into this activity, and the response body is
 * parsed with Gson into Paper objects that are handed to the adapter. The adapter is registered
 * with the shared PaperDownloadManager only while the activity is in the foreground. The observer
 * registration in onResume and the removal in onPause must stay paired.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.PaperRequestHelper;
import com.iflytek.elpmobile.pocket.manager.DropdownFreshManager;
import com.iflytek.elpmobile.pocket.manager.PaperDownloadManager;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.PaperDownloadAdapter;
import com.iflytek.elpmobile.pocket.ui.model.Paper;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载试卷列表界面
 */
public class PaperDownloadActivity extends BaseActivity implements
		HttpRequest.RequestCallback, DropdownFreshManager.PullRefreshListener {

	/**
	 * Owns the list view, its content view, the empty hints and paging; it calls back into
	 * onRefresh and onLoadMore with the page to fetch.
	 */
	private DropdownFreshManager pageManager = null;
	private PaperDownloadAdapter adapter = null;

	private PaperRequestHelper requestHelper;

	/**
	 * Launches this activity from any context; no extras are needed.
	 */
	public static final void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, PaperDownloadActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pocket_paper_download);
		findViewById(R.id.img_head_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		TextView tvTitle = (TextView) findViewById(R.id.txt_head_title);
		tvTitle.setText(R.string.str_paper_download_activity_title);
		pageManager = new DropdownFreshManager(this);
		pageManager
				.getContentView()
				.setBackgroundColor(
						getResources()
								.getColor(
										R.color.subject_gray_bg_color));
		pageManager.getContentView().setPadding(0, OSUtils.dpToPx(20.0F), 0, 0);
		pageManager
				.getListView()
				.setDivider(
						getResources()
								.getDrawable(
										R.drawable.pocket_paper_download_list_divider));
		pageManager.getListView().setDividerHeight(OSUtils.dpToPx(1.0F));
		// The listener, the adapter and the request helper are all set up before startRefresh at
		// the end of onCreate, so the first load finds them ready.
		pageManager.setPullRefreshListener(this);
		pageManager
				.setEmptyPrompts(
						R.string.str_paper_download_empty,
						R.string.str_request_data_failure);
		adapter = new PaperDownloadAdapter(this);
		pageManager.setAdapter(adapter);

		requestHelper = new PaperRequestHelper(this);
		// Routes every response from the helper to onRequestSuccess or onRequestFailure below, for
		// refreshes and load-more alike.
		requestHelper.setRequestCallback((HttpRequest.RequestCallback) this);

		pageManager.startRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so the download manager holds the adapter only
		// while the screen is visible.
		PaperDownloadManager.getInstance().registerObserver(this.adapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PaperDownloadManager.getInstance().unregisterObserver(this.adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh(int pageNo) {
		// Refresh and load-more share one request path; only the page number passed by the manager
		// differs.
		requestHelper.requestPage(pageNo);
	}

	@Override
	public void onLoadMore(int pageNo) {
		requestHelper.requestPage(pageNo);
	}

	/**
	 * Expects a JSON object whose "list" member holds a JSON array of papers.
	 */
	private void parsePaperList(String body) {
		List<Paper> paperList = null;
		try {
			JSONObject json = new JSONObject(body);
			String listJson = json.optString("list");
			Gson gson = new Gson();
			paperList = gson.fromJson(listJson,
					new TypeToken<List<Paper>>() {
					}.getType());
		} catch (JsonSyntaxException e){
			ThrowableExtension.printStackTrace(e);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			// Any JSON or Gson parse failure leaves paperList null, so the finally block always
			// ends the load. It either reports a data error with finishLoad(false, 0) or passes
			// the list on for display.
			if (paperList == null) {
				ToastUtils.showDataError(this);
				this.pageManager.finishLoading(false, 0);
			} else {
				ToastUtils.bindListData(this, paperList, this.adapter,
						this.pageManager);
			}
		}
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String body) {
		parsePaperList(body);
	}

	@Override
	public void onRequestFailure(HttpRequest request, int code, String msg) {
		// A failed request only ends the load as unsuccessful, with no toast, unlike a parse
		// error.
		this.pageManager.finishLoading(false, 0);
	}
}
