package com.iflytek.elpmobile.framework.core.plugin;

import android.os.Message;

/**
 * A module that takes messages from the others (see PlugActivator.getMessageCenter).
 */
public interface MessagePlugin {
    void handleMessage(Message message);
}
