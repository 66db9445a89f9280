/*
 * Picks the name to show for the signed-in user from UserManager.
 */
package com.iflytek.elpmobile.pocket.helper;

import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.ParentInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

/**
 * 当前用户的显示名
 */
public final class UserHelper {

    private UserHelper() {
    }

    /**
     * @param studentName true时取学生的名字（家长账号取当前孩子），false时取登录用户自己的名字
     */
    public static String getDisplayName(boolean studentName) {
        UserManager userManager = UserManager.getInstance();
        // For a parent, the flag chooses between the current child's name and the parent's own
        // name; missing parent or child info gives null.
        if (userManager.isParent()) {
            ParentInfo parent = userManager.getParentInfo();
            if (parent == null) {
                return null;
            }
            if (studentName) {
                ChildInfo child = parent.getCurrChild();
                return child == null ? null : child.getName();
            }
            return parent.getName();
        }
        // Any account that is not a parent returns the student's name whatever the flag says, or
        // null if no student info is set.
        ChildInfo student = userManager.getStudentInfo();
        return student == null ? null : student.getName();
    }
}
