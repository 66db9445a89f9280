/*
 * Shows the vacation homework products for one school branch, lets the user pick either the
 * full-subject bundle or individual subjects, and submits a payment order. The branch info from
 * the launching intent drives the product request; the response fills the product list and UI, and
 * every selection change updates totalPrice, the price labels and the pay button's enabled state.
 * The chosen pay type comes from a list of inflated rows, and bank transfer switches the page into
 * instructions only, with the pay button disabled. Payment results come back through the
 * Payer.PayListener callbacks, onActivityResult and onMessage, which forward them to the
 * current OrderInfo.
 */
package com.iflytek.elpmobile.assignment.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.app.AppEngine;
import com.iflytek.elpmobile.assignment.ui.pay.adapter.PayItemAdapter;
import com.iflytek.elpmobile.assignment.ui.pay.model.OrderInfo;
import com.iflytek.elpmobile.assignment.ui.pay.model.VacationPayItemsInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationBranchInfo;
import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.NoScrollGridView;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer.PayType;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer.PayTypeInfo;
import com.iflytek.elpmobile.framework.utils.Pay.Payer;
import com.iflytek.elpmobile.framework.utils.PhoneUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 暑假作业支付页
 */
public class VacationHomeWorkPayActivity extends BaseActivity implements OnClickListener, Payer.PayListener {

    private static final String TAG = "VacationHomeWorkPayActivity";

    private HeadView headView;
    private TextView titleText;

    private LinearLayout payTypeListLayout;
    private LinearLayout productListLayout;
    private Button payButton;
    private TextView payAmount;
    private TextView customerServicePhone;
    private View howToPayView; //如何支付
    private ScrollView scrollView;
    private TextView noDataText;

    private TextView quankeText;
    private TextView prePriceText;
    private TextView priceCountText;
    private NoScrollGridView danKeGridView;
    private PayItemAdapter adapter;
    private VacationPayItemsInfo quankeItem;

    private View bankTransferView;
    private TextView bankNameText;
    private TextView bankAccountNoText;
    private TextView bankAccountNameText;
    private TextView bankBankNameText;
    private View bankTransferItemView;
    private TextView bankTransferStep1Text;


    /**
     * Replaced wholesale by each successful product load; after initProducts it holds only the
     * individually sold items, because the "quanke" entry is moved out into quankeItem.
     */
    private ArrayList<VacationPayItemsInfo> productItems = new ArrayList<>();
    private VacationBranchInfo branchInfo;

    /**
     * Amount for the current selection: the bundle's current price while the bundle is selected,
     * otherwise the sum of the selected single items, and 0 when nothing is chosen.
     */
    private float totalPrice = 0f;
    private PayType payType;
    /**
     * Reused for every row in initPayTypes, so after that loop it points at the last row's holder;
     * each row keeps its own holder as its view tag.
     */
    private PayTypeViewHolder payTypeHolder = null;
    private ArrayList<PayTypeInfo> payTypes = new ArrayList<PayTypeInfo>();
    /**
     * Filled in the same loop and order as payTypes, so a holder's index addresses both lists.
     */
    private ArrayList<View> payTypeViews = new ArrayList<View>();
    /**
     * Created anew by each submitOrder; payment callbacks are only forwarded to it while it
     * reports isPaying().
     */
    private OrderInfo orderInfo;

    /**
     * Posted rather than run directly, so the scroll happens after the newly shown bank transfer
     * section has been laid out and the bottom includes it.
     */
    private Runnable scrollToBottom = new Runnable() {

        @Override
        public void run() {
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
    };

    /**
     * Time of the last accepted pay button click, used to ignore repeat taps within 1500 ms.
     */
    private long lastClickTime = 0L;
    private String servicePhone = "400-000-0000";

    /**
     * Tag attached to each pay type row; index is the row's position in payTypes and payTypeViews.
     */
    public static class PayTypeViewHolder {
        ImageView icon;
        ImageView selectIcon;
        TextView name;
        int index;
    }

    /**
     * Switches the selected pay type, moves the selected icon to the tapped row and sets the rest
     * to unselected.
     */
    public class PayTypeClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            PayTypeViewHolder holder = (PayTypeViewHolder) v.getTag();
            // Tapping the row that is already selected changes nothing.
            if (payType != payTypes.get(holder.index).getPaytype()) {
                payType = payTypes.get(holder.index).getPaytype();
                holder.selectIcon.setImageResource(R.drawable.assignment_pay_icon_selected);

                for (int i = 0; i < payTypeViews.size(); i++) {
                    if (holder.index != i) {
                        PayTypeViewHolder viewHolder = (PayTypeViewHolder) payTypeViews.get(i).getTag();
                        viewHolder.selectIcon.setImageResource(R.drawable.assignment_pay_icon_unselected);
                    }
                }
                // Bank transfer is done outside the app, so the pay button is always disabled and
                // the transfer details are shown instead.
                if (payType == PayType.bank_transfer) {
                    //银行转账
                    setPayButtonEnabled(false);
                    bankTransferView.setVisibility(View.VISIBLE);
                    scrollView.post(scrollToBottom);
                } else {
                    // For other pay types the button is enabled only when products exist and
                    // either the bundle or at least one single item is selected.
                    if (productItems == null || productItems.size() == 0) {
                        setPayButtonEnabled(false);
                    } else if (isNoProductSelected() && quankeItem != null && !quankeItem.isSelected()) {
                        setPayButtonEnabled(false);
                    } else {
                        setPayButtonEnabled(true);
                    }
                    bankTransferView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Does nothing when branchInfo is null; the extra key must match the one initData reads.
     */
    public static void start(final Context context, VacationBranchInfo branchInfo) {
        if (branchInfo != null) {
            Intent intent = new Intent();
            intent.setClass(context, VacationHomeWorkPayActivity.class);
            intent.putExtra("branchinfo", branchInfo);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_activity_vacation_pay);
        // Views must be bound before initData, which writes to titleText and payButton.
        initViews();
        initData();
    }

    private void initViews() {
// 头部
        headView = (HeadView) findViewById(R.id.payment_head_view);
        headView.setTitle("暑假作业");
        headView.setRightViewVisibility(View.GONE);
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onRightViewClick(View btn, View ico) {
            }

            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        payButton = (Button) findViewById(R.id.btn_gotopay);
        payTypeListLayout = (LinearLayout) findViewById(R.id.layout_paytypelist);
        productListLayout = (LinearLayout) findViewById(R.id.layout_productlist);
        payAmount = (TextView) findViewById(R.id.pay_ammount);
        customerServicePhone = (TextView) findViewById(R.id.pay_customer_survice_phone);
        howToPayView = findViewById(R.id.paytype_how_to_do); // 如何支付
        noDataText = (TextView) findViewById(R.id.txt_nodata);

        quankeText = (TextView) findViewById(R.id.txt_quanke);
        prePriceText = (TextView) findViewById(R.id.txt_preprice);
        priceCountText = (TextView) findViewById(R.id.txt_pricecount);
        danKeGridView = (NoScrollGridView) findViewById(R.id.danke_gridview);
        titleText = (TextView) findViewById(R.id.txt_title);

        // Bank transfer
        bankTransferView = findViewById(R.id.pay_bank_transfer);
        bankNameText = (TextView) findViewById(R.id.pay_bank_transfer_bank_name);
        bankAccountNoText = (TextView) findViewById(R.id.pay_bank_transfer_bank_account_no);
        bankAccountNameText = (TextView) findViewById(R.id.pay_bank_transfer_bank_account_name);
        bankBankNameText = (TextView) findViewById(R.id.pay_bank_transfer_bank_bank_name);
        bankTransferStep1Text = (TextView) findViewById(R.id.pay_bank_transfer_step1);

        // The transfer section starts hidden and is only shown when bank transfer is the chosen
        // pay type.
        setBankTransferHint();
        bankTransferView.setVisibility(View.GONE); // default is hidden

        // The response fills the account fields and makes the bank transfer row in the pay type
        // list visible; until then that row stays hidden.
        loadBankAccountInfo();

        quankeText.setOnClickListener(this);
        payButton.setOnClickListener(this);
        customerServicePhone.setOnClickListener(this);
        howToPayView.setOnClickListener(this);

        noDataText.setOnClickListener(this);

    }

    private void initData() {
        branchInfo = (VacationBranchInfo) getIntent().getSerializableExtra("branchinfo");

        titleText.setText(branchInfo.getSchoolName() + "暑假作业");

        //获取商品信息
        loadProducts(branchInfo.getBranchTaskId());

        // The first pay type becomes the default, matching initPayTypes, which marks only row 0 as
        // selected.
        payTypes = new PayContainer().getPayTypeInfos();
        payType = payTypes.get(0).getPaytype();
        if (payType == PayType.bank_transfer) {
            setPayButtonEnabled(false);
        } else {
            setPayButtonEnabled(true);
        }
        initPayTypes();
    }

    /**
     * Swaps the background as well as the enabled flag, so the disabled look is set explicitly.
     */
    private void setPayButtonEnabled(boolean enable) {
        payButton.setEnabled(enable);
        if (enable) {
            payButton.setBackgroundResource(R.drawable.assignment_btn_vacationpay_selector);
        } else {
            payButton.setBackgroundResource(R.drawable.assignment_btn_green_authcode_pre);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_gotopay) {
            // Accepts a click only when more than 1500 ms have passed since the last accepted one;
            // e.g. clicks at 1000 and 2000 ms send one order, and another at 2600 ms is accepted.
            if (System.currentTimeMillis() - lastClickTime > 1500) {
                lastClickTime = System.currentTimeMillis();
            } else {
                return;
            }
            submitOrder();
        }

        // 客服电话
        if (id == R.id.pay_customer_survice_phone) {
            PhoneUtils.dial(this, servicePhone);
        }

        // 如何支付
        if (id == R.id.paytype_how_to_do) {
            EntryRouter router = PlugActivator.getInstance().getPlugin(4, EntryRouter.class);
            if (router != null) {
                router.openPayHelp(this);
            }
        }

        // Selecting the bundle clears every single item and sets the total to the bundle price;
        // deselecting it sets the total to 0 and disables paying.
        if (id == R.id.txt_quanke) {
            if (quankeItem.isSelected()) {
                quankeItem.setisSelected(false);
                quankeText.setBackgroundResource(R.drawable.assignment_bg_vacation_gridviewitem);
                quankeText.setTextColor(0xFF666666);
                totalPrice = 0.0f;
                setPayButtonEnabled(false);
            } else {
                quankeItem.setisSelected(true);
                quankeText.setBackgroundResource(R.drawable.assignment_btn_green_border_pre);
                quankeText.setTextColor(0xFF06C1AE);
                totalPrice = quankeItem.getCurPrice();
                for (int i = 0; i < productItems.size(); i++) {
                    productItems.get(i).setisSelected(false);
                    adapter.notifyDataSetChanged();
                }
                setPayButtonEnabled(payType != PayType.bank_transfer);
            }
            updatePrice(totalPrice);
        }

        // The no-data text doubles as a retry button for the product request.
        if (id == R.id.txt_nodata) {
            //获取商品信息
            loadProducts(branchInfo.getBranchTaskId());
        }

    }

    /**
     * Inflates one row per pay type in list order; the bank transfer row is hidden here and only
     * revealed by a successful account info load.
     */
    public void initPayTypes() {
// 初始化支付方式
        if (payTypes.size() > 0) {
            for (int i = 0; i < payTypes.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.assignment_adapter_pay_type_item, null);
                payTypeListLayout.addView(view);
                payTypeHolder = new PayTypeViewHolder();
                payTypeHolder.name = (TextView) view.findViewById(R.id.tv_paytype_name);
                payTypeHolder.icon = (ImageView) view.findViewById(R.id.iv_paytype_icon);
                payTypeHolder.selectIcon = (ImageView) view.findViewById(R.id.iv_selecticon);
                payTypeHolder.index = i;
                view.setTag(payTypeHolder);
                view.setOnClickListener(new PayTypeClickListener());
                if (payTypes.get(i).getPaytype() == PayType.bank_transfer) {
                    bankTransferItemView = view;
                    bankTransferItemView.setVisibility(View.GONE);
                }
                payTypeViews.add(view);


                payTypeHolder.name.setText(payTypes.get(i).getName());
                payTypeHolder.icon.setImageResource(payTypes.get(i).getIcon());
                // Row 0 is shown as selected, in line with the default payType chosen in initData.
                if (i != 0) {
                    payTypeHolder.selectIcon.setImageResource(R.drawable.assignment_pay_icon_unselected);
                } else {
                    payTypeHolder.selectIcon.setImageResource(R.drawable.assignment_pay_icon_selected);
                }
            }
        }
    }


    /**
     * Called after each successful product load: moves the "quanke" bundle out of productItems,
     * fills the price labels and grid, and starts with the bundle selected.
     */
    public void initProducts() {
        //区分全科和单科
        for (int i = 0; i < productItems.size(); i++) {
            if (productItems.get(i).getItemType().equals("quanke")) {
                quankeItem = productItems.get(i);
                productItems.remove(i);
                break;
            }
        }
        if (payType == PayType.bank_transfer) {
            setPayButtonEnabled(false);
        }
        // The pattern always gives two decimals and at least one integer digit, e.g. 0 gives
        // "0.00" and 5.5 gives "5.50".
        DecimalFormat df = new DecimalFormat("##0.00");
        String pricestr = df.format(quankeItem.getCurPrice());
        quankeText.setText(quankeItem.getItemName() + "   ￥" + pricestr);
        pricestr = df.format(quankeItem.getOriPrice());
        String proPricestr = "原价" + pricestr + "元";
        SpannableString span = new SpannableString(proPricestr);
        // The spans start after the two-character prefix "原价" and cover just the number; e.g. 99
        // formats to "99.00", so characters 2 to 7 of "原价99.00元" are colored and struck through.
        span.setSpan(new ForegroundColorSpan(0xFFFF7A3F), 2, pricestr.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StrikethroughSpan(), 2, pricestr.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        prePriceText.setText(span);

        /*设置商品列表*/
        adapter = new PayItemAdapter(this, productItems);
        danKeGridView.setAdapter(adapter);
        totalPrice = quankeItem.getCurPrice();
        quankeItem.setisSelected(true);

        updatePrice(totalPrice);
        quankeText.setBackgroundResource(R.drawable.assignment_btn_green_border_pre);
        danKeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items the user has already bought cannot be toggled.
                if (!productItems.get(position).getIsbuy()) {
                    // Choosing any single item first drops the bundle and resets the total to 0,
                    // so the sum starts from the single items.
                    if (quankeItem.isSelected()) {
                        quankeItem.setisSelected(false);
                        quankeText.setBackgroundResource(R.drawable.assignment_bg_vacation_gridviewitem);
                        quankeText.setTextColor(0xFF666666);
                        totalPrice = 0.0f;
                    }
                    // Summing through decimal strings keeps float error out of the total; e.g.
                    // "19.9" plus "9.9" gives exactly 29.8 before it is turned back into a float.
                    BigDecimal total = new BigDecimal(Float.toString(totalPrice));
                    BigDecimal iem = new BigDecimal(Float.toString(productItems.get(position).getCurPrice()));
                    if (productItems.get(position).isSelected()) {
                        productItems.get(position).setisSelected(false);
                        totalPrice = total.subtract(iem).floatValue();
                    } else {
                        productItems.get(position).setisSelected(true);
                        totalPrice = total.add(iem).floatValue();
                    }
                    adapter.notifyDataSetChanged();
                    // With every single item selected, the bundle price is displayed instead of
                    // the sum, and submitOrder orders the bundle; totalPrice still holds the sum.
                    if (isAllProductsSelected()) {
                        updatePrice(quankeItem.getCurPrice());
                    } else {
                        updatePrice(totalPrice);
                    }
                    if (isNoProductSelected()) {
                        setPayButtonEnabled(false);
                    } else {
                        setPayButtonEnabled(payType != PayType.bank_transfer);
                    }
                }
            }
        });
    }


    /**
     * 更新空状态
     *
     * @param empty
     */
    private void showEmptyView(boolean empty) {
        // Hides the product list and shows the tappable no-data text when empty is true, and the
        // reverse otherwise.
        if (empty) {
            productListLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);

        } else {
            productListLayout.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the same formatted amount to both the price summary and the payment amount label.
     */
    private void updatePrice(float totalprice) {
        DecimalFormat df = new DecimalFormat("##0.00");
        String pricestr = df.format(totalprice);
        priceCountText.setText("￥" + pricestr);
        payAmount.setText("￥" + pricestr);
    }

    /**
     * Also returns true for an empty list, because no item is found unselected.
     */
    private boolean isAllProductsSelected() {
        for (int i = 0; i < productItems.size(); i++) {
            if (!productItems.get(i).isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true for a null or empty list.
     */
    private boolean isNoProductSelected() {
        if (productItems == null || productItems.size() == 0) {
            return true;
        }
        for (int i = 0; i < productItems.size(); i++) {
            if (productItems.get(i).isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the item id string and item type for the order, then hands them with the pay type and
     * branch task id to OrderInfo, which reports back through the OnPayListener callbacks.
     */
    public void submitOrder() {
        mLoadingDialog.showLoading("正在去支付~");
        orderInfo = new OrderInfo(this, this);
        String paytype = "";
        String itemType;
        // A selected bundle is ordered by its own id.
        if (quankeItem.isSelected()) {
            paytype = quankeItem.getItemId();
            itemType = quankeItem.getItemType();
        } else {
            // Collects the ids of the selected single items, each followed by a comma.
            for (int i = 0; i < productItems.size(); i++) {
                if (productItems.get(i).isSelected()) {
                    paytype += productItems.get(i).getItemId() + ",";
                }
            }
            // Selecting every single item is ordered as the bundle.
            if (isAllProductsSelected()) {
                paytype = quankeItem.getItemId();
                itemType = quankeItem.getItemType();
            } else {
                // Drops the trailing comma, e.g. "a,b," becomes "a,b"; the item type is taken from
                // the first single item.
                paytype = paytype.substring(0, paytype.length() - 1);
                itemType = productItems.get(0).getItemType();
            }
        }
        orderInfo.commitVacationPayTask(paytype, payType, itemType, branchInfo.getBranchTaskId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 银联支付回调
        Log.d(TAG, "onActivityResult: requestCode: " + requestCode);
        Log.d(TAG, "onActivityResult: data == null" + (data == null));

        // Only request code 10 with result data is forwarded, and only while the current order is
        // still paying.
        if (requestCode == 10) {

            if (data != null) {
                if (orderInfo != null && orderInfo.isPaying()) {
                    orderInfo.handleUnionPayResult(data.getExtras().getString("pay_result"));
                }
            }
        }
    }

    @Override
    public void startPay() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void paySuccess() {
        mLoadingDialog.dismiss();
        VacationPaySuccessActivity.start(this, branchInfo.getBranchName());
        // After opening the success page, a message is sent through the MessageManager and this
        // page closes.
        Message msg = Message.obtain();
        // vacation pay success event
        msg.what = 29;
        ((FrameworkManager) AppEngine.getInstance().getManager((byte) 0)).sendMessage(msg);
        finish();
    }

    @Override
    public void payFailed(int failedcode) {
        mLoadingDialog.dismiss();
        // Codes 2 to 4 each show their own feedback, with code 4 opening the failure page for the
        // current pay type; any other code only closes the loading dialog.
        if (failedcode == 2) {
            CustomToast.show(this, "代金券已失效", 2000);
        } else if (failedcode == 3) {
            CustomToast.show(this, 7340033, null, 2000);
        } else if (failedcode == 4) {
            VacationPayFailActivity.start(this, payType.name(), "暑假作业");
        }
    }

    @Override
    public void cancelOrder(String orderId) {

    }

    private void setBankTransferHint() {

        SpannableStringBuilder builder = new SpannableStringBuilder("步骤一：请您通过银行柜台或者ATM机转账至以下账户");
        String editStr = "步骤一：请您通过银行柜台或者ATM机转账至以下账户";
        // The end index is one past "机", so the colored span covers "银" through "机" inclusive.
        int start = editStr.indexOf("银");
        int end = editStr.indexOf("机") + 1;

        ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFFFF5730);
        builder.setSpan(redSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bankTransferStep1Text.setText(builder);
    }

    private void loadBankAccountInfo() {
        String userToken = UserManager.getInstance().getToken();
        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        manager.getAccountInfo(userToken, new HttpClient.RequestCallback2() {
            @Override
            public void onTokenAccess(boolean b, String s) {
                // When the token access check reports success, the request is made again.
                if (b) {
                    loadBankAccountInfo();
                }
            }

            @Override
            public void onFailed(int i, String s) {
                Logger.error(TAG, "getBankAccountInfo onFailed: " + i + " " + s);
            }

            @Override
            public void onSuccess(Object o) {
                Logger.info(TAG, "getBankAccountInfo onSuccess: " + o);
                String s = o.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    bankNameText.setText(jsonObject.getString("bank_name"));
                    bankAccountNoText.setText("银行账户：" + jsonObject.getString("account_no"));
                    bankAccountNameText.setText("公司名称：" + jsonObject.getString("account_name"));
                    bankBankNameText.setText(jsonObject.getString("account_bank"));

                    // The bank transfer option appears in the pay type list only after the account
                    // details have been filled in.
                    bankTransferItemView.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    Logger.error(TAG, "getBankAccountInfo parse json error: " + e);
                }

            }
        });
    }

    /**
     * 获取商品列表
     *
     * @param branchTaskId
     */
    private void loadProducts(String branchTaskId) {
        // The dialog is closed in onSuccess and onFailed; onTokenAccess only repeats the request
        // when it succeeds.
        mLoadingDialog.showLoading("正在获取商品信息");
        final String userToken = UserManager.getInstance().getToken();
        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);

        manager.getVacationPayItems(userToken, branchTaskId, new HttpClient.RequestCallback2() {
            @Override
            public void onSuccess(Object result) {
                mLoadingDialog.dismiss();
                try {
                    Gson gson = new Gson();
                    String json = (String) result;

                    // Replaces the list reference, so any adapter built on the previous list no
                    // longer shares it with this field.
                    productItems = gson.fromJson(json, new TypeToken<List<VacationPayItemsInfo>>() {
                    }.getType());

                    // An empty or null result shows the retry text and keeps paying disabled;
                    // otherwise initProducts sets up the bundle and grid.
                    if (productItems != null && productItems.size() > 0) {
                        setPayButtonEnabled(true);
                        showEmptyView(false);
                        initProducts();
                    } else {
                        setPayButtonEnabled(false);
                        showEmptyView(true);
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    showEmptyView(true);
                    setPayButtonEnabled(false);
                }

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mLoadingDialog.dismiss();
                setPayButtonEnabled(false);
                showEmptyView(true);
            }

            @Override
            public void onTokenAccess(boolean success, String token) {
                // Repeats the request with the same branch task id when token access succeeds.
                if (success) {
                    loadProducts(branchTaskId);
                }
            }
        });
    }


    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            // WeChat pay result
            case 25:
                int status = msg.arg1;
                // The status in arg1 is forwarded only while an order is paying; the message is
                // reported as handled either way.
                if (orderInfo != null && orderInfo.isPaying()) {
                    orderInfo.handleWXPayResult(status);
                }

                return true;
        }
        return false;
    }
}
