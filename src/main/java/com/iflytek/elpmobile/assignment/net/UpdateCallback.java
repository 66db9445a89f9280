/*
 * Callback that receives UpdateInfo through onUpdate alongside HttpClient base listener events.
 */
package com.iflytek.elpmobile.assignment.net;

import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;

public interface UpdateCallback extends HttpClient.BaseListener {
    void onUpdate(UpdateInfo updateInfo);
}
