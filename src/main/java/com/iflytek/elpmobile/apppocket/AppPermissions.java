/*
 * Holds the JPush message permission name as a shared string constant.
 */
package com.iflytek.elpmobile.apppocket;

public final class AppPermissions {
    
    public static final class JPushPermission {

        public final static String JPUSH_MESSAGE_PERMISSION = "com.iflytek.elpmobile.apppocket.permission.JPUSH_MESSAGE";

    }

}
