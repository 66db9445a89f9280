/*
 * Starts an online customer-service chat through the Sobot SDK. init registers the SDK with the
 * application context and the current user id. An instance then gathers the session details in one
 * Information object through chained setters, and start opens the chat with whatever was set.
 */
package com.iflytek.elpmobile.framework.utils.sobot;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

/**
 * 智齿在线客服：初始化 SDK，按当前用户、首次咨询配置和技能组发起会话
 */
public class SobotApiHelper {
    private static final String APP_KEY = "";

    private final Context mContext;
    private final Information mInfo = new Information();

    public SobotApiHelper(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        SobotApi.initSobotSDK(context.getApplicationContext(), APP_KEY, UserManager.getInstance().getUserId());
    }

    /** 会话带上当前用户的身份 */
    public SobotApiHelper setDefaultInfo() {
        UserManager user = UserManager.getInstance();
        mInfo.setUid(user.getUserId());
        // A parent with parent info is named by that info; anyone else is named from the student
        // info. When the relevant info is null, uname stays unset.
        if (user.isParent() && user.getParentInfo() != null) {
            mInfo.setUname(user.getParentInfo().getName());
        } else if (user.getStudentInfo() != null) {
            mInfo.setUname(user.getStudentInfo().getName());
        }
        return this;
    }

    /** 首次咨询的接入模式 */
    public SobotApiHelper setFirstConfig(int firstConfig) {
        mInfo.setInitModeType(firstConfig);
        return this;
    }

    public SobotApiHelper setSkillSet(String skillSetId, String skillSetName) {
        // An empty skill-set id leaves both id and name unset, so a name given without an id is
        // dropped.
        if (!TextUtils.isEmpty(skillSetId)) {
            mInfo.setSkillSetId(skillSetId);
            mInfo.setSkillSetName(skillSetName);
        }
        return this;
    }

    public void start() {
        SobotApi.startSobotChat(mContext, mInfo);
    }
}
