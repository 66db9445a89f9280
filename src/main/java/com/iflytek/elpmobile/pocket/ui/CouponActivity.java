/*
 * Shows the coupon list handed in by the caller, lets the user toggle at most one usable coupon,
 * and returns the whole list as the activity result on leaving. start packs the list and the
 * current position into the intent. onCreate reads the list back, builds the views, and then
 * either binds the adapter with a click handler or shows the no-data text. The selection lives in
 * each CouponInfo's selected flag, so the returned list itself carries the user's choice. Both the
 * system back key and the header's left button go through onBackPressed, so a result is always set
 * before finishing.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.adapter.CouponAdapter;
import com.iflytek.elpmobile.pocket.ui.model.CouponInfo;

import java.util.ArrayList;

/**
 * 优惠券列表页
 */
public class CouponActivity extends BaseActivity {
    private ArrayList<CouponInfo> coupons;      //优惠券列表
    private ListView listView;                  //优惠券显示的LISTVIEW
    private CouponAdapter adapter;              //listview的adapter
    private HeadView headView;                  //页面的头
    private TextView noDataView;                //用于提示没有数据

    /**
     * 跳转
     *
     * @param activity 来源activity
     * @param coupons  优惠券的数据列表
     * @param position 当前支付课程选中的优惠券位置
     */
    public static void start(Activity activity, ArrayList<CouponInfo> coupons, int position, int requestCode) {
        // The keys "coupons" and "position" are read again by loadCoupons and onBackPressed, so
        // all three must change together.
        Intent intent = new Intent();
        intent.setClass(activity, CouponActivity.class);
        intent.putExtra("coupons", coupons);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(PocketResources.Layout.activity_coupon);
        // loadCoupons must run before the emptiness check below, and initViews must run before
        // listView and noDataView are used.
        loadCoupons();//加载数据
        initViews();//初始化界面
        if (coupons != null && coupons.size() > 0) {
            adapter = new CouponAdapter(this, coupons);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //选中某个券后，其它券被取消
                    if (!coupons.get(position).getUsed() && coupons.get(position).isIsAvailable() && !coupons.get(position).getEffectInfo().isExpried()) {
                        // Tapping the selected coupon clears it, so having no coupon selected is
                        // allowed. Example with coupons 0 to 2 and coupon 1 selected: tapping 1
                        // leaves none selected, while tapping 2 selects 2 and the loop clears 0
                        // and 1.
                        if(coupons.get(position).getSelected()) {
                            //单选按钮处在选中状态
                            coupons.get(position).setSelected(false);
                        } else {
                            //选中第position项优惠券
                            coupons.get(position).setSelected(true);
                            //其它优惠券都取消
                            for (int i = 0; i < coupons.size(); i++) {
                                if (i != position){

                                    coupons.get(i).setSelected(false);
                                }
                            }
                        }
                        // This runs after the flags are updated, so the adapter redraws with the
                        // new selection.
                        adapter.refresh(position);
                    }
                }
            });
        } else {
            // This branch covers both a null list (missing extra) and an empty one.
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载优惠券数据
     */
    private void loadCoupons() {
        // The cast is unchecked, and coupons stays null when the extra is absent.
        coupons = (ArrayList<CouponInfo>) getIntent().getSerializableExtra("coupons");
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("coupons", coupons);
        // The position is echoed from the incoming intent, defaulting to 0. Taps never change it,
        // so the caller must find the choice from the selected flags.
        intent.putExtra("position", getIntent().getIntExtra("position", 0));
        // RESULT_OK is set even when the user changed nothing.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 实例化View
     */
    public void initViews() {

        listView = (ListView) findViewById(PocketResources.Id.list_coupon);
        headView = (HeadView) findViewById(PocketResources.Id.head_view);
        noDataView = (TextView) findViewById(PocketResources.Id.txt_nodata);

        headView.setTitle("优惠券");
        headView.setRightViewVisibility(View.GONE);
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
                       @Override
                       public void onLeftViewClick() {
                           // Routing the header back button through onBackPressed makes it return
                           // the same result as the system back key.
                           CouponActivity.this.onBackPressed();
                       }

                       @Override
                       public void onRightViewClick(View view, View rightEx) {

                       }
                   }
        );

    }

}
