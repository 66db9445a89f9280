/*
 * Shows XT news in a pull-down list through XTNewsLoader and merges each server response with
 * older entries stored in NewsCache. The view is built once and kept; the first load shows a
 * loading prompt, and a pull-down reloads and replaces the whole list. Each received batch is
 * saved to the cache, older cached rows are rebuilt with XTNewsLoader.parseNewsInfo and appended
 * after it, and read marks from the cache are applied before the adapter is filled.
 */
package com.iflytek.elpmobile.apppocket.ui.news.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.db.NewsCache;
import com.iflytek.elpmobile.apppocket.ui.news.adapter.XTNewsAdapter;
import com.iflytek.elpmobile.apppocket.ui.news.activities.NewsActivity;
import com.iflytek.elpmobile.apppocket.ui.news.model.NewsType;
import com.iflytek.elpmobile.apppocket.ui.news.model.XTNewsInfo;
import com.iflytek.elpmobile.apppocket.ui.news.remote.XTNewsLoader;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView.ExceptionType;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView.OnPromptClickListener;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XTFragment extends BaseFragment implements XTNewsAdapter.XTNewsAdapterListener,
		XTNewsLoader.XTNewsCallback, DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener,
		OnPromptClickListener {

	private DropdownFreshView refreshView;

	private RecyclerView recyclerView;

	private XTNewsAdapter adapter;

	private ExceptionalSituationPromptView promptView;

	private XTNewsLoader loader;

	private enum LoadType {
		HEAD, FOOT, EXCEPTION
	}

	/**
	 * Set by every request and read by the callbacks to decide whether to clear the list and which
	 * refresh animation to end.
	 */
	private LoadType loadType;

	private View rootView;

	private NewsCache newsCache;

	private String newsType = NewsType.XTXX.getType();

	@Override
	public void onFragmentCreate(Bundle bundle) {
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflation, the first load and the cache lookup run once; later calls reuse the kept
		// view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_news_fragment, container, false);
			initViews();
			startLoading();
			newsCache = (NewsCache) AppEngine.getInstance().getDBManager().getTable("newsList");
		}

		// A View can have only one parent, so the kept view is detached from its previous
		// container first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	private void initViews() {
		promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
		promptView.setOnPromptClickListener(this);

		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		LinearLayoutManager llm = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(llm);

		adapter = new XTNewsAdapter(this);
		recyclerView.setAdapter(adapter);

		refreshView = (DropdownFreshView) rootView.findViewById(R.id.dropdown_refresh_view);
		// Only the header listener is registered, so the list refreshes by pulling down.
		refreshView.setDropMode(DropdownFreshView.DropMode.HEAD);
		refreshView.setOnHeaderRefreshListener((DropdownFreshView.OnHeaderRefreshListener) this);
	}

	private void startLoading() {
		promptView.showPrompt(ExceptionType.LOADING);
		requestNews(LoadType.EXCEPTION);
	}

	/**
	 * The type is only recorded here; the request itself is the same for every type, since the
	 * loader takes no paging arguments.
	 */
	private void requestNews(LoadType type) {
		if (loader == null) {
			loader = new XTNewsLoader(this);
		}
		loadType = type;
		loader.loadNews(getContext());
	}

	@Override
	public void promptClick() {
		startLoading();
	}

	@Override
	public void onNewsClick(int pos, XTNewsInfo news) {
		newsCache.updateState(newsType, news, 1);
		if (pos >= 0) {
			adapter.notifyItemChanged(pos);
		}

		// clickType "app" opens a plugin and "h5" opens a web page, both from clickValue; other
		// types are only marked read and reported. Unlike the HD tab, there is no expiry check.
		if (TextUtils.equals(news.getClickType(), "app")) {
			PlugActivator.getInstance().launchPlugin(getActivity(), news.getClickValue());
		} else if (TextUtils.equals(news.getClickType(), "h5")) {
			WebDetailActivity.launch(getActivity(), news.getClickValue(), "");
		}

		Map<String, String> param = new HashMap<String, String>();
		param.put("messageId", String.valueOf(news.getId()));
		LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1002", param);
	}

	@Override
	public void onHeaderRefresh(DropdownFreshView view) {
		requestNews(LoadType.HEAD);
	}

	@Override
	public void onFooterRefresh(DropdownFreshView view) {
		requestNews(LoadType.FOOT);
	}

	@Override
	public void onLoadSuccess(ArrayList<XTNewsInfo> news) {

		if (news == null) {
			news = new ArrayList<XTNewsInfo>();
		}

		// Both the first load and a header refresh clear the list, so each response replaces what
		// is shown.
		if (loadType == LoadType.EXCEPTION) {
			adapter.clear();
			promptView.hide();
		} else if (loadType == LoadType.HEAD) {
			adapter.clear();
			refreshView.onHeaderRefreshComplete();
			promptView.hide();
		} else if (loadType == LoadType.FOOT) {
			refreshView.onFooterRefreshComplete();
		}

		// 历史消息
		int totalSize = 100;
		// head is 100 minus the batch size: 30 fresh items give 70, and a batch larger than 100
		// gives a negative value.
		int head = totalSize - news.size();

		// The cached contents are read before this batch is saved, so the query sees the cache as
		// it stood before this response.
		List<String> list = newsCache.queryColumn(head, newsType, "newsContent");
		newsCache.saveNews(newsType, news);

		// Cached rows are appended after the fresh batch, so server items come first; rows that
		// fail to parse are dropped.
		if (list != null) {
			for (String s : list) {
				XTNewsInfo xtNewsInfo = XTNewsLoader.parseNewsInfo(s);
				if (xtNewsInfo != null) {
					news.add(xtNewsInfo);
				}
			}
		}

		// Read marks apply to fresh and cached items alike.
		for (XTNewsInfo body: news) {
			if (newsCache.isRead(newsType, "" + body.getId())) {
				body.setRead(true);
			}
		}

		adapter.addData(news);
		adapter.notifyDataSetChanged();

		// Checked after adding, so the empty view shows only when neither the server nor the cache
		// supplied any item.
		if (adapter.getItemCount() <= 0) {
			promptView.showPrompt(R.string.str_news_xt_no, R.drawable.excepion_empty_message);
		}

	}

	@Override
	public void onLoadFailed(int code, String msg) {

		if (loadType == LoadType.EXCEPTION) {
			promptView.hide();
		} else if (loadType == LoadType.HEAD) {
			refreshView.onHeaderRefreshComplete();
		} else if (loadType == LoadType.FOOT) {
			refreshView.onFooterRefreshComplete();
		}

		// With items shown the error is only toasted; otherwise the failure prompt appears, and
		// tapping it restarts the first load.
		if (adapter.getItemCount() > 0) {
			CustomToast.show(getContext(), msg, Toast.LENGTH_SHORT);
		} else {
			promptView.showPrompt(ExceptionType.LOAD_FAILED);
		}

	}

    private void notifyNewsActivity() {
        Message message = Message.obtain();
        message.what = 55;
        AppEngine.getInstance().getFrameworkManager().sendMessage(NewsActivity.class, message);
    }

	@Override
	public void onFragmentDestroy() {
		// Releases this tab's entries in the shared cache table on destroy.
		newsCache.release(newsType);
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

}
