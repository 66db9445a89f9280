/*
 * Shows the user's orders in a list that supports both pull-to-refresh and load-more. onCreate
 * builds the list through DropdownFreshManager, adds a 20dp spacer header, and sets an empty
 * prompt whose button opens PocketMainActivity. OrderLoader performs the requests, called from
 * onRefresh and onLoadMore with the manager's resId, and reports back to this activity as its
 * RequestCallback; showOrders reads the response's list field into Order objects and binds them.
 * The loader's callback is set before listManager.refresh starts the first load.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.helper.OrderLoader;
import com.iflytek.elpmobile.pocket.manager.DropdownFreshManager;
import com.iflytek.elpmobile.pocket.ui.adapter.MyOrderListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.Order;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
* INTRODUCTION: 我的订单
*/
public class MyOrderActivity extends BaseActivity implements View.OnClickListener, HttpRequest.RequestCallback, DropdownFreshManager.PullRefreshListener {

    /** 订单列表适配器 */
    private MyOrderListAdapter orderAdapter;

    /** 订单列表管理对象 */
    private DropdownFreshManager listManager;

    /** 订单加载类 */
    private OrderLoader orderLoader;

    public final static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MyOrderActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_pocket_my_order_list);

        findViewById(PocketResources.Id.img_head_back).setOnClickListener(this);
        ((TextView) findViewById(PocketResources.Id.txt_head_title)).setText(PocketResources.StringRes.str_p_order);
        // Unlike the growth record page, this page passes true as the second constructor argument.
        listManager = new DropdownFreshManager(this, true);
        ListView orderList = listManager.getListView();
        orderList.setDivider(getResources().getDrawable(PocketResources.DrawableRes2.pocket_order_list_divider));
        orderList.setDividerHeight(OSUtils.dpToPx(1.0f));

        // A plain view 20dp tall, coloured with the split-line colour, makes a gap above the first
        // order; header dividers are then disabled so no divider line is drawn under it.
        View splitLine = new View(this);
        splitLine.setBackgroundResource(PocketResources.Color2.pocket_split_view_line_color);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, OSUtils.dpToPx(20.0f));
        splitLine.setLayoutParams(params);
        orderList.addHeaderView(splitLine);
        orderList.setHeaderDividersEnabled(false);

        listManager.setPullRefreshListener(this);
        listManager.setEmptyPrompts(PocketResources.StringRes.str_p_no_orders, PocketResources.StringRes.str_request_data_failure);
        listManager.setEmptyButtonText(PocketResources.StringRes.str_p_go_to_buy_course);
        // Tapping the prompt sends the user to PocketMainActivity to buy a course.
        listManager.setPromptClickListener(new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                PocketMainActivity.start(MyOrderActivity.this);
            }
        });
        orderAdapter = new MyOrderListAdapter(this);
        listManager.setAdapter(orderAdapter);

        // The loader is wired to this activity before refresh so the first response reaches
        // onRequestSuccess.
        orderLoader = new OrderLoader(this);
        orderLoader.setRequestCallback(this);
        listManager.startRefresh();
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (PocketResources.Id.img_head_back == id) {
            finish();
        } else if (PocketResources.Id.txt_jump == id) {
            PocketMainActivity.start(this);
        }
    }

    /**
     * 展示我的订单信息
     */
    private void showOrders(String result) {
        List<Order> orders = null;
        try {
            // The payload is a JSON object whose list field holds the order array; optString
            // returns an empty string when the field is missing, and Gson turns empty input into
            // null. For example {"list":[]} gives an empty list that is bound normally, while a
            // response without list leaves orders null, as does one that is not an object, via
            // JSONException.
            JSONObject jsonResult = new JSONObject(result);
            String orderList = jsonResult.optString("list");
            Gson gson = new Gson();
            orders = gson.fromJson(orderList, new TypeToken<List<Order>>() {}.getType());
        } catch (JsonSyntaxException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } finally {
            // Null means parsing failed or the list field was absent, so a toast is shown and
            // setState(false, 0) marks failure; any non-null list, even an empty one, is bound
            // through ToastUtils.bindListData.
            if (orders == null) {
                ToastUtils.showLoadError(this);
                listManager.finishLoading(false, 0);
            } else {
                ToastUtils.bindListData(this, orders, orderAdapter, listManager);
            }
        }
    }

    /**
     * 下拉刷新时加载数据
     */
    @Override
    public void onRefresh(int resId) {
        // Refresh and load-more are not told apart here; each passes its resId to the loader
        // unchanged.
        orderLoader.requestPage(resId);
    }

    /**
     * 加载更多数据时调用此方法
     */
    @Override
    public void onLoadMore(int resId) {
        orderLoader.requestPage(resId);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) {
        showOrders(result);
    }

    @Override
    public void onRequestFailure(HttpRequest request, int errorCode, String errorMessage) {
        // A request failure only sets the failure state; unlike a parse failure, no toast is
        // shown.
        listManager.finishLoading(false, 0);
    }
}
