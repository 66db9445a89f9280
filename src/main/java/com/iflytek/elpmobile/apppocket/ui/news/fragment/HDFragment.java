/*
 * Shows HD news in a pull-to-refresh list, loading pages through HDNewsLoader and taking read
 * marks from the shared NewsCache table. The view is built once and kept. The first load shows a
 * full-screen loading prompt, pulling down asks for items before the first one, and pulling up
 * asks for items after the last. Each request stores its LoadType in one field, and the loader
 * callbacks read it to decide how to finish the refresh and whether to clear the list.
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
import com.iflytek.elpmobile.apppocket.ui.news.adapter.HDNewsAdapter;
import com.iflytek.elpmobile.apppocket.ui.news.activities.NewsActivity;
import com.iflytek.elpmobile.apppocket.ui.news.model.HDNewsInfo;
import com.iflytek.elpmobile.apppocket.ui.news.model.NewsType;
import com.iflytek.elpmobile.apppocket.ui.news.remote.HDNewsLoader;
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
import java.util.Map;

public class HDFragment extends BaseFragment implements HDNewsAdapter.HDNewsAdapterListener, HDNewsLoader.HDNewsCallback,
		DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener, OnPromptClickListener {

	private DropdownFreshView refreshView;

	private RecyclerView recyclerView;

	private HDNewsAdapter adapter;

	private ExceptionalSituationPromptView promptView;

	private HDNewsLoader loader;

	private enum LoadType {
		HEAD, FOOT, EXCEPTION
	}

	/**
	 * Only the latest request's type is kept, so a response is handled by the type of the last
	 * requestNews call, not the call that sent it.
	 */
	private LoadType loadType;

	private View rootView;

	private NewsCache newsCache;

	/**
	 * Key under which this tab's items are stored and looked up in NewsCache.
	 */
	private String newsType = NewsType.HDXX.getType();

	@Override
	public void onFragmentCreate(Bundle bundle) {
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept across view recreations, so inflation, the first load and the cache
		// lookup run only once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_news_fragment, container, false);
			initViews();
			startLoading();
			newsCache = (NewsCache) AppEngine.getInstance().getDBManager().getTable("newsList");
		}

		// A View can have only one parent, so the kept view is detached from its previous
		// container before it is returned.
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

		adapter = new HDNewsAdapter(this);
		recyclerView.setAdapter(adapter);

		refreshView = (DropdownFreshView) rootView.findViewById(R.id.dropdown_refresh_view);
		refreshView.setDropMode(DropdownFreshView.DropMode.ALL);
		refreshView.setOnHeaderRefreshListener((DropdownFreshView.OnHeaderRefreshListener) this);
		refreshView.setOnFooterRefreshListener((DropdownFreshView.OnFooterRefreshListener) this);
	}

	/**
	 * EXCEPTION marks the first load and the retry from the prompt; its result replaces the whole
	 * list.
	 */
	private void startLoading() {
		promptView.showPrompt(ExceptionType.LOADING);
		requestNews(LoadType.EXCEPTION);
	}

	private void requestNews(LoadType type) {
		if (loader == null) {
			loader = new HDNewsLoader(this);
		}
		loadType = type;
		if (type == LoadType.EXCEPTION) {
			loader.loadNews(getContext(), "FIRST", -1);
		} else if (type == LoadType.HEAD) {
			// Paging is keyed by item ids: HEAD asks for entries before the first shown id, and
			// FOOT asks for entries after the last one.
			int id = adapter.getFirstId();
			loader.loadNews(getContext(), "PREVIOUS", id);
		} else if (type == LoadType.FOOT) {
			int id = adapter.getLastId();
			loader.loadNews(getContext(), "AFTER", id);
		}
	}

	@Override
	public void promptClick() {
		startLoading();
	}

	@Override
	public void onNewsClick(int pos, HDNewsInfo news) {
		// The cache is updated first and then the row at pos is rebound; a negative pos skips only
		// the rebind.
		newsCache.updateState(newsType, news, 1);
		if (pos >= 0) {
			adapter.notifyItemChanged(pos);
		}

		// An expired item only shows a toast. Otherwise clickType "app" goes to the plugin
		// activator and "h5" opens a web page, both with clickValue, and any other type opens
		// nothing. The report below is sent in every case.
		if (news.isExpired()) {
			CustomToast.show(getContext(), getString(R.string.str_news_expired), 2000);
		} else if (TextUtils.equals(news.getClickType(), "app")) {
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
		notifyNewsActivity();
		requestNews(LoadType.HEAD);
	}

	@Override
	public void onFooterRefresh(DropdownFreshView view) {
		requestNews(LoadType.FOOT);
	}

	@Override
	public void onLoadSuccess(ArrayList<HDNewsInfo> news) {

		// A parse failure arrives as null and is handled as an empty page.
		if (news == null) {
			news = new ArrayList<HDNewsInfo>();
		}

		// Only the first load clears the list. Header results are added without clearing, and an
		// empty footer page shows a no-more toast.
		if (loadType == LoadType.EXCEPTION) {
			adapter.clear();
			promptView.hide();
		} else if (loadType == LoadType.HEAD) {
			refreshView.onHeaderRefreshComplete();
			promptView.hide();
		} else if (loadType == LoadType.FOOT) {
			refreshView.onFooterRefreshComplete();
			if (news.size() == 0) {
				CustomToast.show(getContext(), getString(R.string.str_news_no_more), 2000);
			}
		}

		// Read marks are looked up by id, so items opened earlier stay marked after a reload.
		for (HDNewsInfo body: news) {
			if (newsCache.isRead(newsType, "" + body.getId())) {
				body.setRead(true);
			}
		}
        adapter.addData(news);
		adapter.notifyDataSetChanged();

		// Checked after adding, so the empty view appears only when nothing at all is listed, not
		// merely when this page was empty.
		if (adapter.getItemCount() <= 0) {
			promptView.showPrompt(R.string.str_news_hd_no, R.drawable.excepion_empty_message);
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

		// With items on screen the error is only toasted. With none, the failure prompt is shown,
		// and tapping it calls promptClick, which starts the first load again.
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
		// Releases this tab's entries in the shared cache table when the fragment is destroyed.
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
