package com.iflytek.elpmobile.framework.plugin.service;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a study card list with the given extras (id 3).
 */
public interface StudyLauncher {
    void launch(Context context, Intent data);
}
