/*
 * Compound view that inflates the customer-service layout into itself and underlines the hotline
 * text. A click on that text opens a CallPhoneDialog. The context field is set in initView and
 * reused when the dialog is created.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;

/**
 * 只是拨打客服电话的控件
 */
public class CustomerServiceCallView extends LinearLayout implements View.OnClickListener {

    private Context context;

    public CustomerServiceCallView(Context context) {
        super(context);
        initView(null);
    }


    public CustomerServiceCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        context = getContext();
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so findViewById below finds them.
        inflate(context, R.layout.customer_service_view, this);

        TextView btnCallHotline = (TextView) findViewById(R.id.btn_call_hotline);

        btnCallHotline.setOnClickListener(this);
        styleHotlineLink(btnCallHotline);
    }


    private void styleHotlineLink(TextView textView) {
        TextPaint tp = textView.getPaint();
        // setFlags replaces all paint flags, which drops anti-aliasing, so the next line turns it
        // back on.
        tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tp.setAntiAlias(true);
    }

    private void callHotline() {
        new CallPhoneDialog(context).show();
    }


    @Override
    public void onClick(View v) {
        // Only the hotline view has this listener, but the id check keeps other clicks from
        // opening the dialog.
        if (v.getId() == R.id.btn_call_hotline) {
            callHotline();
        }
    }


}
