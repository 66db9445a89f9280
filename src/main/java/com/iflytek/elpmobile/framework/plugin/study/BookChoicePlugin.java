package com.iflytek.elpmobile.framework.plugin.study;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the textbook choice for a result (the host, id 1).
 */
public interface BookChoicePlugin {
    void startBookChoice(Activity activity, Intent data, int requestCode);
}
