/*
 * Lets the user pick one delivery address and returns it to the caller under KEY_ADDRESS with
 * RESULT_ADDRESS_SELECTED. The address already chosen arrives as a DeliveryInfo under
 * KEY_SELECT_ADDRESS and is handed to the adapter. A header button opens MyDeliveryAddressActivity
 * with a copy of the current list, and the add button opens MyAddressEditActivity. When message
 * 20019 arrives after an address is saved, needRefresh makes onResume reload the list. On back,
 * the result is chosen by comparing the earlier choice with the list as it now stands.
 */
package com.iflytek.elpmobile.pocket.ui.edit.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.base.BasePresenter2;
import com.iflytek.elpmobile.pocket.helper.DeliveryAddressHelper;
import com.iflytek.elpmobile.pocket.ui.BasePagingActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.MyAddressAdapter;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.model.MyAddress;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 选择物流地址
 */
public class SelectDeliveryAddressActivity extends BasePagingActivity<MyAddress> {

    public static final String KEY_ADDRESS = "address";
    public static final String KEY_SELECT_ADDRESS = "select_address";
    public static final int REQUEST_SELECT_ADDRESS = 100;
    public static final int RESULT_ADDRESS_SELECTED = 101;

    private TextView addButton;
    private DeliveryInfo selectedInfo;
    /**
     * Set by onMessage and cleared in onResume, so a save made on another screen reloads the list
     * exactly once when this screen comes back.
     */
    private boolean needRefresh = false;

    /**
     * info may be null; onBackPressed then just closes without setting a result.
     */
    public static final void start(Activity activity, DeliveryInfo info) {
        if (null != activity) {
            Intent intent = new Intent();
            intent.putExtra(KEY_SELECT_ADDRESS, info);
            intent.setClass(activity, SelectDeliveryAddressActivity.class);
            activity.startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView editButton = (TextView) findViewById(PocketResources.Id.txt_head_right_title);
        editButton.setText(PocketResources.StringRes.str_p_manager_txt);
        editButton.setOnClickListener(this);
        pagingManager.getDropdownFreshView().setDropMode(DropdownFreshView.DropMode.HEAD);
        pagingManager.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view position is reduced by one before reading the adapter; the null
                // check skips clicks that map to no address.
                MyAddress item = (MyAddress) pagingAdapter.getItem(position - 1);
                if (null != item) {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_ADDRESS, item);
                    setResult(RESULT_ADDRESS_SELECTED, intent);
                    finish();
                }
            }
        });
        addButton = (TextView) findViewById(PocketResources.Id.txt_add_address);
        addButton.setOnClickListener(this);
        initDivider();
        // Always loads from the network at start; unlike MyDeliveryAddressActivity, no preloaded
        // list is accepted.
        pagingManager.startRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            pagingManager.startRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return PocketResources.Layout.activity_pocket_select_delivery_address_layout;
    }

    @Override
    protected int getTitleResId() {
        return PocketResources.StringRes.str_p_select_address;
    }

    @Override
    protected int getErrorResId() {
        return PocketResources.StringRes.str_p_no_delivery_address;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (PocketResources.Id.txt_head_right_title == id) {
            // The manage screen gets its own ArrayList holding the current items rather than the
            // adapter's list object.
            MyDeliveryAddressActivity.startWithList(this, new ArrayList<MyAddress>(pagingAdapter.getList()));
        }  else if (PocketResources.Id.txt_add_address == id) {
            // Same five-address limit as the manage screen.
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
        // Read here so the adapter can be built with it; onBackPressed compares against the same
        // value later.
        selectedInfo = (DeliveryInfo) getIntent().getSerializableExtra(KEY_SELECT_ADDRESS);
        MyAddressAdapter adapter = new MyAddressAdapter(this, true, selectedInfo);
        return adapter;
    }

    @Override
    protected BasePresenter2 createLoader() {
        return new DeliveryAddressHelper(this);
    }

    @Override
    protected List<MyAddress> parseData(String json) throws JsonSyntaxException, JSONException {
        List<MyAddress> list = new Gson().fromJson(json, new TypeToken<List<MyAddress>>() {
        }.getType());
        return list;
    }

    @Override
    public boolean onMessage(Message msg) {
        boolean result = false;
        // A null message returns false without reaching super; every other message, 20019
        // included, is also passed on to super.
        if (null != msg) {
            switch (msg.what) {
                case 20019:
                    needRefresh = true;
                    break;
            }
            result = super.onMessage(msg);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Without an earlier choice there is nothing to reconcile, and back behaves normally.
        if (null != selectedInfo) {
            MyAddressAdapter adapter = (MyAddressAdapter) pagingAdapter;
            boolean removed = true;
            boolean changed = false;
            MyAddress selectedAddress = null;
            // 遍历列表，在其中查找是否存在选择的地址，且与选择的地址信息一致
            for (MyAddress address : adapter.getList()) {
                // Matches by id, then counts the address as changed if its receiver, mobile or
                // formatted address differs.
                if (TextUtils.equals(selectedInfo.getId(), address.getId())) {
                    removed = false;
                    selectedAddress = address;
                    changed = !(TextUtils.equals(selectedInfo.getReceiver(), address.getReceiver())
                            && TextUtils.equals(selectedInfo.getMobile(), address.getMobile())
                            && TextUtils.equals(ToastUtils.formatAddress(selectedInfo), ToastUtils.formatAddress(address)));
                    break;
                }
            }
            // Example with an earlier choice of id "a1". If "a1" is no longer listed, the first
            // item is returned. If it is listed with the same receiver, phone and address, no
            // result is set and the caller keeps its own copy. If its phone was edited, the
            // updated MyAddress is returned.
            if (removed) {// 地址被删除，则选择第一个，或为空
                selectedAddress = adapter.getItem(0);
            } else if (!changed) {// 地址信息未改变，则不返回结果；改变则选择修改后的
                selectedAddress = null;
            }
            if (null != selectedAddress) {// selectedAddress为空时不返回结果
                Intent intent = new Intent();
                intent.putExtra(KEY_ADDRESS, selectedAddress);
                setResult(RESULT_ADDRESS_SELECTED, intent);
            }
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
