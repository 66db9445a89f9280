package com.iflytek.elpmobile.framework.entities.user;

/**
 * The account facts of one user (student, parent or child) as the login answer gives them.
 */
public class UserInfo {

    private String id;
    private String name;
    private String code;
    private String avatar;
    private String mobile;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
