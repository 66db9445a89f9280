package com.iflytek.elpmobile.framework.entities.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

/**
 * The logged-in user, read from the login answer's result by {@link #parseUserInfo(String)}:
 * <pre>
 * {"token":"...","role":"student"|"parent","teacher":false,"hasOrg":true,
 *  "userInfo":{"id":"..","name":"..","code":"..","avatar":"..","mobile":".."},
 *  "classInfo":{"id":"..","name":"..","gradeCode":".."},          (a student)
 *  "childrens":[{"userInfo":{...},"classInfo":{...},"change":true}]} (a parent)
 * </pre>
 */
public class UserManager {

    public enum RoleType {
        STUDENT, PARENT
    }

    private static final String KEY_AUTO_LOGIN = "key_auto_login";
    private static final String KEY_LOGIN_NAME = "key_StudentNumber";
    private static final String KEY_LOGIN_PWD = "key_StudentPwd";
    private static final String KEY_LOGIN_TYPE = "key_login_type";

    private static final UserManager INSTANCE = new UserManager();

    private String token = "";
    private RoleType role = RoleType.STUDENT;
    private boolean teacher;
    private boolean hasOrg;
    private ChildInfo studentInfo;
    private ParentInfo parentInfo;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private static class LoginResult {
        String token;
        String role;
        boolean teacher;
        boolean hasOrg;
        UserInfo userInfo;
        ClassInfo classInfo;
        @SerializedName("childrens")
        java.util.ArrayList<ChildInfo> children;
    }

    /** Takes the user from a login answer's result; a malformed answer throws. */
    public void parseUserInfo(String json) {
        LoginResult result = new Gson().fromJson(json, LoginResult.class);
        if (result == null) {
            throw new IllegalArgumentException("no user in " + json);
        }
        token = result.token == null ? "" : result.token;
        role = "parent".equalsIgnoreCase(result.role) ? RoleType.PARENT : RoleType.STUDENT;
        teacher = result.teacher;
        hasOrg = result.hasOrg;
        String body = new Gson().toJson(result);
        if (role == RoleType.PARENT) {
            parentInfo = new Gson().fromJson(body, ParentInfo.class);
            parentInfo.setChildrens(result.children);
            parentInfo.loadChildrenFromCache();
            studentInfo = null;
        } else {
            studentInfo = new Gson().fromJson(body, ChildInfo.class);
            parentInfo = null;
        }
    }

    public void clearUserInfo() {
        token = "";
        role = RoleType.STUDENT;
        teacher = false;
        hasOrg = false;
        studentInfo = null;
        parentInfo = null;
    }

    public String getToken() {
        return token;
    }

    public RoleType getRole() {
        return role;
    }

    public boolean isStudent() {
        return role == RoleType.STUDENT;
    }

    public boolean isParent() {
        return role == RoleType.PARENT;
    }

    /** A parent account held by a teacher. */
    public boolean isTeacherRole() {
        return isParent() && teacher;
    }

    public boolean isHasOrg() {
        return hasOrg;
    }

    public void setHasOrg(boolean hasOrg) {
        this.hasOrg = hasOrg;
    }

    /** The student the app shows: the student, or a parent's current child. */
    public ChildInfo getStudentInfo() {
        if (isParent()) {
            return parentInfo == null ? null : parentInfo.getCurrChild();
        }
        return studentInfo;
    }

    public ParentInfo getParentInfo() {
        return parentInfo;
    }

    /** The logged-in account's id (the parent's for a parent). */
    public String getUserId() {
        if (isParent()) {
            return parentInfo == null ? "" : parentInfo.getId();
        }
        return studentInfo == null ? "" : studentInfo.getId();
    }

    /** The student the app shows: the student, or a parent's current child. */
    public String getStudentUserId() {
        if (isParent()) {
            return parentInfo == null ? "" : parentInfo.getCurrChildId();
        }
        return studentInfo == null ? "" : studentInfo.getId();
    }

    public String getStudentCode() {
        ChildInfo student = isParent() ? (parentInfo == null ? null : parentInfo.getCurrChild()) : studentInfo;
        if (student == null || student.getUserInfo() == null) {
            return "";
        }
        return TextUtils.isEmpty(student.getUserInfo().getCode()) ? student.getId() : student.getUserInfo().getCode();
    }

    /** How the user signed in (a LoginType value). */
    public String getCurrentloginType() {
        return PreferenceUtils.getString(KEY_LOGIN_TYPE, LoginType.ZX.getValue());
    }

    /**
     * Keeps the account for signing in again: the password as the cipher a login sends
     * (PackageUtils.jniEncryptPwd), not in plain text; an empty one clears it, and a null name or
     * password leaves the stored one.
     */
    public void saveUserAccountInfo(boolean autoLogin, String loginName, String password, String loginType) {
        PreferenceUtils.putBoolean(KEY_AUTO_LOGIN, autoLogin);
        if (loginName != null) {
            PreferenceUtils.putString(KEY_LOGIN_NAME, loginName);
        }
        if (password != null) {
            PreferenceUtils.putString(KEY_LOGIN_PWD, password.isEmpty() ? password : PackageUtils.jniEncryptPwd(password));
        }
        if (loginType != null) {
            PreferenceUtils.putString(KEY_LOGIN_TYPE, loginType);
        }
    }

    public void saveUserAccountInfo(String loginName, String password, String loginType) {
        saveUserAccountInfo(true, loginName, password, loginType);
    }
}
