/*
 * Shows a title-less dialog that reports a chapter mastery change and then closes itself; touching
 * outside it does not close it. newInstance packs the change rate, the student's mastery rate and
 * the improve flag into the arguments Bundle. onCreateView reads them back, binds the views,
 * styles the dialog for a rise or a fall, starts the shine rotation and schedules dismissal three
 * seconds later. The shared Handler links the two lifecycle ends, because onDestroyView clears
 * whatever is still pending.
 */
package com.iflytek.app_student.modules.study_situation.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;

public class ChapterMasteryDialog extends DialogFragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreateView, which reads them, so
     * both sides must use the same keys.
     */
    private static final String RISE_RATE_KEY = "riseRate";
    private static final String MY_MASTERY_RATE_KEY = "myMasteryRate";
    private static final String IS_IMPROVE_KEY = "isImprove";

    private ImageView shineImage;
    private RelativeLayout dialogLayout;
    private TextView riseHint;
    private TextView riseRateView;
    private ProgressBar progressBar;
    private TextView masteryView;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs the
     * fragment, so the delayed dismissal runs on that thread.
     */
    private final Handler handler = new Handler();

    public static ChapterMasteryDialog newInstance(float riseRate, float myMasterRate, boolean isImprove) {
        Bundle args = new Bundle();
        ChapterMasteryDialog chapterMasteryDialog = new ChapterMasteryDialog();
        args.putFloat(RISE_RATE_KEY, riseRate);
        args.putFloat(MY_MASTERY_RATE_KEY, myMasterRate);
        args.putBoolean(IS_IMPROVE_KEY, isImprove);
        chapterMasteryDialog.setArguments(args);
        return chapterMasteryDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before the dialog's content is set, which happens after
        // onCreateView returns. The transparent background leaves only the layout's own background
        // visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(false);

        View contentView = inflater.inflate(R.layout.stu_fragment_chapter_master_dialog, container, false);
        // Assumes the instance came from newInstance, because the arguments are read without a
        // null check.
        Bundle arguments = getArguments();
        float riseRate = arguments.getFloat(RISE_RATE_KEY);
        float myMasteryRate = arguments.getFloat(MY_MASTERY_RATE_KEY);
        boolean isImprove = arguments.getBoolean(IS_IMPROVE_KEY);
        // Must come before the branch below, since every view field stays null until bindViews
        // assigns it.
        bindViews(contentView);
        if (isImprove) {
            shineImage.setVisibility(View.VISIBLE);
            dialogLayout.setBackground(getResources().getDrawable(R.mipmap.stu_ic_dialog_rise_bg));
            riseHint.setText("掌握度提升");
            riseRateView.setTextColor(Color.parseColor("#FF12D062"));
        } else {
            shineImage.setVisibility(View.GONE);
            dialogLayout.setBackground(getResources().getDrawable(R.mipmap.stu_ic_dialog_decline));
            riseHint.setText("掌握度下降");
            riseRateView.setTextColor(Color.parseColor("#FFFF5050"));

        }
        // -1 marks missing data, and the TextView then keeps the text the layout gives it. The
        // float is printed as is, so 12.5 becomes "12.5%".
        if (riseRate != -1) {//-1代表没有数据
            riseRateView.setText(String.valueOf(riseRate) + "%");
        }

        if (myMasteryRate != -1) {//我的掌握率
            masteryView.setText(String.valueOf(myMasteryRate) + "%");
            // The cast truncates toward zero, so 87.9 sets progress 87 on the 0–100 bar configured
            // in bindViews.
            progressBar.setProgress((int) myMasteryRate);
        }
        Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.stu_dialog_bg_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        shineImage.startAnimation(rotateAnimation);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Allowing state loss keeps the timed close from throwing if the activity has
                // already saved its state.
                dismissAllowingStateLoss();
            }
        }, 3000);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Drops the pending dismissal so it cannot fire after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void bindViews(View view) {
        shineImage = view.findViewById(R.id.iv_shine);
        dialogLayout = view.findViewById(R.id.rv_dialog);
        riseHint = view.findViewById(R.id.tv_rise_hint);
        riseRateView = view.findViewById(R.id.tv_rise_rate);
        progressBar = view.findViewById(R.id.progress);
        masteryView = view.findViewById(R.id.tv_mastery);

        progressBar.setMax(100);
    }
}
