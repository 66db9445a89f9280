package com.iflytek.elpmobile.pocketplayer.config;

/**
 * 直播平台（zbpt）的固定配置
 */
public class KDKTStaticConfig {

    /**
     * 直播平台服务地址，接口路径以“/”开头直接拼在后面
     */
    public static final String SERVER_HOST_URL = "http://zbpt.example";

    /**
     * 请求签名密钥：由平台下发，工程中不持有，留空
     */
    public static final String KEY = "";

    /**
     * 进房时的音视频角色配置
     */
    public static final String ROLE = "Student";
}
