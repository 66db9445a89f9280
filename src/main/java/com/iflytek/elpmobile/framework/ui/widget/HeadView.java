/*
 * Builds a title bar entirely in code. It has a left container (icon plus the text "返回"), a
 * single-line title centred on the whole bar, and a right container (text plus icon) that stays
 * hidden until text or an icon is set. Both side containers are 48 dp tall and send their taps to
 * one shared listener; with no listener, taps do nothing.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.OSUtils;

/**
 * The title bar of a screen: a back button on the left, the title in the middle, and an optional
 * button (text and/or icon) on the right. By default the back button finishes nothing by itself:
 * the screen's {@link OnHeadViewClickListener} decides.
 */
public class HeadView extends RelativeLayout {

    public interface OnHeadViewClickListener {
        void onLeftViewClick();

        /** The right button was tapped: the button and its icon. */
        void onRightViewClick(View rightView, View rightIcon);
    }

    /**
     * The tap target is this container, not the icon or text inside it, so the whole padded area
     * responds.
     */
    private final LinearLayout leftView;
    private final ImageView leftIcon;
    private final TextView leftText;
    private final TextView titleView;
    private final LinearLayout rightView;
    private final TextView rightText;
    private final ImageView rightIcon;
    private OnHeadViewClickListener listener;

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Horizontal padding for both side containers, which widens their touch area.
        int pad = OSUtils.dpToPx(12);
        // The minimum height matches the 48 dp height given to the side containers, so the bar
        // never clips them.
        setMinimumHeight(OSUtils.dpToPx(48));
        setBackgroundColor(Color.parseColor("#2E7D32"));

        leftView = new LinearLayout(context);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(pad, 0, pad, 0);
        leftIcon = new ImageView(context);
        leftText = new TextView(context);
        leftText.setTextColor(Color.WHITE);
        // The default text. setLeftText replaces it, and setLeftViewVisibility can hide the whole
        // container.
        leftText.setText("返回");
        leftView.addView(leftIcon);
        leftView.addView(leftText);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, OSUtils.dpToPx(48));
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftView, leftParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The title is centred on the full bar width, not in the space between the side
        // containers, and is kept to one line.
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightView = new LinearLayout(context);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setPadding(pad, 0, pad, 0);
        rightText = new TextView(context);
        rightText.setTextColor(Color.WHITE);
        rightIcon = new ImageView(context);
        rightView.addView(rightText);
        rightView.addView(rightIcon);
        // Hidden until setRightText or setRightIcon reveals it. setRightViewVisibility can hide it
        // again.
        rightView.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, OSUtils.dpToPx(48));
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightView, rightParams);

        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is closed or finished here; the listener decides what a back tap means.
                if (listener != null) {
                    listener.onLeftViewClick();
                }
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The container and icon views are passed so the listener can act on them
                    // directly.
                    listener.onRightViewClick(rightView, rightIcon);
                }
            }
        });
    }

    public void setOnHeadViewClickListener(OnHeadViewClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public void setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
    }

    public void setLeftViewVisibility(int visibility) {
        leftView.setVisibility(visibility);
    }

    /**
     * Setting any text, even an empty one, makes the right container visible.
     */
    public void setRightText(String text) {
        rightText.setText(text);
        rightView.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    /** In pixels. */
    public void setRightTextSize(float size) {
        // The size is in raw pixels, so a size in sp or dp must be converted by the caller.
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Like setRightText, this also reveals the right container.
     */
    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        rightView.setVisibility(VISIBLE);
    }

    public ImageView getRightImageView() {
        return rightIcon;
    }

    /**
     * A disabled container no longer fires its click listener. The alpha of 0.5 dims both the text
     * and the icon, though only the container and the text are disabled.
     */
    public void setRightEnabled(boolean enabled) {
        rightView.setEnabled(enabled);
        rightText.setEnabled(enabled);
        rightView.setAlpha(enabled ? 1f : 0.5f);
    }

    public void setRightViewVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }
}
