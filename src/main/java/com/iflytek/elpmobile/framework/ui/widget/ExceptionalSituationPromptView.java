package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stands over a screen's content while it loads, or when loading failed or found nothing: a
 * spinner, or a picture with a message and an optional button. With prompt clicks enabled, a tap
 * on the prompt (or its button) calls the {@link OnPromptClickListener}, typically to load again.
 */
public class ExceptionalSituationPromptView extends FrameLayout {

    public enum ExceptionType {
        LOADING, LOAD_FAILED
    }

    public interface OnPromptClickListener {
        void promptClick();
    }

    private final LinearLayout content;
    private final ProgressBar progress;
    private final ImageView image;
    private final TextView message;
    private final Button action;
    private ExceptionType type = ExceptionType.LOADING;
    private OnPromptClickListener listener;
    private OnPromptClickListener actionListener;
    private boolean promptEnabled;
    private boolean cancelable;

    public ExceptionalSituationPromptView(Context context) {
        this(context, null);
    }

    public ExceptionalSituationPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        image = new ImageView(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(Color.parseColor("#666666"));
        action = new Button(context);
        content.addView(progress);
        content.addView(image);
        content.addView(message);
        content.addView(action);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == ExceptionType.LOADING) {
                    return;
                }
                if (cancelable) {
                    hide();
                }
                OnPromptClickListener target = v == action ? actionListener : listener;
                if ((promptEnabled || v == action) && target != null) {
                    target.promptClick();
                }
            }
        };
        setOnClickListener(click);
        action.setOnClickListener(click);
        setExceptionType(ExceptionType.LOADING);
    }

    public void setOnPromptClickListener(OnPromptClickListener listener) {
        this.listener = listener;
    }

    /** Whether a tap on the prompt calls the listener. */
    public void setPromptEnabled(boolean enabled) {
        promptEnabled = enabled;
    }

    /** Whether a tap on the prompt hides it. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** Whether the prompt hides the content under it (an opaque background taking the touches). */
    public void setCoverMode(boolean cover) {
        setPromptBackgroundColor(cover ? Color.WHITE : Color.TRANSPARENT);
        setClickable(cover);
    }

    public void setPromptBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setContentMargins(int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        content.setLayoutParams(params);
    }

    /** The state shown by the next {@link #show()}: a spinner, or the failure prompt. */
    public void setExceptionType(ExceptionType type) {
        this.type = type;
        boolean loading = type == ExceptionType.LOADING;
        progress.setVisibility(loading ? VISIBLE : GONE);
        image.setVisibility(GONE);
        action.setVisibility(GONE);
        message.setText(loading ? "正在加载..." : "加载失败，点击重试");
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void showPrompt(ExceptionType type) {
        setExceptionType(type);
        show();
    }

    public void showPrompt(ExceptionType type, String text) {
        setExceptionType(type);
        message.setText(text);
        show();
    }

    /** A picture and a message, e.g. for an empty list. */
    public void showPrompt(String text, int imageRes) {
        setExceptionType(ExceptionType.LOAD_FAILED);
        message.setText(text);
        if (imageRes != 0) {
            image.setImageResource(imageRes);
            image.setVisibility(VISIBLE);
        }
        show();
    }

    public void showPrompt(int textRes, int imageRes) {
        showPrompt(getResources().getString(textRes), imageRes);
    }

    /** A picture, a message and a button that calls the given listener. */
    public void showPrompt(String text, int imageRes, String actionText, OnPromptClickListener listener) {
        showPrompt(text, imageRes);
        action.setText(actionText);
        action.setVisibility(VISIBLE);
        this.actionListener = listener;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public boolean isLoading() {
        return isShowing() && type == ExceptionType.LOADING;
    }
}
