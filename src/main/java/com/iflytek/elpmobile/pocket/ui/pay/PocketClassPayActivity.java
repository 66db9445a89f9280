/*
 * Confirms and submits a course order. onCreate builds the pay-type radio buttons and calls
 * loadPayPage; its success fills the course list and address panel and only then calls loadPrice,
 * so prices are always fetched for the courses just loaded. Choosing a coupon goes out to
 * CouponActivity and comes back through onActivityResult, which stores the choice on the course
 * and reloads the price. submit checks the agreement box and the address and commits the order for
 * one or several courses. onOrderCommitted then either finishes a free order or opens the cashier
 * page, and onMessage reacts to address and cashier events.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.ui.CouponActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.CourseAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.model.CouponInfo;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.model.PayCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程购买（确认订单）页：列出要买的课程和可用的优惠券，选择收货地址和支付方式，提交订单后转到收银台页面支付
 */
public class PocketClassPayActivity extends BaseLoadingActivity implements View.OnClickListener,
        CourseAdapter.OnCouponSelectListener {

    /**
     * Request code for CouponActivity; onActivityResult matches on it and hands every other result
     * to the address panel.
     */
    private static final int REQUEST_COUPON = 300;

    /** 确认订单页的数据 */
    static class PayPageInfo {
        ArrayList<PayCourseInfo> courseList;
        ArrayList<DeliveryInfo> addressList;
        boolean needDelivery;
        boolean freeFreight;
    }

    /** 订单价格（分） */
    static class OrderPrice {
        int totalPrice;
        int discountPrice;
        int couponDiscount;
        int mustPay;
    }

    /** 提交订单的结果：订单号和收银台地址 */
    static class OrderResult {
        String orderId;
        String payUrl;
        int mustPay;
    }

    private String courseIds;
    private String from;
    /**
     * Backing list of courseAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private final ArrayList<PayCourseInfo> courses = new ArrayList<>();
    /**
     * Replaced on each page load and prepended to by onMessage; the address panel is fed again
     * after each change.
     */
    private ArrayList<DeliveryInfo> addresses = new ArrayList<>();
    private boolean needDelivery;
    private boolean freeFreight;
    /**
     * Latest parsed price, or null when the last price response could not be parsed.
     */
    private OrderPrice orderPrice;
    private CourseAdapter courseAdapter;
    private DeliveryAddressPanel addressPanel;
    private PriceDetailPanel pricePanel;
    private RadioGroup payTypeGroup;
    private CheckBox agreementCheck;
    private View submitView;
    /**
     * Holds the PayTypeInfo of each button in the order the buttons were added; only its first
     * entry is read, as a fallback.
     */
    private final List<PayContainer.PayTypeInfo> payTypes = new ArrayList<>();

    /**
     * The key strings must match the ones onCreate reads back.
     */
    public static void start(Context context, String courseIds, float payAmount, String from, String url) {
        Intent intent = new Intent(context, PocketClassPayActivity.class);
        intent.putExtra("courseIds", courseIds);
        intent.putExtra("payAmount", payAmount);
        intent.putExtra("from", from);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_pocket_class_pay);
        courseIds = getIntent().getStringExtra("courseIds");
        from = getIntent().getStringExtra("from");
        ((TextView) findViewById(PocketResources.Id.txt_head_title)).setText(PocketResources.StringRes.str_pocket_class_pay_title);
        // The back arrow, the agreement link and the submit button all go through onClick.
        findViewById(PocketResources.Id.img_head_back).setOnClickListener(this);
        addressPanel = new DeliveryAddressPanel(this);
        pricePanel = new PriceDetailPanel(this);
        courseAdapter = new CourseAdapter(this, courses);
        courseAdapter.setListener(this);
        ((ListView) findViewById(PocketResources.Id.lv_courses)).setAdapter(courseAdapter);
        payTypeGroup = (RadioGroup) findViewById(PocketResources.Id.rg_pay_type);
        agreementCheck = (CheckBox) findViewById(PocketResources.Id.cb_agreement);
        findViewById(PocketResources.Id.txt_agreement).setOnClickListener(this);
        submitView = findViewById(PocketResources.Id.txt_submit);
        submitView.setOnClickListener(this);
        // Pay types are added before the page loads, so a default type is already checked when
        // submit can be pressed.
        initPayTypes();
        loadPayPage();
    }

    private void initPayTypes() {
        // Keeps only the WeChat, Alipay and help-pay types, in the order PayContainer lists them.
        for (PayContainer.PayTypeInfo info : new PayContainer().getPayTypeInfos()) {
            PayContainer.PayType type = info.getPaytype();
            if (type == PayContainer.PayType.wechat || type == PayContainer.PayType.alipay
                    || type == PayContainer.PayType.helppay) {
                RadioButton button = new RadioButton(this);
                // RadioGroup tracks the checked button by id, so each button created here needs a
                // unique id for getCheckedRadioButtonId to find it.
                button.setId(View.generateViewId());
                button.setText(info.getName());
                // selectedPayType reads the PayTypeInfo back from this tag.
                button.setTag(info);
                payTypeGroup.addView(button);
                // The first kept type is checked by default; later buttons start unchecked.
                if (payTypes.isEmpty()) {
                    button.setChecked(true);
                }
                payTypes.add(info);
            }
        }
    }

    private PayContainer.PayType selectedPayType() {
        // When nothing is checked the group returns View.NO_ID, and findViewById then gives null,
        // which is handled below.
        View checked = payTypeGroup.findViewById(payTypeGroup.getCheckedRadioButtonId());
        if (checked != null && checked.getTag() instanceof PayContainer.PayTypeInfo) {
            return ((PayContainer.PayTypeInfo) checked.getTag()).getPaytype();
        }
        // With no checked button, falls back to the first kept type, or to alipay when no type was
        // kept.
        return payTypes.isEmpty() ? PayContainer.PayType.alipay : payTypes.get(0).getPaytype();
    }

    private void loadPayPage() {
        // Both callback branches below call stopPageLoading.
        showPageLoading();
        AppContext.getInstance().getNetworkManager().toPayPage(this, courseIds, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                stopPageLoading();
                PayPageInfo info = null;
                try {
                    // A parse error leaves info null, which is handled like an empty course list.
                    info = new Gson().fromJson(String.valueOf(response), PayPageInfo.class);
                } catch (Exception e) {
                    // 数据错误时按空页面处理
                }
                // The page cannot work without at least one course, so it closes with a data-error
                // toast.
                if (info == null || info.courseList == null || info.courseList.isEmpty()) {
                    ToastUtils.showDataError(PocketClassPayActivity.this);
                    finish();
                    return;
                }
                courses.clear();
                courses.addAll(info.courseList);
                courseAdapter.notifyDataSetChanged();
                // A missing address list becomes an empty one, so the later add(0, ...) in
                // onMessage has a list to work on.
                addresses = info.addressList == null ? new ArrayList<DeliveryInfo>() : info.addressList;
                needDelivery = info.needDelivery;
                freeFreight = info.freeFreight;
                addressPanel.setAddressData(addresses, true, needDelivery);
                // The price depends on the courses just copied in, so it is requested only after
                // they are set.
                loadPrice();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                stopPageLoading();
                ToastUtils.showToast(PocketClassPayActivity.this, errorMsg);
                finish();
            }
        });
    }

    private void loadPrice() {
        // Called after each page load and after each coupon change; the free-freight flag passed
        // to the panel comes from the page data, not from this response.
        AppContext.getInstance().getNetworkManager().getOrderPrice(this, PayCourseIds.buildCourseIdString(courses),
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            orderPrice = new Gson().fromJson(String.valueOf(response), OrderPrice.class);
                        } catch (Exception e) {
                            orderPrice = null;
                        }
                        if (orderPrice == null) {
                            ToastUtils.showDataError(PocketClassPayActivity.this);
                            return;
                        }
                        // Divides each amount by 100f, e.g. totalPrice 5000 and couponDiscount
                        // 1000 appear as 50.0 and 10.0.
                        pricePanel.updatePrices(orderPrice.totalPrice / 100f, orderPrice.discountPrice / 100f,
                                orderPrice.couponDiscount / 100f, orderPrice.mustPay / 100f, freeFreight);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // On failure the panel keeps showing the previous prices.
                        ToastUtils.showToast(PocketClassPayActivity.this, errorMsg);
                    }
                });
    }

    @Override
    public void onCouponSelected(int position) {
        PayCourseInfo course = courseAdapter.getCourse(position);
        // A course without coupons only gets a toast; CouponActivity is not opened for it.
        if (course == null || course.getCouponList() == null || course.getCouponList().isEmpty()) {
            ToastUtils.showToast(this, PocketResources.StringRes.str_pocket_no_coupon);
            return;
        }
        // Passes a copy of the coupon list plus the row position, which comes back in the result
        // extras.
        CouponActivity.start(this, new ArrayList<>(course.getCouponList()), position, REQUEST_COUPON);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUPON && resultCode == Activity.RESULT_OK && data != null) {
            // The keys coupons and position must match what CouponActivity puts in its result.
            ArrayList<CouponInfo> coupons = (ArrayList<CouponInfo>) data.getSerializableExtra("coupons");
            // A missing position defaults to row 0.
            PayCourseInfo course = courseAdapter.getCourse(data.getIntExtra("position", 0));
            if (course != null && coupons != null) {
                CouponInfo used = null;
                // If several coupons are flagged selected, the last one wins; if none is, the
                // course is left with no used coupon.
                for (CouponInfo coupon : coupons) {
                    if (coupon.getSelected()) {
                        used = coupon;
                    }
                }
                course.setCouponList(coupons);
                course.setUsedCoupon(used);
                courseAdapter.notifyDataSetChanged();
                // A coupon change alters the price, so the price is fetched again.
                loadPrice();
            }
        } else {
            // Every other result, including a cancelled coupon pick, goes to the address panel.
            addressPanel.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == PocketResources.Id.img_head_back) {
            finish();
        } else if (id == PocketResources.Id.txt_agreement) {
            PocketPayContractActivity.launch(this);
        } else if (id == PocketResources.Id.txt_submit) {
            submit();
        }
    }

    private void submit() {
        // Returns silently when ToastUtils.shouldIntercept reports true or when no courses are
        // loaded.
        if (ToastUtils.shouldIntercept(this) || courses.isEmpty()) {
            return;
        }
        if (!agreementCheck.isChecked()) {
            ToastUtils.showToast(this, PocketResources.StringRes.str_pocket_agree_contract_first);
            return;
        }
        DeliveryInfo address = addressPanel.getSelectedAddress();
        // An address is required only when the order needs delivery; otherwise the order may go
        // out with every address field null.
        if (needDelivery && address == null) {
            addressPanel.showAddAddressDialog();
            return;
        }
        String mobile = address == null ? null : address.getMobile();
        String addressText = address == null ? null : ToastUtils.formatAddress(address);
        String addressId = address == null ? null : address.getId();
        String receiver = address == null ? null : address.getReceiver();
        String payType = selectedPayType().toString();
        // Stays disabled until one of the three callbacks runs, so repeated taps cannot send a
        // second order in the meantime.
        submitView.setEnabled(false);
        // Logged before the request, so it counts taps that reach the server call, not completed
        // orders.
        StatisticsUtils.logPayClick(courseIds);
        HttpClient.RequestCallback2 callback = new HttpClient.RequestCallback2() {
            @Override
            public void onSuccess(Object response) {
                submitView.setEnabled(true);
                OrderResult result = null;
                try {
                    // Any parse failure is passed on as null, which onOrderCommitted reports as a
                    // data error.
                    result = new Gson().fromJson(String.valueOf(response), OrderResult.class);
                } catch (Exception e) {
                    result = null;
                }
                onOrderCommitted(result);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                submitView.setEnabled(true);
                ToastUtils.showToast(PocketClassPayActivity.this, errorMsg);
            }

            @Override
            public void onTokenAccess(boolean success, String token) {
                // Re-enabled whether or not the token step succeeded, and no toast is shown.
                submitView.setEnabled(true);
            }
        };
        // A single course sends its own id and the id of its used coupon; several courses send the
        // joined id string and no coupon id.
        if (courses.size() == 1) {
            PayCourseInfo course = courses.get(0);
            String couponId = course.getUsedCoupon() == null ? null : course.getUsedCoupon().getId();
            AppContext.getInstance().getNetworkManager().commitOrder(payType, course.getCourseId(), couponId, mobile,
                    addressText, addressId, receiver, callback);
        } else {
            AppContext.getInstance().getNetworkManager().commitOrderForCourses(payType,
                    PayCourseIds.buildCourseIdString(courses), mobile, addressText, addressId, receiver, callback);
        }
    }

    /** 应付为0的订单直接完成；其余转到收银台页面付款 */
    private void onOrderCommitted(OrderResult result) {
        // Without an order id, nothing else in the result is used.
        if (result == null || TextUtils.isEmpty(result.orderId)) {
            ToastUtils.showDataError(this);
            return;
        }
        // A free order, e.g. mustPay 0 after coupons, ends here without opening the cashier.
        if (result.mustPay <= 0) {
            ToastUtils.showToast(this, PocketResources.StringRes.str_pocket_sign_up_success);
            finish();
            return;
        }
        // A paid order needs a cashier URL; without one the page stays open.
        if (TextUtils.isEmpty(result.payUrl)) {
            ToastUtils.showDataError(this);
            return;
        }
        // Opens the cashier with the same title as this page; this activity is not finished here.
        PocketDirectPayActivity.launch(this, result.payUrl, getString(PocketResources.StringRes.str_pocket_class_pay_title));
    }

    @Override
    public boolean onMessage(Message msg) {
        // Returns true for the three handled codes and false for any other.
        switch (msg.what) {
            case 20008:
                // 新填的收货地址
                if (msg.obj instanceof DeliveryInfo) {
                    // The new address goes to the front of the list before the panel is refreshed.
                    addresses.add(0, (DeliveryInfo) msg.obj);
                    addressPanel.setAddressData(addresses, true, needDelivery);
                }
                return true;
            case 20018:
                // 从本页新建了地址：重新读取
                loadPayPage();
                return true;
            case 20029:
                // 收银台已打开，本页关闭
                finish();
                return true;
            default:
                return false;
        }
    }
}
