/*
 * Wraps a MyCourseAdapter and adds one footer row that reads "加载更多..." or "没有更多数据了", depending on
 * hasMore. Every position except the last is passed to the inner adapter for its view type,
 * creation and binding. Once attached, the adapter records the last visible position on each
 * scroll. When scrolling stops with the footer in view and hasMore is true, it asks the
 * OnLoadMoreListener for more. The caller then hands the results to appendItems and updates
 * setHasMore.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.model.DoneCourse;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.List;

/**
 * 已完成列表加载更多
 *
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The inner adapter must never return this value as its own view type, or its holders would be
     * created as footers.
     */
    public static final int TYPE_FOOTER = 6;

    public interface OnLoadMoreListener {

        void onLoadMore();

    }

    private MyCourseAdapter innerAdapter;//真正RecyclerView要显示的数据适配器

    private OnLoadMoreListener loadMoreListener;

    /**
     * Stays -1 until the first onScrolled call, and is updated only when the layout manager is a
     * LinearLayoutManager.
     */
    private int lastVisiblePosition = -1;

    /**
     * Read both for the footer text and to decide whether a load may be requested.
     */
    private boolean hasMore = true;

    private Context context;

    public LoadMoreAdapter(Context context, MyCourseAdapter adapter, OnLoadMoreListener
            loadMoreListener) {
        this.innerAdapter = adapter;
        this.loadMoreListener = loadMoreListener;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder view;
        if (viewType == TYPE_FOOTER) {
            View footView = LayoutInflater.from(context).inflate(PocketResources.Layout.refresh_footer, parent, false);
            view = new FooterViewHolder(footView);
        } else {
            view = innerAdapter.onCreateViewHolder(parent, viewType);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // Both images are hidden on every bind, so the footer shows only its text.
            footerHolder.loadingImage.setVisibility(View.GONE);
            footerHolder.progressImage.setVisibility(View.GONE);
            if (hasMore) {
                footerHolder.loadingText.setText("加载更多...");
            } else {
                footerHolder.loadingText.setText("没有更多数据了");
            }
        } else {
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position. With 10 inner items the count is 11 and position
        // 10 is the footer. With no inner items, position 0 is the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One more than the inner count, for the footer.
        return innerAdapter.getItemCount() + 1;
    }


    class FooterViewHolder extends RecyclerView.ViewHolder {

        public ImageView loadingImage = null;

        public AnimationDrawable loadingAnimation = null;

        public TextView loadingText = null;

        public ImageView progressImage = null;

        public FooterViewHolder(View itemView) {
            super(itemView);
            loadingImage = (ImageView) itemView.findViewById(AppResources.ResId.pull_to_load_image);
            loadingText = (TextView) itemView.findViewById(AppResources.ResId.pull_to_load_text);
            progressImage = (ImageView) itemView.findViewById(AppResources.ResId.pull_to_load_progress);
        }
    }

    public void appendItems(List<DoneCourse> items) {
        // Lists that ListUtils reports as empty are ignored. Otherwise the items go to the inner
        // adapter.
        if (!ListUtils.isEmpty(items)) {
            innerAdapter.appendDoneCourses(items);
            notifyItemRangeInserted(getItemCount() - 1 - items.size(), items.size());
        }
    }

    /**
     * Does not notify, so the footer text changes on its next bind.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A new scroll listener is added each time the adapter is attached.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the last visible position plus one equals the item count, the footer is on
                // screen. For example, a count of 11 and a last visible position of 10 trigger a
                // load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == getItemCount()) {
                    if (loadMoreListener != null && hasMore) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // With any other layout manager, lastVisiblePosition stays at its old value, so
                // loading is never triggered by scrolling.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                }
            }
        });
    }
}
