package com.iflytek.elpmobile.framework.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The student's settings (the study screens' preferences file).
 */
public class StudentSettings {

    public static SharedPreferences sharedPreferences;

    static void init(Context context) {
        sharedPreferences = context.getSharedPreferences("student_settings", Context.MODE_PRIVATE);
    }
}
