/*
 * Displays a loading spinner with a percentage label while a PDF is read. The constructor inflates
 * the spinner layout, styles its label and places it horizontally centred near the top.
 * setProgress updates the label, and startScan and stopScan run the frame animation on the main
 * thread.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;

/**
 * 读取pdf时,显示进度
 */
public class LoadPdfAnimationView extends FrameLayout {

    private View         mLoadingView   = null;
    private TextView     mTxtLoad = null;
    private AnimationDrawable mLoadingCircle = null;

    /**
     * Bound to the main looper, so starting and stopping the animation always runs on the UI
     * thread, whatever thread calls startScan or stopScan.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public LoadPdfAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public LoadPdfAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                                 LayoutParams.WRAP_CONTENT);
        // The 256 and 34 values go through OSUtils.toPixel before they are used as the top margin
        // and the pixel text size.
        layoutParams.setMargins(0, OSUtils.dpToPx(256.0F), 0, 0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        mLoadingView = LayoutInflater.from(context).inflate(PocketResources.Layout.big_loading,
                                                            null);
        mTxtLoad = (TextView) mLoadingView.findViewById(PocketResources.Id.loading_text);
        mLoadingCircle = (AnimationDrawable) mLoadingView.findViewById(PocketResources.Id.big_circle)
                                                         .getBackground();

        // Starts with no text, so no percentage shows until setProgress is first called.
        mTxtLoad.setText(null);
        mTxtLoad.setTextColor(context.getResources().getColor(PocketResources.Color2.subject_load_data_color));
        mTxtLoad.setTextSize(TypedValue.COMPLEX_UNIT_PX, OSUtils.dpToPx(34.0F));

        mLoadingView.setLayoutParams(layoutParams);

        addView(mLoadingView);
    }

    public void setProgress(int progress) {
        // For example, 42 becomes "42%". The value is not clamped, so any int is shown as given.
        mTxtLoad.setText(String.format("%d%s", progress, "%"));
    }

    public void startScan() {
        // isRunning is read on the calling thread at the moment of the call, before the posted
        // task runs.
        if (! mLoadingCircle.isRunning()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingCircle.start();
                }
            });
        }
    }

    public void stopScan() {
        if (mLoadingCircle.isRunning()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingCircle.stop();
                }
            });
        }
    }
}
