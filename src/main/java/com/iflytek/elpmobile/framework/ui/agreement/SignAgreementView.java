/*
 * Compound view that shows the agreement notice with agree and disagree buttons. On construction
 * it inflates its layout, routes both buttons to its own onClick and turns the first 《…》 title in
 * the notice text into a colored, underline-free link that opens AgreementActivity. Agreeing calls
 * the registered OnAgreeListener and then records consent through AgreementManager. Disagreeing
 * only shows an explanatory dialog and leaves the view as it is.
 */
package com.iflytek.elpmobile.framework.ui.agreement;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.app.zxcorelib.utils.AgreementManager;
import com.iflytek.elpmobile.framework.AppResources;

/**
 * 处理签约协议相关的显示和交互
 *
 */
public class SignAgreementView extends RelativeLayout implements View.OnClickListener {
    Context context;

    private TextView contentView;           // 文本内容
    private TextView agreeButton;
    private TextView disagreeButton;
    
    private OnAgreeListener listener;

    public interface OnAgreeListener {
        /**
         * 同意协议后的回调
         */
        void onAgree();
    }

    public SignAgreementView(Context context) {
        this(context, null);
    }

    public SignAgreementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignAgreementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        initViews();
        // Runs after initViews because it reads the text that the inflated layout put into
        // contentView.
        setupContent();
    }

    private void initViews() {
        View.inflate(context, AppResources.LayoutRes.sign_user_agreement_view, this);

        contentView = (TextView) findViewById(AppResources.ResId.txt_content);
        disagreeButton = (TextView) findViewById(AppResources.ResId.btn_disagree);
        agreeButton = (TextView) findViewById(AppResources.ResId.btn_agree);

        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
    }
    
    private void setupContent() {
        String content = contentView.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            // The link covers the first 《 through the first 》 inclusive: for 阅读《协议》, start is 2
            // and end is 5 + 1 = 6, since setSpan takes an exclusive end.
            int start = content.indexOf("《");
            int end = content.indexOf("》") + 1;
            SpannableString ss = new SpannableString(content);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#05c1ae"));
            ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Both spans cover the same range. This one handles taps, while the color comes from
            // the ForegroundColorSpan above.
            ClickableSpan clickableSpan = new NoUnderlineSpan() {
                @Override
                public void onClick(View widget) {
                    AgreementActivity.start(context);
                }
            };
            
            ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(ss);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            // The transparent highlight stops the link from flashing a background when pressed.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }
    
    public void setListener(OnAgreeListener l) {
        listener = l;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (AppResources.ResId.btn_agree == id) {
            // The listener is called before AgreementManager.setAgreed runs. A null listener skips
            // only the callback, and consent is still recorded.
            if (listener != null) {
                listener.onAgree();
            }

            AgreementManager.getInstance().setAgreed();

        } else if (AppResources.ResId.btn_disagree == id) {
            MessageBox.showDialog(context, "温馨提示",
                    "我们仅会将您的信息用于提供服务或改善服务体验，我们将保护您的信息安全。", "我知道了", null);
        }
    }

    /**
     * updateDrawState replaces the ClickableSpan default without calling it, so the link is drawn
     * with neither underline nor the default link color, leaving the color to the
     * ForegroundColorSpan.
     */
    public class NoUnderlineSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // do nothing
        }
    }
}
