/*
 * Picks the ad-slot tag from the current user's role: one tag for students, another for every
 * other role.
 */
package com.iflytek.elpmobile.apppocket.model;

import com.iflytek.elpmobile.framework.entities.user.UserManager;

public class AdvTagUtil {

    /**
     * 获取广告位标识
     */
    public static String getAdvTag() {
        return UserManager.getInstance().isStudent() ? "STU_KDKT_ADV" : "PAR_KDKT_ADV";
    }
}
