package com.iflytek.elpmobile.framework.proxy.zxb;

import android.content.Context;

/**
 * Starts the entry exercise for a user who is not a student (id 4).
 */
public interface EntryRouter {
    void startEntryExercise(Context context);
}
