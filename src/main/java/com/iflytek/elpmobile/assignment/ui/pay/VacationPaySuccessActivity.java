/*
 * Shows the payment-success screen, using the same layout as the failure screen. start passes the
 * branch name as an extra, and onCreate builds from it the detail line naming what was opened. The
 * back arrow and the bottom button both finish the activity.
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
 * 假期作业支付成功
 */
public class VacationPaySuccessActivity extends BaseActivity {

    /**
     * If branchName is missing, the detail line shows the word null, because Java string
     * concatenation turns a null into that text.
     */
    public static void start(Context context, String branchName) {
        Intent intent = new Intent(context, VacationPaySuccessActivity.class);
        intent.putExtra("branchName", branchName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_activity_vacation_pay_result);
        HeadView headView = (HeadView) findViewById(R.id.payment_head_view);
        headView.setTitle("支付成功");
        // The right view is hidden, so its callback stays empty.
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
        ((TextView) findViewById(R.id.txt_pay_result)).setText("支付成功");
        ((TextView) findViewById(R.id.txt_pay_result_detail)).setText(
                "已开通" + getIntent().getStringExtra("branchName") + "的假期作业讲解视频");
        // The button keeps the text from the layout; only its click is set here.
        findViewById(R.id.btn_pay_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
