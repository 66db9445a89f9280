/*
 * A classmate who asked to become the student's friend (for a score PK): who, from which class
 * and when, as the friend-application list returns it.
 */
package com.iflytek.elpmobile.paper.model;

public class ApplyFriends {

    public String userId;
    public String userName;
    public String avatar;
    public String className;
    public long applyTime;
}
