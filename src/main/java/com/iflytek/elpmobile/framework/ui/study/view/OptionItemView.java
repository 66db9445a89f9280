/*
 * Row for one answer option: a button showing the option id, with an HTML description beside it.
 * setOptionInfo binds the OptionInfo and a state, and applyState colors the button for that state,
 * reading day or night mode from the preference key on every call. initView picks the row
 * background selector from the same preference, and setSelectedBackground swaps it using a mode
 * given by the caller.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

public class OptionItemView extends LinearLayout {

    /**
     * Values accepted by applyState; any other value keeps the defaults set at the top of that
     * method.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RIGHT = 1;
    public static final int STATE_WRONG = 2;
    public static final int STATE_UNKNOWN = 3;

    private Button idButton;
    private FontModeHtmlTextView descView;
    private OptionInfo optionInfo;
    private LinearLayout rootLayout;

    public interface OnOptionSelectedListener {
        void onOptionSelected(int index, boolean isSelected);
    }

    public OptionItemView(Context context) {
        super(context);
        initView();
    }

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setOptionInfo(OptionInfo optionInfo, int state) {
        this.optionInfo = optionInfo;
        // Runs before the text is set, and the text color it picks applies to the id text set
        // next.
        applyState(state);
        idButton.setText(this.optionInfo.getId());
        descView.setHtmlText(this.optionInfo.getDesc());
    }

    /**
     * All three values are pixels: width and height go into the button's existing layout params,
     * and size is applied with COMPLEX_UNIT_PX, so callers must convert from dp or sp themselves.
     */
    public void setItemSize(int width, int height, float size) {
        if (idButton != null) {
            ViewGroup.LayoutParams layoutParams = idButton.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            idButton.setLayoutParams(layoutParams);
            idButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @SuppressLint("NewApi")
    private void initView() {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.option_item_view, this);
        rootLayout = (LinearLayout) findViewById(AppResources.ResId.opiton_item_root);
        idButton = (Button) findViewById(AppResources.ResId.btn_option_id);
        descView = (FontModeHtmlTextView) findViewById(AppResources.ResId.txt_option_desc);
        descView.applyFontMode();
        // A missing key counts as day mode, because the default is true.
        if (PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true)) {
            rootLayout.setBackgroundResource(AppResources.DrawableRes2.choice_option_color_selector);
        } else {
            rootLayout.setBackgroundResource(AppResources.DrawableRes2.choice_option_color_night_mode_selector);
        }
    }


    @SuppressLint("NewApi")
    public void applyState(int state) {
        // Defaults used for an unrecognized state: the single-normal drawable, opaque color
        // 0xFF56D0BA and full background alpha.
        int backgound = AppResources.DrawableRes2.option_btn_single_normal;
        int color = 0xFF56D0BA;
        int alpha = 255;

        // Read again on every call, so a mode change in preferences takes effect on the next
        // applyState.
        boolean isDay = PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true);
        if (isDay) {
            switch (state) {
                case STATE_NORMAL:
                    backgound = AppResources.DrawableRes2.icon_assignment_option_normal;
                    // In day mode only the normal state takes its text color from a resource; the
                    // other states use opaque white.
                    color = getResources().getColor(AppResources.ColorRes.assignment_homework_str_color);
                    break;
                case STATE_RIGHT:
                    backgound = AppResources.DrawableRes2.icon_assignment_option_right;
                    color = 0xFFFFFFFF;
                    break;
                case STATE_WRONG:
                    backgound = AppResources.DrawableRes2.icon_assignment_option_wrong;
                    color = 0xFFFFFFFF;
                    break;
                case STATE_UNKNOWN:
                    backgound = AppResources.DrawableRes2.option_btn_single_unknown;
                    color = 0xFFFFFFFF;
                    break;
            }
        } else {
            switch (state) {
                case STATE_NORMAL:
                    backgound = AppResources.DrawableRes2.icon_assignment_option_normal;
                    // Night mode keeps the same drawables and dims them instead: here the text
                    // alpha is 0x4D (77 of 255, about 30%) and the background alpha is 0x33 (51,
                    // 20%).
                    color = 0x4D56D0BA;
                    alpha = 0x33;
                    break;
                case STATE_RIGHT:
                    backgound = AppResources.DrawableRes2.icon_assignment_option_right;
                    color = 0xFFFFFFFF;
                    // 0x66 is 102 of 255, so right and wrong backgrounds show at 40% in night
                    // mode, while unknown stays opaque.
                    alpha = 0x66;
                    break;
                case STATE_WRONG:
                    backgound = AppResources.DrawableRes2.icon_assignment_option_wrong;
                    color = 0xFFFFFFFF;
                    alpha = 0x66;
                    break;
                case STATE_UNKNOWN:
                    backgound = AppResources.DrawableRes2.option_btn_single_unknown;
                    color = 0xFFFFFFFF;
                    alpha = 0xFF;
                    break;
            }
        }
        idButton.setBackgroundResource(backgound);
        idButton.setTextColor(color);
        // The alpha applies only to the background drawable; text transparency comes from the
        // color's own alpha byte.
        idButton.getBackground().setAlpha(alpha);
        idButton.invalidate();
    }

    public int getIndex() {
        // Returns -1 when no option has been bound yet.
        return optionInfo != null ? optionInfo.getIndex() : -1;
    }

    @SuppressLint("NewApi")
    public void setSelectedBackground(boolean isDayMode) {
        if (isDayMode) {
            rootLayout.setBackgroundResource(AppResources.DrawableRes2.choice_option_color_selector);
        } else {
            rootLayout.setBackgroundResource(AppResources.DrawableRes2.choice_option_color_night_mode_selector);
        }
    }
}
