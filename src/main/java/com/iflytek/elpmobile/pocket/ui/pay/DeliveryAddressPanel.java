/*
 * Manages the delivery address area of the pay screen by finding its views in the host activity's
 * layout, so it must be built after setContentView. setAddressData picks either the new address
 * panel or the older address container and preselects the first address. Tapping the panel opens
 * address creation when nothing is selected, or the address picker otherwise. The host activity
 * must forward onActivityResult here so the chosen or edited address replaces selectedAddress and
 * is redrawn. getSelectedAddress then gives the pay flow the current choice, which may be null.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyAddressEditActivity;
import com.iflytek.elpmobile.pocket.ui.edit.address.SelectDeliveryAddressActivity;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 收货地址面板
 */
public class DeliveryAddressPanel implements View.OnClickListener {

    private Activity activity;
    // 收货地址列表信息
    private ArrayList<DeliveryInfo> deliveryAddresses;
    // 收货地址容器（展示收货地址和收货人信息）
    private View deliveryAddressContainer;
    // 原来的地址容器
    private View oldAddressContainer;
    // 收货人姓名
    private TextView receiverName;
    // 收货人电话
    private TextView receiverPhone;
    // 收货人详细地址
    private TextView receiverAddress;
    // 选中的地址
    private DeliveryInfo selectedAddress;
    // 蒙层
    private View mongoliaLayer;
    /**
     * Both flags must be true for the new address panel to be used; otherwise the old container is
     * shown.
     */
    private boolean newAddressEnabled = false;
    private boolean deliveryAddressEnabled = false;

    /**
     * Shown in place of a name when the selected address has an empty receiver.
     */
    private TextView receiverNameHint;

    /**
     * Divider between name and phone, hidden whenever there is no receiver name to separate.
     */
    private View addressPhoneSplit;

    public DeliveryAddressPanel(Activity activity) {
        this.activity = activity;
        oldAddressContainer = this.activity.findViewById(R.id.ll_old_show_address_container);
        mongoliaLayer = this.activity.findViewById(R.id.fl_mongolia_layer);
        deliveryAddressContainer = this.activity.findViewById(R.id.ll_delivery_address_container);
        receiverNameHint = (TextView) this.activity.findViewById(R.id.txt_receiver_name_hint);
        receiverName = (TextView) this.activity.findViewById(R.id.txt_receiver_name);
        receiverPhone = (TextView) this.activity.findViewById(R.id.txt_receiver_phone);
        receiverAddress = (TextView) this.activity.findViewById(R.id.txt_receiver_address);
        addressPhoneSplit = this.activity.findViewById(R.id.v_address_phone_split);
        // The overlay is hidden as soon as the panel is built.
        hideMongoliaLayer(View.VISIBLE);
        // 事件监听
        deliveryAddressContainer.setOnClickListener(this);
    }

    /**
     * Stores the list and both flags, then switches containers. With both flags on, an empty or
     * null list leaves selectedAddress unchanged and hides the divider, while a non-empty list
     * selects its first entry, so the list must already be in the preferred order.
     */
    public void setAddressData(ArrayList<DeliveryInfo> deliveryAddresses, boolean newAddressEnabled, boolean deliveryAddressEnabled) {
        this.deliveryAddresses = deliveryAddresses;
        this.deliveryAddressEnabled = deliveryAddressEnabled;
        this.newAddressEnabled = newAddressEnabled;

        if (this.deliveryAddressEnabled && this.newAddressEnabled) {
            if (ListUtils.isEmpty(this.deliveryAddresses)) {
                addressPhoneSplit.setVisibility(View.INVISIBLE);
            } else {
                // The first list entry becomes the default; the user can change it through the
                // picker.
                selectedAddress = this.deliveryAddresses.get(0);
                showSelectedAddress();
            }
            deliveryAddressContainer.setVisibility(View.VISIBLE);
            oldAddressContainer.setVisibility(View.GONE);
        } else {
            oldAddressContainer.setVisibility(View.VISIBLE);
            deliveryAddressContainer.setVisibility(View.GONE);
            hideMongoliaLayer(View.GONE);
        }
    }


    /**
     * 显示添加地址弹窗
     *
     */
    public void showAddAddressDialog() {
        // The first callback (cancel) does nothing; the second (confirm) opens the address editor
        // with the page tag "pay".
        MessageBox.createDialog(activity, activity.getString(R.string.str_p_kindly_reminder),
                activity.getString(R.string.str_p_cancel), activity.getString(R.string.str_p_sure),
                activity.getString(R.string.str_p_add_address_pro_txt),
                new MessageBox.Callback2() {

                    @Override
                    public void commandHandler() {

                    }
                },
                new MessageBox.Callback2() {

                    @Override
                    public void commandHandler() {
                        MyAddressEditActivity.startFromPage(activity, "pay");
                    }
                });
    }

    /**
     * Does nothing when no address is selected. Phone and address text are formatted by ToastUtils
     * rather than shown raw.
     */
    private void showSelectedAddress() {
        if (selectedAddress != null) {
            receiverName.setText(selectedAddress.getReceiver());
            receiverPhone.setText(ToastUtils.formatMobile(selectedAddress.getMobile()));
            receiverAddress.setText(ToastUtils.formatAddress(selectedAddress));
            // With an empty receiver name, the hint is shown and the divider hidden, so the phone
            // is not preceded by a dangling separator.
            if (TextUtils.isEmpty(selectedAddress.getReceiver())) {
                receiverNameHint.setVisibility(View.VISIBLE);
                addressPhoneSplit.setVisibility(View.INVISIBLE);
            } else {
                receiverNameHint.setVisibility(View.GONE);
                addressPhoneSplit.setVisibility(View.VISIBLE);
            }
            hideMongoliaLayer(View.GONE);
        }
    }


    /**
     * 隐藏蒙层
     */
    public void hideMongoliaLayer(int visibility) {
        mongoliaLayer.setVisibility(View.GONE);
    }

    /**
     * 返回选中的地址信息
     */
    public DeliveryInfo getSelectedAddress() {
        return selectedAddress;
    }

    /**
     * No selection means there is nothing to choose from, so the editor opens to create one;
     * otherwise the picker opens with the current choice passed in.
     */
    @Override
    public void onClick(View view) {
        if (selectedAddress == null) {
            MyAddressEditActivity.startFromPage(activity, "pay");
        } else {
            SelectDeliveryAddressActivity.start(activity, selectedAddress);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result counts only when the result code is 101 or 201 and data is present. The request
        // code then tells which extra holds the address, and any other request code is ignored.
        if (SelectDeliveryAddressActivity.RESULT_ADDRESS_SELECTED == resultCode || MyAddressEditActivity.RESULT_ADDRESS_SAVED == resultCode) {
            if (data != null) {
                switch (requestCode) {
                    case SelectDeliveryAddressActivity.REQUEST_SELECT_ADDRESS: // 选择地址
                        // A missing extra sets selectedAddress to null, and showSelectedAddress
                        // then leaves the old text on screen.
                        selectedAddress = (DeliveryInfo) data.getSerializableExtra("address");
                        showSelectedAddress();
                        break;

                    case MyAddressEditActivity.REQUEST_ADD_ADDRESS: // 编辑地址
                        selectedAddress = (DeliveryInfo) data.getSerializableExtra("edit_address");
                        showSelectedAddress();
                        break;
                }
            }
        }
    }

}
