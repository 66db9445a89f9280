/*
 * Lists the user's delivery addresses in a paging list that refreshes from the head only, and lets
 * the user add new ones through MyAddressEditActivity. The list either arrives preloaded in the
 * intent from SelectDeliveryAddressActivity or is loaded through DeliveryAddressHelper and parsed
 * with Gson. After an add or edit reports RESULT_ADDRESS_SAVED, the list is reloaded. The add
 * button and the empty view follow the load result and the deletions the adapter reports.
 */
package com.iflytek.elpmobile.pocket.ui.edit.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.base.BasePresenter2;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.helper.DeliveryAddressHelper;
import com.iflytek.elpmobile.pocket.ui.BasePagingActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.MyAddressAdapter;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.MyAddress;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 收货地址管理
 */
public class MyDeliveryAddressActivity extends BasePagingActivity<MyAddress>
        implements MyAddressAdapter.OnAddressDeleteListener {

    private static final String LIST_KEY = "list";

    private TextView addButton;

    /**
     * A null context is ignored and nothing is started.
     */
    public static final void start(Context context) {
        if (null != context) {
            Intent intent = new Intent();
            intent.setClass(context, MyDeliveryAddressActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Both context and list must be non-null, otherwise nothing is started; the list travels as a
     * serializable extra under LIST_KEY.
     */
    public static final void startWithList(Context context, ArrayList<MyAddress> list) {
        if (null != context && null != list) {
            Intent intent = new Intent();
            intent.putExtra(LIST_KEY, list);
            intent.setClass(context, MyDeliveryAddressActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagingManager.getDropdownFreshView().setDropMode(DropdownFreshView.DropMode.HEAD);
        Intent intent = getIntent();
        // A preloaded list is shown without a network request, and the adapter is told not to
        // allow deleting the last remaining address. Without the extra, the list is fetched
        // through refresh.
        if (intent.hasExtra(LIST_KEY)) {
            List<MyAddress> list = (List<MyAddress>) intent.getSerializableExtra(LIST_KEY);
            pagingAdapter.setList(list);
            ((MyAddressAdapter) pagingAdapter).setCanDeleteLast(false);
            pagingAdapter.notifyDataSetChanged();
        } else {
            pagingManager.startRefresh();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        initDivider();
        addButton = (TextView) findViewById(PocketResources.Id.txt_add_address);
        addButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return PocketResources.Layout.activity_pocket_my_delivery_address_layout;
    }

    @Override
    protected int getTitleResId() {
        return PocketResources.StringRes.str_p_manage_delivery_address;
    }

    @Override
    protected int getErrorResId() {
        return PocketResources.StringRes.str_p_no_delivery_address;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (PocketResources.Id.txt_add_address == id) {
            // The limit is five addresses: with five already listed, the toast is shown instead of
            // opening the editor.
            if (pagingAdapter.getCount() >= PocketConstants.MAX_ADD_ADDRESS_SIZE) {
                ToastUtils.showToast(this, getString(PocketResources.StringRes.str_p_max_count_address, PocketConstants.MAX_ADD_ADDRESS_SIZE));
            } else {
                MyAddressEditActivity.startAdd(this);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected BaseListAdapter createAdapter() {
        MyAddressAdapter adapter = new MyAddressAdapter(this);
        adapter.setDeleteListener(this);
        return adapter;
    }

    @Override
    protected BasePresenter2 createLoader() {
        return new DeliveryAddressHelper(this);
    }

    /**
     * The response body is read as a JSON array of MyAddress objects.
     */
    @Override
    protected List<MyAddress> parseData(String json) throws JsonSyntaxException, JSONException {
        List<MyAddress> list = new Gson().fromJson(json, new TypeToken<List<MyAddress>>() {
        }.getType());
        return list;
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) {
        super.onRequestSuccess(request, response);
        // The add button is shown after any successful load, including one that follows a failure
        // that hid it.
        if (addButton.getVisibility() != View.VISIBLE) {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, int statusCode, String errorMsg) {
        super.onRequestFailure(request, statusCode, errorMsg);
        // After a failed load the add button is hidden only when no addresses are listed.
        if (pagingAdapter.isEmpty()) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the editor saved an address and returned data; cancelled edits and
        // other results go straight to super.
        if (MyAddressEditActivity.RESULT_ADDRESS_SAVED == resultCode && null != data) {
            switch (requestCode) {
                case MyAddressEditActivity.REQUEST_ADD_ADDRESS:
                case MyAddressEditActivity.REQUEST_EDIT_ADDRESS:
                    pagingManager.startRefresh();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDelete(MyAddress address) {
        if (pagingAdapter.isEmpty()) {
            pagingManager.showEmptyView(true);
        }
    }
}
