package com.iflytek.elpmobile.utils;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

/**
 * The student the paper screens are about (the student, or a parent's current child) and the VIP
 * state the server gave for that student (UserConfig's VipInfo).
 */
public class CommonUserInfo {

    /** No one is logged in, or the parent has no child. */
    public static class UserInfoException extends Exception {
        public UserInfoException(String message) {
            super(message);
        }
    }

    private static final CommonUserInfo INSTANCE = new CommonUserInfo();

    public static CommonUserInfo getInstance() {
        return INSTANCE;
    }

    private ChildInfo child() throws UserInfoException {
        UserManager user = UserManager.getInstance();
        ChildInfo child = user.isParent()
                ? (user.getParentInfo() == null ? null : user.getParentInfo().getCurrChild())
                : user.getStudentInfo();
        if (child == null || TextUtils.isEmpty(child.getId())) {
            throw new UserInfoException("no student");
        }
        return child;
    }

    public String getChildId() throws UserInfoException {
        return child().getId();
    }

    public String getChildName() throws UserInfoException {
        return child().getName();
    }

    public String getUserId() throws UserInfoException {
        String id = UserManager.getInstance().getUserId();
        if (TextUtils.isEmpty(id)) {
            throw new UserInfoException("not logged in");
        }
        return id;
    }

    public String getToken() throws UserInfoException {
        String token = UserManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            throw new UserInfoException("not logged in");
        }
        return token;
    }

    public static String getGradeCode() throws UserInfoException {
        return INSTANCE.child().getGradeCode();
    }

    private static UserConfig.VipInfo vip() {
        return UserConfig.getInstance().getVipInfo();
    }

    /** The VIP level as text ("0" none, "1" silver, "2" gold, "3" basic); "" before it is known. */
    public static String getVipLevel() {
        return UserConfig.getInstance().checkVipInfoExist() ? String.valueOf(vip().getVipLevel()) : "";
    }

    public static long getVipEndTime() {
        return vip().getVipEndTime();
    }

    public static boolean isSilverVip() {
        return vip().isVIP() && vip().getVipLevel() == 1;
    }

    public static boolean isGoldVip() {
        return vip().isVIP() && vip().getVipLevel() == 2;
    }

    /** The basic (trial) package. */
    public static boolean isExperienceVip() {
        return vip().isVIP() && vip().getVipLevel() == 3;
    }

    /** A paid (not trial) VIP. */
    public static boolean isFormalVip() {
        return vip().isVIP() && vip().isFormal();
    }

    public static boolean isSilverSchool() {
        return vip().getSchoolVipLevel() == 1;
    }

    public static boolean isGoldSchool() {
        return vip().getSchoolVipLevel() == 2;
    }

    /** A personal VIP alongside the school's. */
    public static boolean isCoexist() {
        return vip().isCoexist();
    }

    /** The student is in a graduating class (the server gives a graduation date). */
    public static boolean isGraduateGrade() {
        return !TextUtils.isEmpty(UserConfig.getInstance().getGraduateTime());
    }
}
