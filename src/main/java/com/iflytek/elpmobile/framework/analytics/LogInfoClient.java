package com.iflytek.elpmobile.framework.analytics;

import android.app.Application;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import org.json.JSONObject;

import java.util.Map;

/**
 * The operation log: each report (module, operation code, details) is written as one JSON line to
 * oplog.txt in the app's log folder, with the user and the time.
 */
public class LogInfoClient {

    private static final LogInfoClient INSTANCE = new LogInfoClient();

    private boolean open;

    public static LogInfoClient getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        open = true;
    }

    public synchronized void report(String module, String opCode, Map<String, String> data) {
        if (!open) {
            return;
        }
        JSONObject line = new JSONObject();
        try {
            line.put("module", module);
            line.put("opCode", opCode);
            line.put("userId", UserManager.getInstance().getUserId());
            line.put("time", System.currentTimeMillis());
            if (data != null) {
                line.put("data", new JSONObject(data));
            }
        } catch (org.json.JSONException e) {
            return;
        }
        Logger.writeToFile(AppInfo.getAppLogPath(), "oplog.txt", line + "\n", true);
    }

    /** Stops logging until the next init. */
    public synchronized void exit() {
        open = false;
    }
}
