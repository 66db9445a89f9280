package com.iflytek.elpmobile.framework.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.OSUtils;

/**
 * The "please wait" dialog: a spinner and a line of text. When the user closes it with the back
 * key the {@link OnLoadingDismissListener} hears {@link #DISMISS_BY_BACK}.
 */
public class LoadingDialog extends Dialog {

    /** The dialog was closed with the back key. */
    public static final int DISMISS_BY_BACK = 1;

    public enum LoadingDialogStyle {
        /** A dark box with light text. */
        NORMALSTYLE,
        /** A light box with dark text. */
        SPECIALSTYLE
    }

    public interface OnLoadingDismissListener {
        void onDismiss(int type);
    }

    private final TextView messageView;
    private final LinearLayout box;
    private final Context owner;
    private OnLoadingDismissListener dismissListener;
    private boolean cancelable = true;

    public LoadingDialog(Context context) {
        super(context);
        owner = context;
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.HORIZONTAL);
        int pad = OSUtils.dpToPx(16);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(pad, 0, 0, 0);
        box.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(box);
        setCanceledOnTouchOutside(false);
        setStyle(LoadingDialogStyle.NORMALSTYLE);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && isShowing()) {
                    if (!cancelable) {
                        return true;
                    }
                    hideLoading();
                    if (dismissListener != null) {
                        dismissListener.onDismiss(DISMISS_BY_BACK);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setStyle(LoadingDialogStyle style) {
        boolean special = style == LoadingDialogStyle.SPECIALSTYLE;
        box.setBackgroundColor(special ? Color.WHITE : Color.parseColor("#CC333333"));
        messageView.setTextColor(special ? Color.parseColor("#333333") : Color.WHITE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setOnLoadingDismissListener(OnLoadingDismissListener listener) {
        dismissListener = listener;
    }

    /** Shows the dialog with the given text (none when empty). */
    public void showLoading(String message) {
        messageView.setText(message == null ? "" : message);
        if (owner instanceof Activity && ((Activity) owner).isFinishing()) {
            return;
        }
        if (!isShowing()) {
            show();
        }
    }

    /** Shows the dialog with the given text; cancelable lets the back key close it. */
    public void showLoading(String message, boolean cancelable) {
        setCancelable(cancelable);
        this.cancelable = cancelable;
        showLoading(message);
    }

    public void hideLoading() {
        if (isShowing()) {
            dismiss();
        }
    }
}
