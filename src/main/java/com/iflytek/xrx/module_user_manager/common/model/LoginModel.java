/*
 * What the login answers: the session token and the signed-in user's id.
 */
package com.iflytek.xrx.module_user_manager.common.model;

public class LoginModel {
    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
