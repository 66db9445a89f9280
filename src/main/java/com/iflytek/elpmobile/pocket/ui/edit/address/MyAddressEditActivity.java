/*
 * Edits or creates one delivery address. It adds a phone field and a default-address toggle to the
 * inherited AddressActivity form. The mode depends on whether the launching intent carries an
 * "address" extra; in edit mode a clone of the inherited deliveryInfo is kept so canFinish can
 * tell whether anything changed. Back presses go through canFinish, which asks before discarding
 * changes. submitToPay saves deliveryInfo through CourseApi, returns it under KEY_EDIT_ADDRESS
 * with RESULT_ADDRESS_SAVED, and sends message 20019 so SelectDeliveryAddressActivity reloads when
 * it next resumes.
 */
package com.iflytek.elpmobile.pocket.ui.edit.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.utils.ValidateUtils;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.AddressActivity;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址编辑界面
 */
public class MyAddressEditActivity extends AddressActivity {

    /**
     * Callers check these request codes together with RESULT_ADDRESS_SAVED in onActivityResult;
     * startAdd and startFromPage both use REQUEST_ADD_ADDRESS.
     */
    public static final int REQUEST_EDIT_ADDRESS = 199;
    public static final int REQUEST_ADD_ADDRESS = 200;
    public static final int RESULT_ADDRESS_SAVED = 201;

    public static final String KEY_EDIT_ADDRESS = "edit_address";

    // 默认地址选择框
    private ImageView checkView;
    private EditText phoneEdit;
    private String receiver;
    private String detailAddress;
    private String mobile;

    /**
     * Baseline taken in onCreate for edit mode only; it stays null for a new address, and
     * canFinish reads it only when isNewAddress is false.
     */
    private DeliveryInfo originalInfo;

    public static final String KEY_FROM = "from";
    public static final String VALUE_PAY = "pay";

    public static void startAdd(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MyAddressEditActivity.class);
        activity.startActivityForResult(intent, REQUEST_ADD_ADDRESS);
    }

    /**
     * Same as startAdd but records the calling page under KEY_FROM; only the value VALUE_PAY makes
     * initViews notify the pay screen.
     */
    public static void startFromPage(Activity activity, String from) {
        Intent intent = new Intent();
        intent.setClass(activity, MyAddressEditActivity.class);
        intent.putExtra(KEY_FROM, from);
        activity.startActivityForResult(intent, REQUEST_ADD_ADDRESS);
    }

    /**
     * The "address" extra is what switches onCreate into edit mode.
     */
    public static final void startEdit(Activity activity, DeliveryInfo info) {
        Intent intent = new Intent();
        intent.setClass(activity, MyAddressEditActivity.class);
        intent.putExtra("address", info);
        activity.startActivityForResult(intent, REQUEST_EDIT_ADDRESS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(PocketResources.Id.ll_edit_phone).setVisibility(View.VISIBLE);
        findViewById(PocketResources.Id.ll_default_address).setVisibility(View.VISIBLE);
        phoneEdit = (EditText) findViewById(PocketResources.Id.edit_phone);
        checkView = (ImageView) findViewById(PocketResources.Id.img_check);
        checkView.setOnClickListener(this);
        // In edit mode deliveryInfo must already be set when super.onCreate returns, because it is
        // cloned and read right here.
        isNewAddress = !getIntent().hasExtra("address");
        if (!isNewAddress) {
            // The clone is taken before any edits, so later changes written into deliveryInfo
            // (default flag, phone) show up as differences in canFinish.
            originalInfo = (DeliveryInfo) deliveryInfo.clone();
            mobile = deliveryInfo.getMobile();
            phoneEdit.setText(mobile);
            checkView.setSelected(deliveryInfo.isDefaultX());
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (PocketResources.Id.img_check == id) {
            // Toggling writes straight into deliveryInfo, so the default flag is both compared by
            // canFinish and saved by submitToPay.
            checkView.setSelected(!checkView.isSelected());
            deliveryInfo.setDefaultX(checkView.isSelected());
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected boolean canFinish() {
        // Returns true only when the screen may close right away; when there are changes it
        // returns false and the confirm dialog's callback finishes instead.
        boolean canFinish = false;
        receiver = getReceiverName();
        detailAddress = getFullAddress();
        int addressLength = TextUtils.isEmpty(detailAddress) ? 0 : detailAddress.length();
        mobile = phoneEdit.getText().toString();
        // A new address counts as changed if any field has content, and the address needs at least
        // three characters. With receiver "", address "ab" and phone "", nothing has changed;
        // address "abc" counts as a change. An edited address counts as changed when its phone,
        // default flag, formatted address or receiver differs from originalInfo.
        boolean changed = (isNewAddress
                && (!TextUtils.isEmpty(receiver) || addressLength >= 3 || !TextUtils.isEmpty(mobile)))
                || (!isNewAddress
                && (!TextUtils.equals(mobile, originalInfo.getMobile()) ||
                originalInfo.isDefaultX() != deliveryInfo.isDefaultX() ||
                !TextUtils.equals(detailAddress, ToastUtils.formatAddress(originalInfo)) ||
                !TextUtils.equals(receiver, originalInfo.getReceiver())));
        if (changed) {
            MessageBox.showConfirm(this, getString(PocketResources.StringRes.str_p_check_sure_abandon_change_info),
                    new MessageBox.Callback2() {
                        @Override
                        public void commandHandler() {
                            initViews();
                            MyAddressEditActivity.this.finish();
                        }
                    }, null);
        } else if (isNewAddress && getIntent().hasExtra(KEY_FROM)) {
            initViews();
            canFinish = true;
        } else canFinish = true;
        return canFinish;
    }

    /**
     * Sends message 20018 to PocketClassPayActivity only for a new address whose KEY_FROM equals
     * VALUE_PAY; otherwise it does nothing.
     */
    private void initViews() {
        if (isNewAddress && getIntent().hasExtra(KEY_FROM) && TextUtils.equals(getIntent().getStringExtra(KEY_FROM), VALUE_PAY)) {
            Message msg = Message.obtain();
            msg.what = 20018;
            AppContext.getInstance().getMessageDispatcher().sendMessage(PocketClassPayActivity.class, msg);
        }
    }

    @Override
    protected boolean isRegionRequired() {
        // Returns false and shows a toast when the phone text fails ValidateUtils.isMobileNumber;
        // only a valid number is copied into deliveryInfo.
        mobile = phoneEdit.getText().toString();
        boolean regionLegal = ValidateUtils.isMobileNumber(mobile);
        if (!regionLegal) {
            ToastUtils.showToast(this, PocketResources.StringRes.str_p_please_input_right_phone_num);
        } else {
            deliveryInfo.setMobile(mobile);
        }
        return regionLegal;
    }

    @Override
    protected void submitToPay() {
        if (validateInput()) {
            // 上传数据
            showLocalLoading(getString(PocketResources.StringRes.str_p_save_address));
            CourseApi.saveAddress(this, deliveryInfo, new HttpRequest.RequestCallback() {

                @Override
                public void onRequestSuccess(HttpRequest request, String response) {
                    stopLocalLoading();
                    try {
                        // A new address has no id yet, so the "addressId" from the response is
                        // stored; optString yields an empty string when that key is absent.
                        if (!TextUtils.isEmpty(response) && TextUtils.isEmpty(deliveryInfo.getId())) {
                            JSONObject json = new JSONObject(response);
                            String id = json.optString("addressId");
                            deliveryInfo.setId(id);
                        }
                        Intent intent = new Intent();
                        intent.putExtra(KEY_EDIT_ADDRESS, deliveryInfo);
                        setResult(RESULT_ADDRESS_SAVED, intent);
                        // 发送Message，使选择地址的界面刷新列表
                        Message msg = Message.obtain();
                        msg.what = 20019;
                        AppContext.getInstance().getMessageDispatcher().sendMessage(SelectDeliveryAddressActivity.class, msg);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    finish();
                }

                // On failure only the loading indicator is cleared; the screen stays open with the
                // input kept.
                @Override
                public void onRequestFailure(HttpRequest request, int statusCode, String errorMsg) {
                    stopLocalLoading();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Closes only when canFinish allows it; otherwise the discard dialog decides.
        if (canFinish()) {
            super.onBackPressed();
        }
    }

}
