/*
 * The signed-in user of the student and teacher apps: the login (token and id) and the student's
 * or teacher's details, kept in memory for the session. A logout by the user is remembered in the
 * preferences, so the splash screen does not log the saved account in again until the next login.
 */
package com.iflytek.xrx.module_user_manager.common;

import android.content.Context;

import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.xrx.module_user_manager.common.model.LoginModel;
import com.iflytek.xrx.module_user_manager.student.model.StudentUserModel;
import com.iflytek.xrx.module_user_manager.teacher.model.SubjectPressModel;
import com.iflytek.xrx.module_user_manager.teacher.model.TeacherUserModel;

import java.util.List;

/**
 * An enum singleton whose fields live only in memory, so after a process restart isLogin is false
 * until a login runs again.
 */
public enum UserManager {
    INSTANCE;

    private static final String SP_NAME = "xrx_user";
    private static final String KEY_MANUAL_LOGOUT = "manual_logout";

    private LoginModel mLoginModel;
    private StudentUserModel mStudentUserModel;
    private TeacherUserModel mTeacherUserModel;
    private List<SubjectPressModel> mSubjectPressModels;

    /**
     * Clearing the flag through the app-wide context lets the splash screen log the saved account
     * in automatically next time.
     */
    public void initLoginModel(LoginModel model) {
        mLoginModel = model;
        setManualLogout(AppController.getInstance().getContext(), false);
    }

    /**
     * Student and teacher details exclude each other, so getCurrentUserModel and getImage reflect
     * whichever of the two calls came last.
     */
    public void initStudentUserModel(StudentUserModel model) {
        mStudentUserModel = model;
        mTeacherUserModel = null;
    }

    public void initTeacherUserModel(TeacherUserModel model) {
        mTeacherUserModel = model;
        mStudentUserModel = null;
    }

    public void setSubjectPressModels(List<SubjectPressModel> models) {
        mSubjectPressModels = models;
    }

    /**
     * True only with a non-null, non-empty token; a login model without a token counts as signed
     * out.
     */
    public boolean isLogin() {
        return mLoginModel != null && mLoginModel.getToken() != null && !mLoginModel.getToken().isEmpty();
    }

    /**
     * Gives "" when nobody has logged in, but passes the model's token through as is, which may be
     * null.
     */
    public String getToken() {
        return mLoginModel == null ? "" : mLoginModel.getToken();
    }

    public String getUserId() {
        return mLoginModel == null ? "" : mLoginModel.getUserId();
    }

    /** 当前用户（学生或老师）的资料 */
    public Object getCurrentUserModel() {
        return mStudentUserModel != null ? mStudentUserModel : mTeacherUserModel;
    }

    public String getImage() {
        if (mStudentUserModel != null) {
            return mStudentUserModel.getImage();
        }
        return mTeacherUserModel == null ? "" : mTeacherUserModel.getImage();
    }

    /**
     * Drops all session state and marks the logout as manual; the saved account in LoginRequest's
     * preferences is left untouched.
     */
    public void logout(Context context) {
        mLoginModel = null;
        mStudentUserModel = null;
        mTeacherUserModel = null;
        mSubjectPressModels = null;
        setManualLogout(context, true);
    }

    /**
     * False when the flag was never written, so a saved account is then logged in by the splash
     * screen.
     */
    public boolean isManualLogout(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_MANUAL_LOGOUT, false);
    }

    private void setManualLogout(Context context, boolean manual) {
        if (context != null) {
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_MANUAL_LOGOUT, manual).apply();
        }
    }
}
