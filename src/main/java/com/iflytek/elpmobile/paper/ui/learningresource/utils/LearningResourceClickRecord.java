/*
 * Tracks in preferences, per user and per date string, whether the learning-resource click flag is
 * still set, and broadcasts when it is cleared. updateClickDate moves the stored date forward and
 * reports the flag. resetClickFlag writes false for the stored date, so the flag reads false until
 * a different date is passed in.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.utils;

import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.component.message.ResourceMessageTarget;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeActivity;

public class LearningResourceClickRecord {

    public final static String clickFlagKey = "KEY_LEARNING_RESOURCE_CLICK_FLAG";

    public final static String clickDateKey = "KEY_LEARNING_RESOURCE_CLICK_DATE";

    /**
     * Returns true when a new non-empty date replaces the stored one; otherwise returns the flag
     * for the stored date, defaulting to true. Example: stored "A" and resetClickFlag called, then
     * updateClickDate("A") gives false, and updateClickDate("B") stores "B" and gives true.
     */
    public static boolean updateClickDate(String date) {
        // Same account choice as resetClickFlag: a student's own id, otherwise the bound student
        // id, so both methods build matching keys.
        String userId = "";
        if(UserManager.getInstance().isStudent()) {
            userId = UserManager.getInstance().getUserId();
        } else {
            userId = UserManager.getInstance().getStudentUserId();
        }
        boolean result = true;
        String localDate = PreferenceUtils.getString(clickDateKey + userId, "");
        if(!TextUtils.isEmpty(date) && !TextUtils.equals(date, localDate)) {
            PreferenceUtils.putString(clickDateKey + userId, date);
        } else {
            result = PreferenceUtils.getBoolean(clickFlagKey + userId + localDate, true);
        }
        return result;
    }

    public static void resetClickFlag() {
        String userId = "";
        if(UserManager.getInstance().isStudent()) {
            userId = UserManager.getInstance().getUserId();
        } else {
            userId = UserManager.getInstance().getStudentUserId();
        }
        String date = PreferenceUtils.getString(clickDateKey + userId, "");
        // The key is the flag prefix plus user id plus stored date, so each date has its own flag.
        PreferenceUtils.putBoolean(clickFlagKey + userId + date, false);

        // 通知插件和整体页面点击标记已清除
        Message msg = Message.obtain();
        msg.what = 43;
        msg.obj = false;

        // The same Message object goes first to the plugin target and then to the router.
        PlugActivator.getInstance().getPlugin(1, ResourceMessageTarget.class).sendMessage(msg);

        ((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(ZhixuebaoWholeActivity.class, msg);
    }

}
