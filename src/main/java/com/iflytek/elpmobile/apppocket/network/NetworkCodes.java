/*
 * Integer result codes for network responses. Some values coincide with ErrorCodes constants: -1
 * here equals CODE_UNKNOWN_ERROR, and 2003 equals CODE_AUTHCODE_WRONG. As a result,
 * ErrorCodes.getErrorMessage(2003) returns the auth-code text.
 */
package com.iflytek.elpmobile.apppocket.network;

/**
 * Result codes of network responses.
 */
public class NetworkCodes {

    public static final int CODE_GENERIC_FAILURE = -1;

    public static final int CODE_SESSION_EXPIRED = 2018;

    public static final int CODE_ACCOUNT_LOCKED = 2003;

    public static final int CODE_UPLOAD_LIMIT = 2007;

    public static final int CODE_QUOTA_EXCEEDED = 2008;

    public static final int CODE_DUPLICATE_SUBMIT = 2009;

    public static final int CODE_NOT_ALLOWED = 1005;
}
