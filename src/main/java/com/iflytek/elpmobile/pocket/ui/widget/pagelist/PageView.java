/*
 * Wraps a vertical RecyclerView in a pull-to-refresh layout and turns gestures into page requests
 * for a PageLoadingListener. A pull asks for the first page, and scrolling down to the end asks
 * for the page after pageIndex. The caller must report each result back through
 * onRefreshSuccess/Failed or onLoadMoreSuccess/Failed, because those calls clear the busy state
 * and move pageIndex.
 */
package com.iflytek.elpmobile.pocket.ui.widget.pagelist;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 下拉刷新、滑到底部加载下一页的RecyclerView
 */
public class PageView extends SwipeRefreshLayout {

    public interface PageLoadingListener {
        void onRefresh(int pageIndex, int pageSize);

        void onLoadMore(int pageIndex, int pageSize);
    }

    private final RecyclerView recyclerView;
    private CourseListPageType pageType = new CourseListPageType();
    private PageLoadingListener listener;
    /**
     * Index of the last page loaded. It starts at the first page index (1 by default) and only
     * grows after a non-empty load-more.
     */
    private int pageIndex;
    private boolean loadingMore;
    private boolean loadEnd;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh(pageType.getFirstPageIndex(), pageType.getPageSize());
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) being false
                // means the list cannot move further down, so the bottom has been reached.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        pageIndex = pageType.getFirstPageIndex();
    }

    public void setPageType(CourseListPageType pageType) {
        this.pageType = pageType;
        pageIndex = pageType.getFirstPageIndex();
    }

    public void setPageLoadingListener(PageLoadingListener listener) {
        this.listener = listener;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private void loadMore() {
        // Skips when a load-more is pending, the last page was reached, a refresh is running or
        // nobody is listening, so repeated scroll events at the bottom send only one request.
        if (loadingMore || loadEnd || isRefreshing() || listener == null) {
            return;
        }
        loadingMore = true;
        listener.onLoadMore(pageIndex + 1, pageType.getPageSize());
    }

    public void onRefreshSuccess(int count) {
        setRefreshing(false);
        // A refresh reloads from the first page, so paging and the end flag restart; count is not
        // used here.
        pageIndex = pageType.getFirstPageIndex();
        loadEnd = false;
    }

    public void onRefreshFailed() {
        setRefreshing(false);
    }

    public void onLoadMoreSuccess(int count) {
        loadingMore = false;
        // Example with page size 10: after page 1, a result of 10 moves pageIndex to 2 and keeps
        // loading open, and a later result of 4 moves it to 3 and sets loadEnd. A result of 0
        // leaves pageIndex unchanged and also sets loadEnd.
        if (count > 0) {
            pageIndex++;
        }
        loadEnd = count < pageType.getPageSize();
    }

    public void onLoadMoreFailed() {
        loadingMore = false;
    }
}
