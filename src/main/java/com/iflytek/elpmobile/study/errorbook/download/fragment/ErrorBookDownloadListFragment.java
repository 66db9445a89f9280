/*
 * Lists the error-book items passed in through the fragment arguments, sorted either newest first
 * or grouped by subject in an order saved in preferences. onFragmentCreate loads and sorts the
 * items, and the later view creation hands that sorted list to an ErrorBookDownloadAdapter with a
 * sticky-header decoration. The hosting activity then drives the list through the
 * ErrorBookListCallback methods: switching edit mode, replacing the list, and copying select or
 * status changes onto matching rows. In time mode, pulling the footer asks the activity for more
 * items with message 2006, and finishRefresh stops the spinner afterwards.
 */
package com.iflytek.elpmobile.study.errorbook.download.fragment;

import android.os.Bundle;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.decoration.SpaceItemDecoration;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadListActivity;
import com.iflytek.elpmobile.study.errorbook.download.adapter.ErrorBookDownloadAdapter;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 错题本下载页面管理
 */
public class ErrorBookDownloadListFragment extends BaseFragment implements DropdownFreshView.OnFooterRefreshListener, ErrorBookListCallback {
	public static final String SORT_BY_TIME_KEY = "KEY_IS_SORT_BY_TIME";
	public static final String DOWNLOAD_LIST_KEY = "KEY_IS_DOWNLOAD_LIST";

	private View rootView;
	private DropdownFreshView refreshView;
	private RecyclerView recyclerView;

	private ErrorBookDownloadAdapter adapter;

	private ArrayList<ErrorBookItemInfo> items = new ArrayList<>();
	private ArrayList<String> subjectOrder = new ArrayList<>();

	boolean sortByTime;

	@Override
	public void onFragmentCreate(Bundle bundle) {
		// Both the flag and the list come from the arguments, so the fragment must be created with
		// an arguments bundle.
		sortByTime = getArguments().getBoolean(SORT_BY_TIME_KEY);
		ArrayList<ErrorBookItemInfo> items = getArguments().getParcelableArrayList(DOWNLOAD_LIST_KEY);
		if (!ListUtils.isEmpty(items)) {
			this.items.addAll(items);
		}

		// The subject order must be loaded before sorting, because the subject comparator reads
		// it.
		loadSubjectOrder();
		sortItems(this.items);
	}

	private void loadSubjectOrder() {
		// The preference holds a JSON array of subject codes. When it is empty, the order stays
		// empty. On a parse error the codes read before the failure are kept.
		String orderStr = PreferenceUtils.getString("ERROR_BOOK_SUBJECTCODE_SORT", "");
		if (!TextUtils.isEmpty(orderStr)) {
			try {
				JSONArray array = new JSONArray(orderStr);
				for (int i = 0; i < array.length(); i++) {
					subjectOrder.add(array.getString(i));
				}
			} catch (JSONException e) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}
		}
	}

	/**
	 * Sorts the given list in place; callers pass this.items, so the adapter later receives the
	 * sorted order.
	 */
	private void sortItems(ArrayList<ErrorBookItemInfo> items) {
		if (!ListUtils.isEmpty(items)) {
			if (!sortByTime) {
				// Collects each distinct subject code once, in the order it first appears.
				ArrayList<String> subjects = new ArrayList<>();
				for (ErrorBookItemInfo item : items) {
					if (!subjects.contains(item.getSubjectCode())) {
						subjects.add(item.getSubjectCode());
					}
				}

				Collections.sort(subjects, new Comparator() {
					@Override
					public int compare(Object a, Object b) {
						return compareSubjects((String) a, (String) b);
					}

					public int compareSubjects(String subject0, String subject1) {
						// Subjects sort by their index in the saved order, and codes missing from
						// it get -1, which puts them first. With the order ["02","01"], "01" has
						// index 1 and "02" has index 0, so "01" sorts after "02". This comparator
						// never returns 0.
						if (subjectOrder.indexOf(subject0) > subjectOrder.indexOf(subject1)) {
							return 1;
						} else {
							return -1;
						}
					}
				});

				// Builds one group per subject in the sorted subject order, sorts each group
				// newest first, and appends them in turn. With subjects A then B, every A item
				// comes before any B item.
				List<ErrorBookItemInfo> sorted = new ArrayList<>();
				for (int i = 0; i < subjects.size(); ++i) {
					String subject = subjects.get(i);
					List<ErrorBookItemInfo> subItems = new ArrayList<>();
					for (ErrorBookItemInfo item : items) {
						if (item.getSubjectCode().equals(subject)) {
							subItems.add(item);
						}
					}

					Collections.sort(subItems, new Comparator() {
						@Override
						public int compare(Object a, Object b) {
							return compareByTime((ErrorBookItemInfo) a, (ErrorBookItemInfo) b);
						}

						public int compareByTime(ErrorBookItemInfo item0, ErrorBookItemInfo item1) {
							if (item0.getCreateTime() > item1.getCreateTime()) {
								return -1;
							} else if (item0.getCreateTime() < item1.getCreateTime()) {
								return 1;
							} else {
								return 0;
							}
						}
					});

					sorted.addAll(subItems);
				}

				// The list is cleared and refilled so that the caller's own list object holds the
				// new order.
				items.clear();

				items.addAll(sorted);
			} else {
				// In time mode the whole list is ordered by creation time, newest first.
				Collections.sort(items, new Comparator() {
					@Override
					public int compare(Object a, Object b) {
						return compareByTime((ErrorBookItemInfo) a, (ErrorBookItemInfo) b);
					}

					public int compareByTime(ErrorBookItemInfo item0, ErrorBookItemInfo item1) {
						if (item0.getCreateTime() > item1.getCreateTime()) {
							return -1;
						} else if (item0.getCreateTime() < item1.getCreateTime()) {
							return 1;
						} else {
							return 0;
						}
					}
				});
			}
		}
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// The root view is built once and reused; it is detached from any former parent before
		// being returned, because a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(AppResources.Layout.fragment_errorbook_download_list, container, false);
			initViews();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initViews() {
		this.recyclerView = ((RecyclerView) rootView.findViewById(AppResources.Id.recycelerview));
		this.refreshView = ((DropdownFreshView) rootView.findViewById(AppResources.Id.refresh_view));
		// Footer loading is enabled only in time mode; subject mode disables pulling entirely.
		if (sortByTime) {
			this.refreshView.setDropMode(DropdownFreshView.DropMode.FOOTER);
		} else {
			this.refreshView.setDropMode(DropdownFreshView.DropMode.DISABLE);
		}
		this.refreshView.setOnFooterRefreshListener(this);
		this.recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
			@Override
			public boolean canScrollVertically() {
				return true;
			}

			@Override
			public boolean canScrollHorizontally() {
				return false;
			}
		};
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		this.recyclerView.setLayoutManager(layoutManager);
		this.recyclerView.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(AppResources.Dimen.px1)));
		// The adapter copies the sorted items, so later changes to this.items must be pushed to it
		// with replaceItems.
		adapter = new ErrorBookDownloadAdapter(getContext(), items, sortByTime);
		this.recyclerView.setAdapter(adapter);

		StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
		this.recyclerView.addItemDecoration(decoration);
		// Only onChanged is overridden, so headers are invalidated after notifyDataSetChanged
		// calls (new list, clear, edit mode) but not after single-item updates.
		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				decoration.invalidateHeaders();
			}
		});
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public void onFragmentPause() {

	}

	@Override
	public void onMessageMsg(Message msg) {
		super.onMessageMsg(msg);
		int id = msg.what;
	}

	@Override
	public View onFragmentDestroyView() {
		return null;
	}

	@Override
	public void onFragmentDestroy() {

	}

	@Override
	public void setEditMode(boolean mode) {
		// Before the views are created, no adapter exists yet, and the mode change is dropped.
		if (adapter != null) {
			adapter.setSelectable(mode);
		}
	}

	@Override
	public void showDownloadList(ArrayList<ErrorBookItemInfo> items) {
		// A null or empty list is ignored and the current rows stay; clearItems is the way to
		// empty the list. Incoming items are shown in the order given, without sorting.
		if (!ListUtils.isEmpty(items)) {
			this.items.clear();
			this.items.addAll(items);
			adapter.replaceItems(true, this.items);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemSelectChanged(ErrorBookItemInfo item) {
		// The incoming object may be a different instance from the adapter's own, so it is found
		// by equals and its select flag is copied onto the adapter's entry.
		int index = adapter.indexOfItem(item);
		if (index >= 0) {
			adapter.getItem(index).setSelect(item.isSelect());
			adapter.notifyItemChanged(index);
		}
	}

	@Override
	public void refreshItem(ErrorBookItemInfo item) {
		int index = adapter.indexOfItem(item);
		if (index >= 0) {
			// Only the status is copied; rebinding the row recomputes its state label from it.
			adapter.getItem(index).setStatus(item.getStatus());
			adapter.notifyItemChanged(index);
		}
	}

	@Override
	public void onFooterRefresh(DropdownFreshView view) {
		Message msg = new Message();
		// Message 2006 carries no object; the activity answers later, and finishRefresh stops the
		// footer spinner.
		msg.what = 2006;
		((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(ErrorBookDownloadListActivity.class, msg);
	}

	public void finishRefresh() {
		if (refreshView.isRefreshing()) {
			refreshView.onRefreshComplete();
		}
	}

	/**
	 * Empties both the fragment's list and the adapter's, then redraws.
	 */
	public void clearItems() {
		items.clear();
		adapter.replaceItems(true, null);
		adapter.notifyDataSetChanged();
	}
}
