package com.iflytek.elpmobile.framework.ui.study.common;

import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;

import java.util.HashMap;

/**
 * Reads a homework's setting switches.
 */
public class CommonConfigHelper {

    /** Whether the switch named key is on; a missing switch is off. */
    public static boolean getConfig(HashMap<String, CommonHomeworkConfig> configs, String key) {
        CommonHomeworkConfig config = configs == null ? null : configs.get(key);
        return config != null && config.isEnabled();
    }
}
