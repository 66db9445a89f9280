/*
 * Shows the payment-failed screen, using the same layout as the success screen. start passes the
 * product name and pay type as extras, and onCreate builds the title and a detail line from them.
 * The back arrow and the retry button both just finish the activity, returning to the screen
 * beneath it.
 */
package com.iflytek.elpmobile.assignment.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

/**
 * 假期作业支付失败：显示支付方式和商品，可返回重新支付
 */
public class VacationPayFailActivity extends BaseActivity {

    /**
     * onCreate reads the extras under these same keys. A missing extra shows up as the text null
     * in the detail line, because Java string concatenation turns null into that word.
     */
    public static void start(Context context, String payType, String productName) {
        Intent intent = new Intent(context, VacationPayFailActivity.class);
        intent.putExtra("payType", payType);
        intent.putExtra("productName", productName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_activity_vacation_pay_result);
        HeadView headView = (HeadView) findViewById(R.id.payment_head_view);
        headView.setTitle("支付失败");
        // The right view is hidden, so its click callback does nothing.
        headView.setRightViewVisibility(View.GONE);
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onRightViewClick(View btn, View ico) {
            }

            @Override
            public void onLeftViewClick() {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txt_pay_result)).setText("支付失败");
        ((TextView) findViewById(R.id.txt_pay_result_detail)).setText(getIntent().getStringExtra("productName")
                + "（" + getIntent().getStringExtra("payType") + "）未支付成功，请重新支付");
        // The retry button only closes this screen.
        TextView button = (TextView) findViewById(R.id.btn_pay_result);
        button.setText("重新支付");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
