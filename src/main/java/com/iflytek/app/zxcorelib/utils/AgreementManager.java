/*
 * Lazily created singleton. It gives the fixed agreement address and records the user's consent as
 * a boolean preference. The preference reads false until setAgreed stores true, and nothing here
 * clears it again.
 */
package com.iflytek.app.zxcorelib.utils;

import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

/**
 * 用户协议：协议地址和用户是否已同意
 */
public class AgreementManager {
    private static final String AGREEMENT_URL = "http://www.school-portal.example/container/app/agreement";
    private static final String KEY_AGREED = "user_agreement_agreed";

    private static AgreementManager sInstance;

    public static synchronized AgreementManager getInstance() {
        if (sInstance == null) {
            sInstance = new AgreementManager();
        }
        return sInstance;
    }

    public String getAgreementUrl() {
        return AGREEMENT_URL;
    }

    public boolean isAgreed() {
        return PreferenceUtils.getBoolean(KEY_AGREED, false);
    }

    public void setAgreed() {
        PreferenceUtils.putBoolean(KEY_AGREED, true);
    }
}
