package com.iflytek.elpmobile.pocketplayer.network.http;

/**
 * 网络请求结果回调接口
 */
public interface ResponseHandler {

    /**
     * 请求基础回调
     */
    interface BaseHandler {
        /**
         * 请求失败回调方法
         *
         * @param statusCode 状态码
         * @param error      错误信息
         */
        void onFailed(int statusCode, String error);
    }

    /**
     * 请求通用回调 继承至基础回调
     */
    interface CommonHandler extends BaseHandler {
        /**
         * 请求成功回调方法
         *
         * @param content 回调内容
         */
        void onSuccess(String content);
    }

    /**
     * TOKEN刷新接口
     */
    interface TokenHandler {

        /**
         * Token刷新回调方法
         *
         * @param isSuccess 是否成功
         * @param token     Token
         */
        void onTokenAccess(boolean isSuccess, String token);
    }

}
