package com.iflytek.elpmobile.framework.ui.study.view;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

/**
 * The reader's font size for questions (key_current_study_font_mode: small, middle or big) and
 * day or night mode (key_current_question_mode_is_day_mode), as the study screens store them.
 */
final class FontModes {

    private FontModes() {
    }

    static void apply(TextView view) {
        String mode = PreferenceUtils.getString("key_current_study_font_mode", "value_font_mode_small");
        float sp = "value_font_mode_big".equals(mode) ? 20 : "value_font_mode_middle".equals(mode) ? 18 : 16;
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        boolean day = PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true);
        view.setTextColor(day ? Color.parseColor("#333333") : Color.parseColor("#B0B0B0"));
    }
}
