/*
 * Drives a paged pull-to-refresh list. It finds the refresh view, the list and the prompt view
 * under a root, turns header pulls into onRefresh(1) and footer pulls into onLoadMore(next page)
 * on the PullRefreshListener, and expects the caller to report each result through finishLoading.
 * The page being fetched is kept apart from the last page that succeeded, so a failed load leaves
 * pageNo unchanged. finishLoading also decides whether more pages exist and which prompt shows:
 * empty, failure with retry, or a custom button.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.base.BasePresenter2;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseListAdapter;

/**
 * 下拉刷新、上拉加载的分页列表管理：页面（或给定的View）中须有drop_down_fresh_view、lv_list和prompt_view。
 * 刷新时页码回到1，加载更多时请求下一页；结果由finishLoading告知，少于一页时视为已加载完。
 */
public class DropdownFreshManager implements DropdownFreshView.OnHeaderRefreshListener,
        DropdownFreshView.OnFooterRefreshListener {

    /**
     * Receives the page numbers to fetch. After either call the caller must report back through
     * finishLoading, so the pull indicator closes and the page counters move.
     */
    public interface PullRefreshListener {
        void onRefresh(int pageNo);

        void onLoadMore(int pageNo);
    }

    private final View contentView;
    private final DropdownFreshView freshView;
    private final ListView listView;
    private final ExceptionalSituationPromptView promptView;
    private final boolean showEmptyPrompt;

    private BaseListAdapter adapter;
    private PullRefreshListener listener;

    /**
     * Last page that loaded successfully; only finishLoading with success moves it to loadingPage.
     */
    private int pageNo = 1;
    /**
     * Page of the request in flight: startRefresh sets it to 1 and loadMore sets it to pageNo + 1.
     */
    private int loadingPage = 1;
    /**
     * Set by startRefresh and cleared by loadMore and by every finishLoading call.
     */
    private boolean refresh = true;
    /**
     * Set when a successful page brings fewer than a full page of items; while it is true, footer
     * pulls end without a request.
     */
    private boolean loadEnd = false;
    /**
     * Items the caller counts in finishLoading that are not page data; they are subtracted before
     * the full-page check.
     */
    private int extraItemCount = 0;
    private boolean loadMoreEnabled = true;
    private boolean fromOtherModule = false;

    private int emptyTextRes = PocketResources.StringRes.str_p_no_data;
    private int failTextRes = PocketResources.StringRes.str_request_data_failure;
    /**
     * Zero means no custom button on the empty prompt; showEmptyView checks this before it
     * resolves the string.
     */
    private int emptyButtonRes = 0;
    private int emptyImageRes = PocketResources.DrawableRes2.p_pocket_empty_data_pic;
    private ExceptionalSituationPromptView.OnPromptClickListener promptClickListener;

    public DropdownFreshManager(Activity activity) {
        // Uses the activity's content root, so all three views must be in its layout; the
        // empty-prompt button stays off.
        this(activity.findViewById(android.R.id.content), false);
    }

    public DropdownFreshManager(Activity activity, boolean showEmptyPrompt) {
        this(activity.findViewById(android.R.id.content), showEmptyPrompt);
    }

    public DropdownFreshManager(View root) {
        this(root, false);
    }

    public DropdownFreshManager(View root, boolean showEmptyPrompt) {
        this.contentView = root;
        this.showEmptyPrompt = showEmptyPrompt;
        // There is no null check: a root without drop_down_fresh_view fails on the setDropMode
        // call below, and a missing list or prompt view fails on first use.
        freshView = (DropdownFreshView) root.findViewById(PocketResources.Id.drop_down_fresh_view);
        listView = (ListView) root.findViewById(PocketResources.Id.lv_list);
        promptView = (ExceptionalSituationPromptView) root.findViewById(PocketResources.Id.prompt_view);
        // Both pull directions start enabled, which matches the default loadMoreEnabled of true;
        // setLoadMoreEnabled can narrow this to the header only.
        freshView.setDropMode(DropdownFreshView.DropMode.ALL);
        freshView.setOnHeaderRefreshListener(this);
        freshView.setOnFooterRefreshListener(this);
    }

    public void setPullRefreshListener(PullRefreshListener listener) {
        this.listener = listener;
    }

    public void setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public BaseListAdapter getAdapter() {
        return adapter;
    }

    public ListView getListView() {
        return listView;
    }

    public DropdownFreshView getDropdownFreshView() {
        return freshView;
    }

    public View getContentView() {
        return contentView;
    }

    /** 在列表头部加入一个布局，返回加入的View */
    public View addHeaderLayout(int layoutId) {
        // Inflating with the list as parent, without attaching, gives the header the list's layout
        // params; addHeaderView then adds it.
        View header = LayoutInflater.from(listView.getContext()).inflate(layoutId, listView, false);
        listView.addHeaderView(header);
        return header;
    }

    public void setListPadding(int left, int top, int right, int bottom) {
        // Turning off clipping lets items scroll through the padded area instead of being cut at
        // the padding.
        listView.setClipToPadding(false);
        listView.setPadding(left, top, right, bottom);
    }

    public void setTipPadding(int left, int top, int right, int bottom) {
        promptView.setPadding(left, top, right, bottom);
    }

    public void setEmptyPrompts(int emptyTextRes, int failTextRes) {
        this.emptyTextRes = emptyTextRes;
        this.failTextRes = failTextRes;
    }

    public void setEmptyText(int emptyTextRes) {
        this.emptyTextRes = emptyTextRes;
    }

    public void setEmptyButtonText(int emptyButtonRes) {
        this.emptyButtonRes = emptyButtonRes;
    }

    public void setEmptyImage(int emptyImageRes) {
        this.emptyImageRes = emptyImageRes;
    }

    public void setPromptClickListener(ExceptionalSituationPromptView.OnPromptClickListener listener) {
        this.promptClickListener = listener;
    }

    /** 从其他模块进入时，空页面不显示跳转按钮 */
    public void setFromOtherModule(boolean fromOtherModule) {
        this.fromOtherModule = fromOtherModule;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        // Disabling also makes loadMore return early, so a footer pull that still arrives sends no
        // request.
        freshView.setDropMode(enabled ? DropdownFreshView.DropMode.ALL : DropdownFreshView.DropMode.HEAD);
    }

    /** 列表前部不属于分页数据的条数 */
    public void setExtraItemCount(int extraItemCount) {
        this.extraItemCount = extraItemCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public boolean isLoadEnd() {
        return loadEnd;
    }

    public boolean isListEmpty() {
        // A missing adapter counts as empty, so finishLoading shows the prompt even before
        // setAdapter is called.
        return adapter == null || adapter.isEmpty();
    }

    /**
     * Resets the counters without sending a request, and leaves refresh and loadingPage as they
     * are, unlike startRefresh.
     */
    public void resetPage() {
        pageNo = 1;
        loadEnd = false;
    }

    /** 从第一页重新加载 */
    public void startRefresh() {
        // pageNo itself changes only when finishLoading reports success.
        refresh = true;
        loadingPage = 1;
        loadEnd = false;
        if (listener != null) {
            listener.onRefresh(1);
        }
    }

    private void loadMore() {
        // Completing the footer refresh here closes the pull indicator, because no request will
        // follow to call finishLoading.
        if (loadEnd || !loadMoreEnabled) {
            freshView.onRefreshComplete();
            return;
        }
        refresh = false;
        // Example: after page 2 succeeds, a footer pull asks for page 3; if that fails, pageNo
        // stays 2 and the next pull asks for page 3 again.
        loadingPage = pageNo + 1;
        if (listener != null) {
            listener.onLoadMore(loadingPage);
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        startRefresh();
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        loadMore();
    }

    /**
     * 一次加载结束
     *
     * @param success 是否成功
     * @param count   本次取得的条数（含extraItemCount）
     */
    public void finishLoading(boolean success, int count) {
        // Closes whichever indicator started this load, on success and on failure alike.
        freshView.onRefreshComplete();
        if (success) {
            // Only success commits the requested page; a failure keeps the earlier pageNo and
            // loadEnd.
            pageNo = loadingPage;
            // Example: with extraItemCount 1 and a page size of 10, count 11 leaves 10 page items
            // and more pages stay allowed, while count 8 marks the end.
            loadEnd = count - extraItemCount < BasePresenter2.PAGE_SIZE;
        }
        // Emptiness is read from the adapter, so the caller must update the adapter's data before
        // calling this.
        if (isListEmpty()) {
            showEmptyView(success);
        } else {
            promptView.hide();
            promptView.setVisibility(View.GONE);
        }
        refresh = false;
    }

    /**
     * 列表为空时的提示
     *
     * @param loaded true为没有数据，false为加载失败（点击重新加载）
     */
    public void showEmptyView(boolean loaded) {
        promptView.setVisibility(View.VISIBLE);
        // loaded chooses between the no-data text and the failure text, both set through
        // setEmptyPrompts or setEmptyText.
        String text = promptView.getContext().getString(loaded ? emptyTextRes : failTextRes);
        // The custom button needs a loaded result, showEmptyPrompt from the constructor, a nonzero
        // button text and fromOtherModule false; a loaded result that misses any of these gets the
        // plain prompt.
        if (loaded && showEmptyPrompt && emptyButtonRes != 0 && !fromOtherModule) {
            promptView.showPrompt(text, emptyImageRes,
                    promptView.getContext().getString(emptyButtonRes), promptClickListener);
        } else if (!loaded) {
            // Failure always gets a refresh button, which restarts from page 1 through the same
            // listener.
            promptView.showPrompt(text, emptyImageRes,
                    promptView.getContext().getString(PocketResources.StringRes.str_p_refresh),
                    new ExceptionalSituationPromptView.OnPromptClickListener() {
                        @Override
                        public void promptClick() {
                            startRefresh();
                        }
                    });
        } else {
            promptView.showPrompt(text, emptyImageRes);
        }
    }
}
