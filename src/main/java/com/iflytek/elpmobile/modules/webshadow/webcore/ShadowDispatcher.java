/*
 * Page host that receives web messages no bridge method consumed.
 */
package com.iflytek.elpmobile.modules.webshadow.webcore;

/**
 * 接收网页发来的、JsBridge 未处理的消息（形如 command&&payload）
 */
public interface ShadowDispatcher {

    void dispatch(String message);
}
