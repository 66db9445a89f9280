/*
 * Shows the user's pocket hub with three entries, courses, orders and delivery address, each
 * opening its own screen on click. onCreate tags each MyPocketItemView with its type and gives
 * orders and address a fixed description, then shows the page loading state and requests pocket
 * data. On success the loading state stops and the reply is parsed; only the course entry's
 * description depends on the data, showing how many classes are still to attend. On failure a
 * network error with refresh is shown, and onTryRefreshAgain repeats the same request.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.helper.JumpMyCourseHelper;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyDeliveryAddressActivity;
import com.iflytek.elpmobile.pocket.ui.model.MyPocketData;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.MyPocketItemView;

/**
 * 我的口袋页面
 */
public class MyPocketActivity extends BaseLoadingActivity implements View.OnClickListener {
    private MyPocketItemView courseItem; // 我的课程
    private MyPocketItemView ordersItem; // 我的订单
    private MyPocketItemView addressItem; // 我的地址
    /**
     * Stays null until a reply parses to a non-null object; updateCourseDesc is called only when
     * it is set.
     */
    private MyPocketData pocketData; // 我的口袋数据
    private JumpMyCourseHelper jumpCourseHelper;

    /**
     * A null context makes the call return without starting anything.
     */
    public static final void  start(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context,MyPocketActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_pocket_my_pocket);
        findViewById(PocketResources.Id.img_head_back).setOnClickListener(this);
        ((TextView)findViewById(PocketResources.Id.txt_head_title)).setText(PocketResources.StringRes.str_p_my_pocket);

        courseItem = (MyPocketItemView)findViewById(PocketResources.Id.ll_my_course);
        // The course entry gets no description here; updateCourseDesc fills it once data arrives.
        courseItem.setType(MyPocketItemView.MyPocketItemViewType.COURSE);
        courseItem.setOnClickListener(this);

        ordersItem = (MyPocketItemView)findViewById(PocketResources.Id.ll_my_orders);
        ordersItem.setType(MyPocketItemView.MyPocketItemViewType.ORDERS);
        ordersItem.setOnClickListener(this);
        ordersItem.setDesText(PocketResources.StringRes.str_p_manage_order);

        addressItem = (MyPocketItemView)findViewById(PocketResources.Id.ll_my_address);
        addressItem.setType(MyPocketItemView.MyPocketItemViewType.ADDRESS);
        addressItem.setOnClickListener(this);
        addressItem.setDesText(PocketResources.StringRes.str_p_add_and_manage_address_txt);

        // Created once and reused for each tap on the course entry.
        jumpCourseHelper = new JumpMyCourseHelper(this);

        // The loading state is shown before the request because both callbacks end it: success
        // with stopPageLoading, failure by replacing it with the error view.
        showPageLoading();
        loadPocketData();
    }

    private void loadPocketData() {
        CourseApi.requestMyPocketData(this, true, new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String response) {
                stopPageLoading();
                parsePocketData(response);
            }

            @Override
            public void onRequestFailure(HttpRequest request, int errorCode, String desc) {
                showNetworkErrorWithRefresh();
            }
        });
    }

    private void parsePocketData(String jsonStr) {
        try {
            Gson gson = new Gson();
            pocketData = gson.fromJson(jsonStr,MyPocketData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } finally {
            // Checked in finally so both a JsonSyntaxException and a null parse result end in the
            // data error toast; the course description then keeps whatever text it had.
            if(pocketData != null){
                updateCourseDesc();
            } else {
                ToastUtils.showDataError(this);
            }
        }
    }

    private void updateCourseDesc() {
        // With a count of 3 the format string receives 3; zero or a negative count shows the
        // no-class text instead.
        if(pocketData.getTodoCourseCount() > 0){
            courseItem.setDesText(getString(PocketResources.StringRes.str_p_to_do_attend_class_num, pocketData.getTodoCourseCount()));
        } else {
            courseItem.setDesText(PocketResources.StringRes.str_p_no_class_to_do_attend);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == PocketResources.Id.img_head_back){
            this.finish();
        } else if(id == PocketResources.Id.ll_my_course){ // 我的课程
            jumpCourseHelper.jumpToMyCourse();
        } else if(id == PocketResources.Id.ll_my_orders){ // 我的订单
            MyOrderActivity.start(this);
        } else if(PocketResources.Id.ll_my_address == id){ // 我的地址
            MyDeliveryAddressActivity.start(this);
        }
    }

    @Override
    public void onTryRefreshAgain() {
        loadPocketData();
    }
}
