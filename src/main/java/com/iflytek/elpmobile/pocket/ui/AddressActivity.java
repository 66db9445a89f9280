/*
 * Edits or creates a delivery address and passes it to PocketClassPayActivity. start either passes
 * an existing DeliveryInfo (edit mode) or nothing (new mode, which gets an empty record). The
 * region is not typed in: tapping the region row opens SelectAddressActivity, and a region that
 * arrives as message 20007 is merged into deliveryInfo by onMessage. Saving runs validateInput,
 * which copies the receiver and the detail text into the same record. submitToPay then sends that
 * record as message 20008 and closes the screen.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.utils.InputFilters;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

public class AddressActivity extends BaseLoadingActivity implements View.OnClickListener {
    /**
     * Extra key shared by the second start overload and onCreate; the value must be a Serializable
     * DeliveryInfo, because onCreate reads it with getSerializableExtra.
     */
    public static final String ADDRESS_EXTRA = "address";

    /**
     * Not null once onCreate has run: either the record passed in or a fresh one. Its region
     * fields are filled by onMessage, and its receiver and address by validateInput.
     */
    protected DeliveryInfo deliveryInfo;
    /**
     * True only when no DeliveryInfo extra was supplied; initViews then leaves all fields empty
     * instead of prefilling them.
     */
    protected boolean isNewAddress = false;

    private HeadView headView;
    private EditText receiverInput;
    private EditText detailAddressInput;
    private RelativeLayout addressLayout;
    private TextView addressText;

    private String headTitle;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AddressActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in edit mode; the passed record becomes deliveryInfo and prefills the form.
     */
    public static void start(Context context, DeliveryInfo info) {
        Intent intent = new Intent();
        intent.setClass(context, AddressActivity.class);
        intent.putExtra(ADDRESS_EXTRA, info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(PocketResources.Layout.pocket_activity_address);

        // A missing extra yields null, which selects new mode with the "新增地址" title and an empty
        // record.
        deliveryInfo = (DeliveryInfo) getIntent().getSerializableExtra(ADDRESS_EXTRA);
        try {
            if (deliveryInfo != null) {
                headTitle = "修改地址";
                isNewAddress = false;
            } else {
                headTitle = "新增地址";
                deliveryInfo = new DeliveryInfo();
                isNewAddress = true;
            }
        } catch (Exception e) {

        }

        initViews();
    }

    private void initViews() {
        headView = (HeadView) findViewById(PocketResources.Id.head_view);
        receiverInput = (EditText) findViewById(PocketResources.Id.edit_receiver);
        detailAddressInput = (EditText) findViewById(PocketResources.Id.edit_detail_address);
        // Each field pairs its own filter with emoji blocking; Android runs the filters in array
        // order.
        detailAddressInput.setFilters(new InputFilter[]{InputFilters.DETAIL_ADDRESS_FILTER, InputFilters.NO_EMOJI_FILTER});
        receiverInput.setFilters(new InputFilter[]{InputFilters.RECEIVER_FILTER, InputFilters.NO_EMOJI_FILTER});

        addressLayout = (RelativeLayout) findViewById(PocketResources.Id.layout_address);
        addressText = (TextView) findViewById(PocketResources.Id.txt_address);

        addressLayout.setOnClickListener(this);

        headView.setTitle(headTitle);
        headView.setRightText("保存");
        headView.setRightTextColor(getResources().getColor(PocketResources.Color2.color_262729));
        headView.setRightTextSize(getResources().getDimension(PocketResources.DimenRes.px30));
        // The right header text acts as the save button. Back from the header closes the screen
        // only when canFinish allows it.
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onRightViewClick(View right, View v) {
                submitToPay();
            }

            @Override
            public void onLeftViewClick() {
                if (canFinish()) {
                    finish();
                }
            }
        });

        // Edit mode fills the region label, detail address and receiver from the passed record;
        // new mode starts blank.
        if (!isNewAddress) {
            addressText.setText(ToastUtils.formatAddress(deliveryInfo));
            detailAddressInput.setText(deliveryInfo.getAddress());
            receiverInput.setText(deliveryInfo.getReceiver());
        }
    }

    /**
     * Hook for subclasses to block the header back action; here it always allows it.
     */
    protected boolean canFinish() {
        return true;
    }

    /**
     * Hook for subclasses; here the region and the detail address are always checked.
     */
    protected boolean isRegionRequired() {
        return true;
    }

    /**
     * Checks run in order (receiver, then region label, then detail) and stop at the first
     * failure, which shows a toast and returns false. deliveryInfo is changed only when every
     * check passes, and then gets the trimmed receiver and detail text.
     */
    protected boolean validateInput() {
        boolean goPay = false;
        String detailStr = detailAddressInput.getText().toString().trim();
        if (TextUtils.isEmpty(receiverInput.getText().toString().trim())) {
            CustomToast.show(this, "请填写收货人", 1);
        } else if (isRegionRequired()) {
            if (TextUtils.isEmpty(addressText.getText())) {
                CustomToast.show(this, "请选择所在地区", 1);
            } else if (TextUtils.isEmpty(detailStr)) {
                CustomToast.show(this, "请填写详细地址", 1);
                // Reaching here means the raw text was only whitespace, so the field is reset to
                // empty.
                detailAddressInput.setText("");
            } else if (detailStr.length() < PocketConstants.DETAIL_ADDRESS_MIN_LENGTH) {
                ToastUtils.showToast(
                        this,
                        getString(
                                PocketResources.StringRes.str_p_detail_address_min_length_txt,
                                PocketConstants.DETAIL_ADDRESS_MIN_LENGTH));
            } else {
                deliveryInfo.setReceiver(receiverInput.getText().toString().trim());
                deliveryInfo.setAddress(detailStr);
                goPay = true;
            }
        }
        return goPay;
    }

    protected String getReceiverName() {
        return receiverInput.getText().toString();
    }

    /**
     * Joins the shown region label and the raw detail text with one space, for example
     * "RegionLabel Room 5".
     */
    protected String getFullAddress() {
        return addressText.getText() + " " + detailAddressInput.getText().toString();
    }

    /**
     * Nothing is sent and the screen stays open unless validation passes. The message carries the
     * same deliveryInfo object this screen has been editing.
     */
    protected void submitToPay() {
        if (validateInput()) {
            Message msg = new Message();
            msg.what = 20008;
            msg.obj = deliveryInfo;
            AppContext.getInstance().getMessageDispatcher().sendMessage(PocketClassPayActivity.class, msg);
            finish();
        }
    }

    @Override
    public boolean onMessage(Message message) {
        // On message 20007, only the six province, city and district fields are copied, so the
        // receiver and address already held are kept. Every message is reported as handled.
        switch (message.what) {
            case 20007:
                DeliveryInfo item = (DeliveryInfo) message.obj;
                deliveryInfo.setProvinceId(item.getProvinceId());
                deliveryInfo.setProvinceName(item.getProvinceName());
                deliveryInfo.setCityId(item.getCityId());
                deliveryInfo.setCityName(item.getCityName());
                deliveryInfo.setDistrictId(item.getDistrictId());
                deliveryInfo.setDistrictName(item.getDistrictName());

                // The label is formatted from the incoming item, which gives the same text as
                // formatting the merged record, since the region fields now match.
                addressText.setText(ToastUtils.formatAddress(item));

                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the region row is wired to this listener; it opens the region picker.
        if (v.getId() == PocketResources.Id.layout_address) {
            SelectAddressActivity.start(this);
        }
    }
}
