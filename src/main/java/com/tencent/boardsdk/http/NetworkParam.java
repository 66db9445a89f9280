/*
 * Holds the cmd, sub_cmd and JSON data string of one request. WhiteboardHttpClient checks cmd
 * against ProtocalCmd and sends data as the POST body.
 */
package com.tencent.boardsdk.http;

/**
 * 功能：加群操作-发送协议参数
 */
public class NetworkParam {
    private String cmd;
    private String subCmd;
    private String data;

    public NetworkParam(String cmd, String subCmd, String jsonDataStr) {
        this.cmd = cmd;
        this.subCmd = subCmd;
        this.data = jsonDataStr;
    }

    public String getCmd() {
        return cmd;
    }

    /**
     * Setters return this so values can be changed in a chain, e.g. new NetworkParam(a, b,
     * c).setData(d).
     */
    public NetworkParam setCmd(String cmd) {
        this.cmd = cmd;
        return this;
    }

    public String getSubCmd() {
        return subCmd;
    }

    public NetworkParam setSubCmd(String subCmd) {
        this.subCmd = subCmd;
        return this;
    }

    public String getData() {
        return data;
    }

    public NetworkParam setData(String data) {
        this.data = data;
        return this;
    }
}
