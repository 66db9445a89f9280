/*
 * Carries the values for a third-party login or bind request: public fields only, with no logic.
 */
package com.iflytek.elpmobile.apppocket.ui.otherlogin.model;

import java.io.Serializable;

/**
 * 第三方登录（绑定）信息
 */
public class OtherLoginInfo implements Serializable {
    /** 第三方类型，见LoginType */
    public String type;
    public String thirdId;
    public String accessToken;
    /** 绑定已有账号时的账号与密码 */
    public String zxLoginName;
    public String zxPassword;
    public String verifyType;
    public String verifyValue;
}
