/*
 * Immutable event: submitted is fixed at construction and only readable afterwards.
 */
package com.iflytek.app_student.modules.free_problem.listener;

/**
 * 一道小题由未作答变为已作答（submitted 为 true），或反之
 */
public class SubmitCountEvent {
    private final boolean submitted;

    public SubmitCountEvent(boolean submitted) {
        this.submitted = submitted;
    }

    public boolean isSubmitted() {
        return submitted;
    }
}
