package com.tencent.boardsdk.http;

/**
 * 协议“cmd”中定义内容
 */
public class ProtocalCmd {

    /**
     * "whiteboard"
     */
    public static final String HTTP_MODULE_WHITEBOARD = "whiteboard";

    /**
     * "whitelist"
     */
    public static final String HTTP_MODULE_WHITELIST = "whitelist";

    /**
     * cos
     */
    public static final String HTTP_MODULE_COS = "cos";


    /**
     * "open_conf_svc"
     */
    public static final String CMD_WHITEBOARD = "open_conf_svc";

    /**
     * "open_cos_svc"
     */
    public static final String CMD_COS = "open_cos_svc";

}
