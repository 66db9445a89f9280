/*
 * Shows recent search keywords from the search history table in a list, with an empty hint when
 * there are none. Tapping a keyword hands it to the listener set by the host, and the clear button
 * wipes the table and refreshes the list. refreshHistory may be called from outside at any time
 * and does nothing until the view exists.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.db.SearchHistoryStore;
import com.iflytek.elpmobile.pocket.ui.adapter.SearchHistoryAdapter;

import java.util.List;

/**
 * 搜索历史：最近搜过的关键字，点击再次搜索，可清空
 */
public class SearchHistoryFragment extends BaseFragment implements View.OnClickListener,
        SearchHistoryAdapter.OnSearchHistoryClickListener {

    /**
     * Implemented by the host page to run a search for the tapped keyword.
     */
    public interface HistoryItemListener {
        void onHistoryItemClick(String keyword);
    }

    private View rootView;
    private View emptyView;
    private SearchHistoryAdapter adapter;
    private HistoryItemListener historyItemListener;

    public void setHistoryItemListener(HistoryItemListener listener) {
        historyItemListener = listener;
    }

    /**
     * Looked up by table name on each use instead of being cached.
     */
    private SearchHistoryStore store() {
        return (SearchHistoryStore) AppContext.getInstance().getDbManager().getTable("SearchHistoryTable");
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(PocketResources.Layout.fragment_pocket_search_history, container, false);
        RecyclerView list = (RecyclerView) rootView.findViewById(PocketResources.Id.rv_history);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created with no data; refreshHistory fills it once the views are found.
        adapter = new SearchHistoryAdapter(getActivity(), null);
        adapter.setOnSearchHistoryClickListener(this);
        list.setAdapter(adapter);
        emptyView = rootView.findViewById(PocketResources.Id.txt_empty);
        rootView.findViewById(PocketResources.Id.txt_clear_history).setOnClickListener(this);
        // The empty hint and the clear button are found before this first refresh, because it
        // toggles the empty hint.
        refreshHistory();
        return rootView;
    }

    public void refreshHistory() {
        // adapter is set only in onCreateFragmentView, so earlier calls return here.
        if (adapter == null) {
            return;
        }
        // The store's list must not be null, since isEmpty is called on it.
        List<String> keywords = store().getHistories();
        adapter.setKeywords(keywords);
        emptyView.setVisibility(keywords.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onKeywordClick(String keyword) {
        // Without a listener, a tap does nothing.
        if (historyItemListener != null) {
            historyItemListener.onHistoryItemClick(keyword);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the clear button is registered with this listener, so every click clears the
        // history.
        store().clearHistory();
        refreshHistory();
    }

    /**
     * Lifecycle hooks required by the base class; none has work to do here.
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
