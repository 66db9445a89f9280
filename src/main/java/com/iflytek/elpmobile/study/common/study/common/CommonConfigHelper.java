/*
 * Reads and writes boolean switches in a map from config code to CommonHomeworkConfig; a null map
 * or a missing key reads as false.
 */
package com.iflytek.elpmobile.study.common.study.common;

import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;

import java.util.HashMap;

/**
 * 读写作业配置开关；没有该项时为 false
 */
public class CommonConfigHelper {

    public static boolean getConfig(HashMap<String, CommonHomeworkConfig> configs, String key) {
        if (configs == null) {
            return false;
        }
        CommonHomeworkConfig config = configs.get(key);
        return config != null && config.isValue();
    }

    public static HashMap<String, CommonHomeworkConfig> setConfig(HashMap<String, CommonHomeworkConfig> configs,
                                                                  String key, boolean value) {
        // A null map is replaced by a new one, so the caller must keep the returned map. An
        // existing entry under the key is overwritten.
        if (configs == null) {
            configs = new HashMap<String, CommonHomeworkConfig>();
        }
        configs.put(key, new CommonHomeworkConfig(key, value));
        return configs;
    }
}
