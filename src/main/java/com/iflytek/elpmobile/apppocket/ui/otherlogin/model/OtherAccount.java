/*
 * Describes one third-party account and whether it is bound. Static helpers build accounts from
 * JSON with Gson.
 */
package com.iflytek.elpmobile.apppocket.ui.otherlogin.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已绑定的第三方账号
 */
public class OtherAccount implements Serializable {
    public String type;
    public String thirdId;
    public String nickName;
    public String avatarUrl;
    public boolean isBind;

    public OtherAccount() {
    }

    public OtherAccount(String type, boolean isBind) {
        this.type = type;
        this.isBind = isBind;
    }

    public static List<OtherAccount> getOtherAccountListFormJson(String json) {
        try {
            List<OtherAccount> list = new Gson().fromJson(json, new TypeToken<List<OtherAccount>>() {
            }.getType());
            // A parse failure or a null result from Gson both give an empty list, so this helper
            // never returns null.
            return list == null ? new ArrayList<OtherAccount>() : list;
        } catch (Exception e) {
            return new ArrayList<OtherAccount>();
        }
    }

    public static OtherAccount getOtherAccountFormJson(String json) {
        try {
            return new Gson().fromJson(json, OtherAccount.class);
        } catch (Exception e) {
            // Unlike the list helper, a failure here returns null, so callers must check the
            // result.
            return null;
        }
    }
}
