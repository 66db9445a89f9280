/*
 * Bottom control bar of the answer-sheet camera that switches between manual photo taking and
 * automatic scanning, and reports the user's actions to a ScanActionListener. The toggle sets mode
 * through onCheckedChanged. The main button goes through onMainButtonClick: in manual mode it asks
 * for one picture, and in automatic mode it flips the scanning flag between start and stop. While
 * scanning, the mode toggle is disabled and its label greyed. It is enabled again by reset, or two
 * seconds after a stop.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.ScanModel;
import com.iflytek.elpmobile.pocket.PocketResources;

public class ScanControlView extends LinearLayout
        implements CompoundButton.OnCheckedChangeListener {


    TextView modelText;
    ToggleButton modelSwitch;
    Button mainButton;

    Context context;
    /**
     * Starts as MANUAL and is changed only by onCheckedChanged.
     */
    ScanModel mode;

    private ScanActionListener listener;

    public ScanControlView(Context context, ScanActionListener listener) {
        super(context);
        this.context = context;

        // Set before initViews, so the isAutomatic check there picks the manual photo drawable.
        this.mode = ScanModel.MANUAL;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(PocketResources.Layout.answersheet_takepic_bottom, this);
        mainButton = (Button) findViewById(PocketResources.Id.main_btn);
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMainButtonClick();
            }
        });
        modelText = (TextView) findViewById(PocketResources.Id.model_txt);
        modelSwitch = (ToggleButton) findViewById(PocketResources.Id.model_switch_button);
        if (isAutomatic()) {
            mainButton.setBackgroundResource(PocketResources.DrawableRes2.input_ic_camera_play_nor);
        } else {
            mainButton.setBackgroundResource(PocketResources.DrawableRes2.ic_photo_selector);
        }
        modelSwitch.setOnCheckedChangeListener(this);
        modelSwitch.setChecked(false);

    }

    /**
     * Always clears scanning, but restores the button icon, toggle and label only in automatic
     * mode; in manual mode scanning never changes them.
     */
    public void reset() {
        scanning = false;
        if (mode == ScanModel.AUTOMATIC) {
            mainButton.setBackgroundResource(PocketResources.DrawableRes2.input_ic_camera_play_nor);
            modelSwitch.setEnabled(true);
            modelText.setTextColor(Color.WHITE);
        }
    }

    public void setSwitchEnabled(boolean enabled) {
        modelSwitch.setEnabled(enabled);
    }

    public boolean isAutomatic() {
        return mode == ScanModel.AUTOMATIC;
    }

    /**
     * True between a start and a stop in automatic mode; the delayed re-enable task reads it again
     * when it runs.
     */
    boolean scanning = false;

    void onMainButtonClick() {
        if (mode == ScanModel.MANUAL) {
            if (listener != null) {
                listener.onTakePicture();
            }
        } else {
            if (scanning) {
                scanning = false;
                if (listener != null) {
                    listener.onStopScan();
                }
                mainButton.setBackgroundResource(PocketResources.DrawableRes2.input_ic_camera_play_nor);
                // 延迟恢复模式切换，避免停止扫描后立即切换
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If scanning was restarted during the delay, the toggle stays disabled.
                        // For example, a stop at 0 s and a start at 1 s leave scanning true when
                        // this runs at 2 s.
                        if (!scanning) {
                            modelSwitch.setEnabled(true);
                            modelText.setTextColor(Color.WHITE);
                        }
                    }
                }, 2000);

            } else {
                // Start path: notifies the listener, shows the pause icon and locks the mode
                // toggle, so the mode cannot change while a scan runs.
                scanning = true;
                if (listener != null) {
                    listener.onStartScan();
                }
                mainButton.setBackgroundResource(PocketResources.DrawableRes2.input_ic_camera_suspend_nor);
                modelSwitch.setEnabled(false);
                modelText.setTextColor(Color.parseColor("#9a9c9f"));
            }
        }

    }

    public interface ScanActionListener {
        void onModeChanged(ScanModel mode);

        void onStartScan();

        void onStopScan();

        void onTakePicture();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // b is the toggle's new checked state: unchecked means manual, checked means automatic.
        if (!b) {
            mode = ScanModel.MANUAL;
            mainButton.setBackgroundResource(PocketResources.DrawableRes2.ic_photo_selector);
            modelText.setText(context.getString(PocketResources.StringRes.model_auto));
        } else {
            mode = ScanModel.AUTOMATIC;
            // Entering automatic mode always starts stopped, with the play icon showing.
            scanning = false;
            mainButton.setBackgroundResource(PocketResources.DrawableRes2.input_ic_camera_play_nor);
            modelText.setText(context.getString(PocketResources.StringRes.model_auto));
        }
        // The listener hears each mode change only after this view has updated its own button and
        // label.
        if (listener != null) {
            listener.onModeChanged(mode);
        }
    }
}
