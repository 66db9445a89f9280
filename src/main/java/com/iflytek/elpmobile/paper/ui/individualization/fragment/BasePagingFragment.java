/*
 * Base for a paged list screen with pull-to-refresh. The view is inflated once, then initViews
 * wires the RecyclerView and refresh listeners and hands over to the subclass through
 * onViewsInitialized. Subclasses provide loadPage and the list storage hooks. onDataLoaded
 * replaces the list on a refresh and appends on load-more. Header pulls and the reload prompt both
 * request page 1 as a refresh. Footer pulls derive the next page from the adapter's item count.
 */
package com.iflytek.elpmobile.paper.ui.individualization.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.OSUtils;

import java.util.List;

/**
 * 带下拉刷新与分页加载的列表 Fragment 基类
 *
 */
public abstract class BasePagingFragment<T> extends BaseFragment implements
        DropdownFreshView.OnFooterRefreshListener,
        DropdownFreshView.OnHeaderRefreshListener,
        ExceptionalSituationPromptView.OnPromptClickListener {

    /**
     * 下拉刷新控件
     */

    protected DropdownFreshView refreshView;

    /**
     * Starts in the loading state. It is then reused for the empty prompt and for the load-failure
     * prompt with a reload button.
     */
    protected ExceptionalSituationPromptView promptView;

    protected RecyclerView recyclerView;

    /**
     * Set only through setAdapter. onDataLoaded and onFooterRefresh dereference it, so a subclass
     * must set it before the first result arrives or the first footer pull.
     */
    protected RecyclerView.Adapter adapter;

    private View rootView;

    /**
     * Passed to loadPage on every request.
     */
    protected int pageSize = 10;

    public BasePagingFragment() {
    }


    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cached, so a recreated view returns the same tree and initViews
        // runs once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(AppResources.Layout.recommend_pratice_detail_layout, container, false);
            initViews();
        }
        return rootView;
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



    /**
     * Views are looked up before listeners and the layout manager are attached. onViewsInitialized
     * runs last, so subclasses can rely on every field being set.
     */
    protected void initViews() {
        promptView = (ExceptionalSituationPromptView) rootView
                .findViewById(AppResources.Id.prompt_view);
        promptView
                .setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.show();
        refreshView = (DropdownFreshView) rootView
                .findViewById(AppResources.Id.drop_down_list_view);
        recyclerView = (RecyclerView)rootView.findViewById(AppResources.Id.recycler_view);
        refreshView.setOnHeaderRefreshListener((DropdownFreshView.OnHeaderRefreshListener) this);
        refreshView.setOnFooterRefreshListener((DropdownFreshView.OnFooterRefreshListener) this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //保持View大小一致
        recyclerView.setHasFixedSize(true);
        onViewsInitialized();
    }

    protected abstract void onViewsInitialized();

    /**
     * A null adapter is ignored and the previous one stays attached.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            this.adapter = adapter;
            recyclerView.setAdapter(this.adapter);
        }
    }

    /**
     * On a refresh, the storage is cleared first. A non-empty result then fills it and hides the
     * prompt, while an empty or null result shows the empty prompt. On load-more, an empty or null
     * result only shows a "no more" toast.
     */
    protected void onDataLoaded(List<T> result, boolean isRefresh, String emptyString) {
        if (isRefresh) {
            clearItems();
            if (result != null && result.size() > 0) {
                setItems(result);
                adapter.notifyDataSetChanged();
                showEmptyState(false,emptyString);
            } else {
                showEmptyState(true, emptyString);
            }
        } else {
            if (result != null && result.size() > 0) {
                appendItems(result);
                adapter.notifyDataSetChanged();
            } else {
                CustomToast.show(getContext(), "没有更多了",
                        Toast.LENGTH_SHORT);
            }
        }
    }

    protected abstract void appendItems(List<T> result);

    protected abstract void clearItems();

    protected abstract void setItems(List<T> result);

    /**
     * The empty state pairs a white background with the prompt. Otherwise the list gets the grey
     * background and the prompt is hidden.
     */
    public void showEmptyState(boolean isShow, String emptyString) {
        if (isShow) {
            recyclerView.setBackgroundResource(AppResources.Color2.white);
            promptView.showPrompt(emptyString, AppResources.Drawable2.zxb_icon_nodata);
        } else {
            recyclerView.setBackgroundResource(AppResources.Color2.color_f4f5f7);
            promptView.hide();
        }
    }

    /**
     * With loadFailPromptView set, a toast is shown together with a failure prompt whose reload
     * button calls promptClick on this fragment. Without it, only the toast is shown.
     */
    protected void showError(String message, boolean loadFailPromptView) {
        if (loadFailPromptView) {
            recyclerView.setBackgroundResource(AppResources.Color2.white);
            CustomToast.show(getContext(), message, Toast.LENGTH_SHORT);
            promptView.showPrompt(
                    getContext().getString(AppResources.Strings.app_paper_loading_fail_str),
                    AppResources.Drawable2.excepion_network_error,
                    getContext().getString(AppResources.Strings.exception_btn_text_reload),
                    this);
        } else {
            CustomToast.show(getContext(), message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Completes both header and footer because the caller does not know which pull started the
     * load.
     */
    public void finishRefresh() {
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // The divisor is the literal 10, not pageSize. For example, 25 items gives 25 / 10 + 1 =
        // 3, so page 3 is requested.
        int pageIndex  = adapter.getItemCount() / 10 + 1;
        loadPage(pageSize, pageIndex , false);
    }

    protected abstract void loadPage(int pageSize, int pageIndex, boolean isRefresh);

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        loadPage(pageSize, 1, true);
    }

    /**
     * Retries page 1 as a refresh only when the network is available. Otherwise a toast is shown
     * and the current prompt stays in place.
     */
    @Override
    public void promptClick() {
        if (OSUtils.isNetworkAvailable(getContext())) {
            promptView
                    .setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.show();
            loadPage(pageSize, 1, true);
        } else {
            CustomToast.show(getContext(),
                    getString(AppResources.Strings.app_paper_network_invaliable),
                    Toast.LENGTH_SHORT);
        }
    }

}
