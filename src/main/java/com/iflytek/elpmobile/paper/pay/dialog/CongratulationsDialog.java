/*
 * Activity telling the user they have received trial VIP access and how many days remain, with one
 * button that opens the VIP introduction and one that closes the screen. The day count comes from
 * the stored VIP end time and is shown in a gold text style between two gray sentence fragments.
 */
package com.iflytek.elpmobile.paper.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.pay.VipIntroduceActivity;
import com.iflytek.elpmobile.utils.CommonUserInfo;

public class CongratulationsDialog extends Activity implements View.OnClickListener {

    private TextView mContent;

    private TextView mVip;

    private TextView mSkip;

    /**
     * Default entry point with a fresh Intent; the two-argument form lets callers pass their own
     * Intent, although onCreate reads no extras.
     */
    public static final void launch(Context context) {
        launch(context, new Intent());
    }

    public static final void launch(Context context, Intent intent) {
        // A null context skips the launch without any error.
        if (context != null) {
            intent.setClass(context, CongratulationsDialog.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.paper_congratulations_dialog);
        mContent = (TextView) findViewById(AppResources.Id.congratulations_content);
        mVip = (TextView) findViewById(AppResources.Id.congratulations_btn_vip);
        mSkip = (TextView) findViewById(AppResources.Id.congratulations_btn_know);
        mVip.setOnClickListener(this);
        mSkip.setOnClickListener(this);
        loadContent();
    }

    private void loadContent() {
        int leftTime = getLeftDay(System.currentTimeMillis(), CommonUserInfo.getVipEndTime());
        String time = String.valueOf(leftTime);
        String start = "您获得了体验VIP功能的资格，体验VIP将在";
        String gold = time;
        String end = "天后过期，过期之后您可以到会员界面重新开通";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString startSpan = new SpannableString(start);
        // Each fragment gets its own TextAppearanceSpan over its full length, so only the number
        // is drawn in the gold style.
        startSpan.setSpan(new TextAppearanceSpan(this, AppResources.StyleRes.congratulations_gray), 0, start.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(startSpan);
        SpannableString goldSpan = new SpannableString(gold);
        goldSpan.setSpan(new TextAppearanceSpan(this, AppResources.StyleRes.congratulations_gold), 0, gold.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(goldSpan);
        SpannableString endSpan = new SpannableString(end);
        endSpan.setSpan(new TextAppearanceSpan(this, AppResources.StyleRes.congratulations_gray), 0, end.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(endSpan);
        mContent.setText(builder);
    }

    @Override
    public void onClick(View v) {
        if (v == mSkip) {
            finish();
        } else if (v == mVip){
            // Opens the introduction and closes this screen, so going back does not return here.
            VipIntroduceActivity.launch(this);
            finish();
        }
    }

    /**
     * Whole days from current to due, rounded up and clamped at 0. For example, 1.5 days
     * (129600000 ms) leaves a remainder, so 1 + 1 = 2; exactly 172800000 ms divides evenly and
     * gives 2.
     */
    private int getLeftDay(long current, long due) {
        long diff = due - current;
        // 24 * 3600 * 1000 is computed in int as 86400000, which fits, and is widened to long when
        // combined with diff.
        return Math.max(diff % (24 * 3600 * 1000) == 0 ? (int) (diff / (24 * 3600 * 1000)) : (int) (diff / (24 * 3600 * 1000) + 1), 0);
    }

}
