/*
 * A dialog with a row of four share buttons built in the constructor. The params, result callback
 * and choice listener come from setters and are read only when a button is tapped, so they must be
 * set before the user taps. A tap dismisses the dialog, tells the choice listener, then hands the
 * share to UmengShareHelpler.
 */
package com.iflytek.elpmobile.framework.utils.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Lets the user pick where to share (WeChat, Moments, QQ, Weibo), then shares there.
 */
public class ShareDialog extends Dialog {

    /**
     * Kept because UmengShareHelpler needs an Activity.
     */
    private final Activity activity;
    private ShareParams params;
    private UmengShareHelpler.ShareCallback callback;
    private ShareChoiceListener choiceListener;

    public ShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        addButton(row, "微信", UmengShareHelpler.ShareType.WX);
        addButton(row, "朋友圈", UmengShareHelpler.ShareType.WX_CIRCLE);
        addButton(row, "QQ", UmengShareHelpler.ShareType.QQ);
        addButton(row, "微博", UmengShareHelpler.ShareType.SINA);
        setContentView(row);
        setTitle("分享到");
    }

    /**
     * Each button keeps its ShareType through the final parameter captured by its click listener.
     */
    private void addButton(LinearLayout row, String text, final UmengShareHelpler.ShareType type) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (choiceListener != null) {
                    choiceListener.onChoice(type);
                }
                // A null callback or null params are accepted here, since share checks both.
                UmengShareHelpler.getInstance().share(activity, type, callback, params);
            }
        });
        row.addView(button);
    }

    public void setShareParams(ShareParams params) {
        this.params = params;
    }

    public void setShareCallback(UmengShareHelpler.ShareCallback callback) {
        this.callback = callback;
    }

    public void setChoiceListener(ShareChoiceListener listener) {
        choiceListener = listener;
    }
}
