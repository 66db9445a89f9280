/*
 * Stand-in for the Youzan SDK's X5 web adapter: handed to YouzanSDK.init, it carries nothing.
 */
package com.youzan.androidsdkx5;

public class YouZanSDKX5Adapter {
}
