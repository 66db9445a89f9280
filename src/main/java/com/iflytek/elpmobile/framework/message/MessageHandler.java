package com.iflytek.elpmobile.framework.message;

import android.os.Message;

/**
 * A screen that takes framework messages (see FrameworkManager.sendMessage); true when it used the
 * message.
 */
public interface MessageHandler {
    boolean onMessage(Message message);
}
