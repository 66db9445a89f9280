/*
 * Template for list screens that page data from a BasePresenter2 into a pull-to-refresh list.
 * onCreate sets the layout and initViews builds the pieces in order: title, DropdownFreshManager,
 * header divider, adapter, then the loader, which gets this activity as its callback.
 * Pull-to-refresh and load-more both ask the loader for a page at the offset the manager supplies.
 * The HTTP result comes back through onRequestSuccess, is parsed by the subclass's parseData and
 * is shown through showData. Subclasses supply the layout, title, error text, adapter, loader and
 * parsing.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.manager.DropdownFreshManager;
import com.iflytek.elpmobile.pocket.base.BasePresenter2;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseListAdapter;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;

public abstract class BasePagingActivity<E> extends BaseLoadingActivity implements View.OnClickListener, HttpRequest.RequestCallback, DropdownFreshManager.PullRefreshListener {

    /**
     * Owns the list view and the refresh state; finishLoading(false, 0) reports a failed load to
     * it.
     */
    protected DropdownFreshManager pagingManager;
    protected BaseListAdapter pagingAdapter;
    /**
     * Created last in initViews, so that its callback can use the manager and adapter that already
     * exist.
     */
    protected BasePresenter2 dataLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }

    /**
     * Subclasses may return a different layout, but it must still contain the back button, the
     * title view and whatever DropdownFreshManager looks up.
     */
    protected int getLayoutId() {
        return PocketResources.Layout.activity_pocket_base_paging_layout;
    }

    /**
     * The order matters: pagingManager must exist before addHeaderDivider, which reads its list
     * view. The loader is set up last.
     */
    protected void initViews() {
        findViewById(PocketResources.Id.img_head_back).setOnClickListener(this);
        TextView titleTxt = (TextView) findViewById(PocketResources.Id.txt_head_title);
        int titleResId = getTitleResId();
        // A title id of 0 leaves the layout's own title text as it is.
        if (titleResId != 0) {
            titleTxt.setText(titleResId);
        }

        pagingManager = new DropdownFreshManager(this);
        pagingManager.setPullRefreshListener(this);
        int errorResId = getErrorResId();
        // An error id of 0 keeps the manager's default error message.
        if (errorResId != 0) {
            pagingManager.setEmptyPrompts(errorResId, PocketResources.StringRes.str_request_data_failure);
        }

        addHeaderDivider();

        pagingAdapter = createAdapter();
        pagingManager.setAdapter(pagingAdapter);

        dataLoader = createLoader();
        dataLoader.setRequestCallback(this);
    }

    /**
     * The header is a plain coloured strip of the split-view height, added before the adapter is
     * installed. Turning off header dividers stops a divider from being drawn under it.
     */
    protected void addHeaderDivider() {
        View header = new View(this);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(PocketResources.DimenRes.p_split_view_height)));
        header.setBackgroundColor(getResources().getColor(PocketResources.Color2.pocket_split_view_line_color));
        ListView realListView = pagingManager.getListView();
        realListView.addHeaderView(header);
        realListView.setHeaderDividersEnabled(false);
    }

    /**
     * Optional for subclasses: a 20dp divider drawn between rows.
     */
    protected void initDivider() {
        ListView realListView = pagingManager.getListView();
        realListView.setDivider(getResources().getDrawable(PocketResources.DrawableRes2.pocket_special_course_list_divider));
        realListView.setDividerHeight(OSUtils.dpToPx(20));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == PocketResources.Id.img_head_back) {
            onBackPressed();
        }
    }

    /**
     * Returns normally on parse failure: JSON errors are logged and treated as no data. The
     * finally block always hands the result to showData, even when some other exception is then
     * thrown.
     */
    private void handleResponse(String response) {
        List<E> datas = null;
        try {
            // An empty or null response skips parsing and counts as a failure.
            if (!TextUtils.isEmpty(response)) {
                datas = parseData(response);
            }
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            showData(datas);
        }
    }

    protected abstract List<E> parseData(String response) throws JsonSyntaxException, JSONException;

    /**
     * A null list means failure: a toast is shown and the manager is told the load failed. An
     * empty but non-null list goes to fillList like any other result.
     */
    protected void showData(List<E> datas) {
        if (datas == null) {
            ToastUtils.showLoadError(this);
            pagingManager.finishLoading(false, 0);
        } else {
            ToastUtils.bindListData(this, datas, pagingAdapter, pagingManager);
        }
    }

    protected abstract int getTitleResId();

    protected abstract int getErrorResId();

    protected abstract BaseListAdapter createAdapter();

    protected abstract BasePresenter2 createLoader();

    @Override
    public void onRequestSuccess(HttpRequest request, String response) {
        handleResponse(response);
    }

    @Override
    public void onRequestFailure(HttpRequest request, int status, String error) {
        // Network failure only ends the loading state; unlike a parse failure, it shows no toast.
        pagingManager.finishLoading(false, 0);
    }

    /**
     * Refresh and load-more differ only in the offset the manager passes; both make the same
     * loader call.
     */
    @Override
    public void onRefresh(int offset) {
        dataLoader.requestPage(offset);
    }

    @Override
    public void onLoadMore(int offset) {
        dataLoader.requestPage(offset);
    }

}
