/*
 * Process-wide singleton that stores a question index per user and category type in preferences.
 * For example, user 42 with category type 1 uses the key study_progress_42_1.
 */
package com.iflytek.elpmobile.assignment.ui.study.progress;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

/**
 * 记住每个学生在每类练习中做到第几题
 */
public class StudyProgressManager {

    private static final StudyProgressManager INSTANCE = new StudyProgressManager();

    private StudyProgressManager() {
    }

    public static StudyProgressManager getInstance() {
        return INSTANCE;
    }

    public void saveProgress(int categoryType, int index) {
        // The key combines user id and category type, so different users on one device and
        // different category types keep separate positions. A later save overwrites the earlier
        // one.
        PreferenceUtils.putInt("study_progress_" + UserManager.getInstance().getUserId() + "_" + categoryType, index);
    }
}
