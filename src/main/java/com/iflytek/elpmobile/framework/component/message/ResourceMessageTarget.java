package com.iflytek.elpmobile.framework.component.message;

import android.os.Message;

/**
 * Takes the learning-resource records the paper module sends (the host, id 1).
 */
public interface ResourceMessageTarget {
    void sendMessage(Message message);
}
