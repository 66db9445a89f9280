/*
 * Submits the order for a VIP package and pays it through the framework's Payer. In product mode
 * ("productList", "vipType") the user picks one product, may pick one of their vouchers, and pays
 * with WeChat or UnionPay; payVip makes the order and the Payer takes the payment. In cashier mode
 * ("orderInfo" holds an order the server already made, with "money") only the pay type is picked
 * and the order is paid again. A payment already under way is refused (OrderInfo.isPaying), and
 * every failure opens the pay-failed dialog, from which the user may retry or get help.
 */
package com.iflytek.elpmobile.paper.pay.paymentfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.model.paper.CouponInfo;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.Pay.Payer;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.pay.PayDiscountView;
import com.iflytek.elpmobile.paper.pay.PayFailDialog;
import com.iflytek.elpmobile.paper.pay.PayHelpActivity;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.paper.pay.coupon.CouponGridView;
import com.iflytek.elpmobile.paper.pay.coupon.CouponPickerView;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.paper.utils.pay.OrderInfo;
import com.iflytek.elpmobile.paper.utils.pay.ProductInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Acts as the PayListener of its own OrderInfo, so payment results come back through startPay,
 * paySuccess, payFailed and cancelOrder.
 */
public class PaymentSubmitOrderFragment extends BaseFragment implements View.OnClickListener, Payer.PayListener {

    private View mRootView;
    private RadioGroup mProductGroup;
    private TextView mCouponTxt;
    private TextView mTotalTxt;
    private RadioGroup mPayTypeGroup;

    private String mJumpFrom;
    private ArrayList<ProductInfo> mProductList;
    /**
     * True only for a current silver VIP buying the gold type; it decides whether the discount
     * view shows upgrade pricing.
     */
    private boolean mIsUpgrade;
    /**
     * Index into mProductList; the first product starts out selected.
     */
    private int mSelectedProduct = 0;

    /**
     * When non-empty, the fragment is in cashier mode. After a failed product-mode payment it
     * takes the order id that OrderInfo created, so a retry pays that order instead of making a
     * new one.
     */
    private String mOrderId;
    private String mMoney;
    private String mOtherInfo;

    /**
     * Parallel to mCouponIds: mCouponIds.get(i) is the server id of mCoupons.get(i). Both lists
     * are cleared and filled together.
     */
    private final ArrayList<CouponInfo> mCoupons = new ArrayList<CouponInfo>();
    private final ArrayList<String> mCouponIds = new ArrayList<String>();
    /**
     * Index into mCoupons, or -1 when no voucher is picked; set by the coupon picker.
     */
    private int mSelectedCoupon = -1;

    private OrderInfo mOrderInfo;

    @Override
    public void onFragmentCreate(Bundle bundle) {
        Bundle args = getArguments();
        if (args != null) {
            mJumpFrom = args.getString("INTENT_JUMP_FROM", "FROM_UNKNOWN");
            // Stays null when no product list was passed; fillProducts, updateTotal and submit all
            // check for that.
            mProductList = (ArrayList<ProductInfo>) args.getSerializable("productList");
            mIsUpgrade = CommonUserInfo.isSilverVip() && PaymentActivity.VIP_TYPE.gold.name().equals(args.getString("vipType"));
            mOrderId = args.getString("orderInfo");
            mMoney = args.getString("money");
            mOtherInfo = args.getString("otherInfo");
        }
        mOrderInfo = new OrderInfo(getActivity(), this);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and filled only once and is kept for later calls.
        if (mRootView == null) {
            mRootView = inflater.inflate(AppResources.Layout.paper_fragment_payment_submit_order, container, false);
            mProductGroup = (RadioGroup) mRootView.findViewById(AppResources.Id.product_group);
            mCouponTxt = (TextView) mRootView.findViewById(AppResources.Id.txt_coupon);
            mTotalTxt = (TextView) mRootView.findViewById(AppResources.Id.txt_total);
            mPayTypeGroup = (RadioGroup) mRootView.findViewById(AppResources.Id.pay_type_group);
            mRootView.findViewById(AppResources.Id.head_left_view).setOnClickListener(this);
            mRootView.findViewById(AppResources.Id.btn_submit).setOnClickListener(this);
            mCouponTxt.setOnClickListener(this);
            if (isCashier()) {
                mProductGroup.setVisibility(View.GONE);
                mCouponTxt.setVisibility(View.GONE);
                // Cashier mode shows the server's amount as it is, with no product choice and no
                // voucher.
                mTotalTxt.setText("￥" + mMoney);
            } else {
                fillProducts();
                loadCoupons();
                PayDiscountView discountView = (PayDiscountView) mRootView.findViewById(AppResources.Id.pay_discount_view);
                // The discount view appears for an upgrade or a graduating grade, and
                // show(mIsUpgrade) tells it which of the two applies.
                if (mIsUpgrade || CommonUserInfo.isGraduateGrade()) {
                    discountView.show(mIsUpgrade);
                } else {
                    discountView.setVisibility(View.GONE);
                }
            }
        }
        // The same view is returned each time, so it is first detached from any old parent.
        // Otherwise adding it to the new container throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    private boolean isCashier() {
        return !TextUtils.isEmpty(mOrderId);
    }

    private void fillProducts() {
        // Clears earlier buttons so that a refill does not duplicate them.
        mProductGroup.removeAllViews();
        if (mProductList == null) {
            return;
        }
        for (int i = 0; i < mProductList.size(); i++) {
            ProductInfo info = mProductList.get(i);
            RadioButton button = new RadioButton(getActivity());
            // Each button gets a unique id so the RadioGroup can keep exactly one of them checked.
            button.setId(View.generateViewId());
            button.setText(info.getName() + "  ￥" + info.getPrice());
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedProduct = index;
                    updateTotal();
                }
            });
            mProductGroup.addView(button);
            // Checks the button that matches mSelectedProduct, which is the first one on the first
            // fill.
            if (i == mSelectedProduct) {
                button.setChecked(true);
            }
        }
        updateTotal();
    }

    private void updateTotal() {
        if (mProductList == null || mProductList.isEmpty()) {
            return;
        }
        // A price that cannot be parsed counts as 0.
        float total = parse(mProductList.get(mSelectedProduct).getPrice());
        if (mSelectedCoupon >= 0) {
            // The voucher amount is subtracted, with a floor of 0: a price of 99 with a 20 voucher
            // gives 79, and with a 120 voucher gives 0.
            total = Math.max(0, total - mCoupons.get(mSelectedCoupon).account);
        }
        // Whole totals are shown without decimals, so 79.0 becomes "￥79" while 79.5 stays "￥79.5".
        mTotalTxt.setText("￥" + (total == (int) total ? String.valueOf((int) total) : String.valueOf(total)));
    }

    /**
     * Any failure, including a null price (NullPointerException), returns 0.
     */
    private static float parse(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 加载可用的代金券
     */
    private void loadCoupons() {
        // If the user info cannot be read, the voucher request still goes out, with an empty child
        // id.
        String childId = "";
        try {
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        PaperEngine.getInstance().getNetworkManager().requestUserVouchers(getActivity(), childId, "1", "20", new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // Each answer replaces the earlier list instead of adding to it.
                mCoupons.clear();
                mCouponIds.clear();
                try {
                    JSONArray array = new JSONObject(String.valueOf(result)).optJSONArray("vouchers");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // Only entries whose "type" is "voucher" and whose "status" is 0 are kept.
                        if (!"voucher".equals(obj.optString("type")) || obj.optInt("status") != 0) {
                            continue;
                        }
                        CouponInfo info = new CouponInfo();
                        info.account = obj.optInt("account");
                        info.endTime = obj.optLong("endTime");
                        mCoupons.add(info);
                        mCouponIds.add(obj.optString("id"));
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                // The answer may arrive after the fragment has left its activity; in that case the
                // view is not touched.
                if (isAdded()) {
                    mCouponTxt.setText(mCoupons.isEmpty() ? "暂无可用代金券" : mCoupons.size() + "张代金券可用");
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (isAdded()) {
                    mCouponTxt.setText("暂无可用代金券");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.head_left_view) {
            getActivity().onBackPressed();
        } else if (id == AppResources.Id.txt_coupon) {
            // The picker opens only when there are usable vouchers, and the current
            // mSelectedCoupon is passed in to preselect it.
            if (!mCoupons.isEmpty()) {
                new CouponPickerView(getActivity()).show(mCoupons, new CouponGridView.OnCouponCardSelectedListener() {
                    @Override
                    public void onCouponCardSelected(int index) {
                        mSelectedCoupon = index;
                        // An index of -1, meaning the voucher was deselected, brings back the "N
                        // vouchers available" text.
                        mCouponTxt.setText(index >= 0 ? "已选" + mCoupons.get(index).account + "元代金券" : mCoupons.size() + "张代金券可用");
                        updateTotal();
                    }
                }, mSelectedCoupon);
            }
        } else if (id == AppResources.Id.btn_submit) {
            submit();
        }
    }

    private String getPayType() {
        // The UnionPay radio gives "upacp"; any other state, including nothing checked, gives
        // "wechat".
        return mPayTypeGroup.getCheckedRadioButtonId() == AppResources.Id.rb_upacp ? "upacp" : "wechat";
    }

    private void submit() {
        if (isCashier()) {
            // Cashier mode pays the existing order again with the chosen pay type.
            mOrderInfo.rePayTast(mOrderId, getPayType());
        } else {
            if (mProductList == null || mProductList.isEmpty()) {
                return;
            }
            // When no voucher is picked, the voucher id is empty.
            String voucherId = mSelectedCoupon >= 0 ? mCouponIds.get(mSelectedCoupon) : "";
            // The result arrives later through the PayListener methods, not as a return value.
            mOrderInfo.commitPayTaskForXZX(getPayType(), mProductList.get(mSelectedProduct).getItemId(), voucherId, true, mOtherInfo);
        }
    }

    @Override
    public void startPay() {
    }

    @Override
    public void paySuccess() {
        // A payment result can arrive after the fragment is detached; then nothing is shown.
        if (!isAdded()) {
            return;
        }
        CustomToast.show(getActivity(), "支付成功", 2000);
        // The VIP configuration is fetched again before the cashier closes.
        ConfigGetter.getVipConfig(getActivity(), null);
        getActivity().finish();
    }

    @Override
    public void payFailed(int code) {
        if (!isAdded()) {
            return;
        }
        // A busy payment or a missing WeChat install only shows a toast and does not open the
        // retry dialog.
        if (code == OrderInfo.PAY_FAILED_BUSY) {
            CustomToast.show(getActivity(), "正在支付中，请稍候", 2000);
            return;
        }
        if (code == OrderInfo.PAY_FAILED_WX_NOT_SUPPORT) {
            CustomToast.show(getActivity(), "请先安装微信", 2000);
            return;
        }
        // Stores the order that OrderInfo created, so a retry through submit takes the cashier
        // branch and pays that order again.
        if (!TextUtils.isEmpty(mOrderInfo.mOrderId)) {
            mOrderId = mOrderInfo.mOrderId;
        }
        // The amount for the help page is the shown total without its sign, e.g. "￥79" becomes
        // "79".
        final String money = mTotalTxt.getText().toString().replace("￥", "");
        new PayFailDialog.Builder(getActivity())
                .setTitle("支付失败")
                .setMessage("订单未支付成功，您可以重新支付或联系客服")
                .setPositiveButton("重新支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Runs submit again, which uses the order id stored above if there is one.
                        submit();
                    }
                })
                .setNegativeButton("支付帮助", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PayHelpActivity.launchForPayFailed(getActivity(), getPayType(), money);
                    }
                })
                .create().show();
    }

    @Override
    public void cancelOrder(String orderId) {
        // Cancelling is handed back to the same OrderInfo that made the order.
        mOrderInfo.cancelOrder(orderId);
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
}
