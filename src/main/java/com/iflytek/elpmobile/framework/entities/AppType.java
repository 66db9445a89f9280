package com.iflytek.elpmobile.framework.entities;

/**
 * Which app this build is: the full app, the pocket-course app or the student-only app.
 */
public enum AppType {
    ZHIXUE, POCKET, STUDENT_ONLY
}
