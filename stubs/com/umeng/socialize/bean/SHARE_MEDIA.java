/*
 * Stand-in for Umeng share (com.umeng.socialize.bean.SHARE_MEDIA): the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, SINA
}
