/*
 * Shows the details of one order: it reads the course and order ids from its launch intent,
 * requests the order from the server, parses the JSON reply into an OrderDetail and fills the
 * course, delivery and payment sections from it. View references are looked up in onCreate before
 * the request starts, because the success callback writes straight into them through
 * bindOrderViews. The orderDetail field is set only by that callback, and the click handlers for
 * the waybill and course rows read it or the intent extras to open the logistics and course detail
 * screens. A failed request or an unparseable reply closes the screen.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.iflytek.elpmobile.pocket.ui.model.OrderDetail;
import com.iflytek.elpmobile.pocket.ui.order.PocketOrderLogisticsActivity;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;

import java.util.ArrayList;

public class MyOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView courseNameView;
    private TextView courseTimeView;
    private TextView coursePriceView;

    private View expressContainer;
    private TextView addressView;
    private TextView expressPriceView;
    private TextView expressCompanyView;
    private TextView expressNumView;

    private TextView payModeView;
    private TextView payMoneyView;
    private TextView payTimeView;
    private ImageView payModeIcon;
    private TextView orderNumView;

    /**
     * Null until the request succeeds and Gson yields a non-null result; bindOrderViews,
     * getPayTypeInfo and the waybill click all read it.
     */
    private OrderDetail orderDetail;

    /**
     * Packs the three values as string extras under the keys that loadOrderDetail, bindOrderViews
     * and onClick read back; a null context makes the call do nothing.
     */
    public static final void start(Context context,String courseName,String courseId,String orderId){
        if(context == null){
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("courseName",courseName);
        intent.putExtra("courseId",courseId);
        intent.putExtra("orderId",orderId);
        intent.setClass(context,MyOrderDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_pocket_my_order_detail);
        findViewById(PocketResources.Id.img_head_back).setOnClickListener(this);
        ((TextView)findViewById(PocketResources.Id.txt_head_title)).setText(PocketResources.StringRes.str_p_order_detail);
        courseNameView = (TextView)findViewById(PocketResources.Id.txt_course_name);
        courseTimeView = (TextView)findViewById(PocketResources.Id.txt_course_time);
        coursePriceView = (TextView)findViewById(PocketResources.Id.txt_course_price);

        expressContainer = findViewById(PocketResources.Id.express_container);
        addressView = (TextView)findViewById(PocketResources.Id.txt_address);
        expressPriceView = (TextView)findViewById(PocketResources.Id.txt_express_price);
        expressCompanyView = (TextView)findViewById(PocketResources.Id.txt_express_company);

        expressNumView = (TextView)findViewById(PocketResources.Id.txt_express_num);
        // The whole waybill row is the click target, handled in onClick to open the logistics
        // page.
        findViewById(PocketResources.Id.rl_express_num_container).setOnClickListener(this);

        payModeView = (TextView)findViewById(PocketResources.Id.txt_pay_mode);
        payMoneyView = (TextView)findViewById(PocketResources.Id.txt_pay_money);
        payTimeView = (TextView)findViewById(PocketResources.Id.txt_pay_time);
        payModeIcon = (ImageView)findViewById(PocketResources.Id.img_pay_mode);
        orderNumView = (TextView)findViewById(PocketResources.Id.txt_order_num);

        findViewById(PocketResources.Id.p_order_course_container).setOnClickListener(this);

        // Runs last so every view field is assigned before the asynchronous reply binds into them.
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        Intent intent = getIntent();
        String courseId = intent.getStringExtra("courseId");
        String orderId = intent.getStringExtra("orderId");

        // Both ids may be null if the caller omitted them; they are passed on as they are.
        CourseApi.requestOrderDetail(this,courseId,orderId,new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String response) {
                try {
                    Gson gson = new Gson();
                    orderDetail = gson.fromJson(response,OrderDetail.class);
                    bindOrderViews();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }finally {
                    // Runs whether parsing succeeded or threw: if a JsonSyntaxException left
                    // orderDetail unassigned, or Gson returned null as it does for an empty reply,
                    // a data error toast is shown and the screen closes.
                    if(orderDetail == null){ // 数据解析出错
                        ToastUtils.showDataError(MyOrderDetailActivity.this);
                        finish();
                    }
                }
            }

            @Override
            public void onRequestFailure(HttpRequest request, int errorCode, String desc) { // 请求失败
                // Any request failure closes the screen, with no retry offered.
                finish();
            }
        });

    }

    /**
     * Looks for the entry whose PayType constant name equals the order's pay type string exactly,
     * case included; if none matches, the first entry of the list is returned, so an unknown pay
     * type still shows the first listed mode.
     */
    private PayContainer.PayTypeInfo getPayTypeInfo(){
        PayContainer payContainer = new PayContainer();
        ArrayList<PayContainer.PayTypeInfo> payTypeInfos = payContainer.getPayTypeInfos();
        PayContainer.PayTypeInfo retPayTypeInfo = payTypeInfos.get(0);
        for(PayContainer.PayTypeInfo payTypeInfo : payTypeInfos){
            if(TextUtils.equals(payTypeInfo.getPaytype().name(),orderDetail.getPayType())){
                retPayTypeInfo = payTypeInfo;
                break;
            }
        }
        return retPayTypeInfo;
    }

    private void bindOrderViews() {
        // The course name comes from the launch intent, not from the order reply.
        courseNameView.setText(getIntent().getStringExtra("courseName"));
        courseTimeView.setText(TimeFormatUtils.formatTimeRange(orderDetail.getBeginTime(),orderDetail.getEndTime()));
        coursePriceView.setText(ToastUtils.formatPrice(orderDetail.getPrice()));

        OrderDetail.OrderLogisticsBean orderLogisticsBean = orderDetail.getOrderLogistics();
        // Without logistics data the whole delivery section is hidden; with it, the address falls
        // back to empty text when the order carries no user address.
        if(orderLogisticsBean == null){
            expressContainer.setVisibility(View.GONE);
        } else {
            OrderDetail.UserAddressBean userAddressBean = orderDetail.getUserAddress();
            if(userAddressBean != null){
                addressView.setText(userAddressBean.getAddress());
            } else {
                addressView.setText(null);
            }
            expressCompanyView.setText(orderLogisticsBean.getCompanyName());

            int price = orderLogisticsBean.getPrice();
            // A positive price, e.g. 500, is formatted and put into the price pattern; zero or any
            // negative value shows the free delivery text instead.
            if(price > 0){
                expressPriceView.setText(getString(PocketResources.StringRes.p_order_price_format, ToastUtils.formatPrice(price)));
            } else {
                expressPriceView.setText(PocketResources.StringRes.str_p_free_delivery);
            }
            expressNumView.setText(formatWithSpaces(orderLogisticsBean.getWayBillNum()));
        }

        payMoneyView.setText(getString(PocketResources.StringRes.p_order_price_format, ToastUtils.formatPrice(orderDetail.getPrice())));
        payTimeView.setText(DateTimeUtils.formatDate(orderDetail.getCreateTime(),getString(PocketResources.StringRes.str_p_order_time_format)));
        orderNumView.setText(formatWithSpaces(orderDetail.getOrderId()));
        PayContainer.PayTypeInfo payTypeInfo = getPayTypeInfo();
        if(payTypeInfo != null){
            // Union pay (upacp) uses a fixed string resource rather than the entry's own name;
            // every other type shows getName(). The icon is loaded for all types.
            if(payTypeInfo.getPaytype() == PayContainer.PayType.upacp){
                payModeView.setText(PocketResources.StringRes.str_p_pay_upacp_txt);
            } else {
                payModeView.setText(payTypeInfo.getName());
            }
            DefaultImageLoader.displayDefault(this,payModeIcon,payTypeInfo.getIcon());
        }

    }

    /**
     * Splits the string into blocks of four joined by single spaces, with no trailing space:
     * "1234567890" becomes "1234 5678 90". Null or empty input gives null, which clears the
     * TextView.
     */
    private String formatWithSpaces(String s){
        String ret = null;
        if(TextUtils.isEmpty(s)){
            ret = null;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            int len = s.length();
            for(int i=0;i<len;i+=4){
                int end = Math.min(i + 4,len);
                stringBuilder.append(s.substring(i,end));
                if(end < len){
                    stringBuilder.append(" ");
                }
            }
            ret = stringBuilder.toString();
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == PocketResources.Id.img_head_back){
            finish();
        } else if (id == PocketResources.Id.rl_express_num_container) { // 跳转到物流详情页面
            // The click is logged before the null check, so it is counted even when the order has
            // no logistics and nothing opens.
            OrderDetail.OrderLogisticsBean orderLogisticsBean = orderDetail == null ? null : orderDetail.getOrderLogistics();
            StatisticsUtils.logExpressNumClick();
            if(orderLogisticsBean != null) {
                PocketOrderLogisticsActivity.start(this,orderLogisticsBean.getCompanyCode(),orderLogisticsBean.getWayBillNum());
            }
        } else if(id == PocketResources.Id.p_order_course_container){ // 跳转到课程详情页面
            // Reuses the course id from the intent; the third argument is passed as an empty
            // string.
            PocketCourseDetailActivity.launch(this,getIntent().getStringExtra("courseId"),"");
        }
    }
}
