package com.tencent.boardsdk.http;

import com.tencent.boardsdk.board.IWbCallBack;

/**
 * 加群发送数据接口
 */
public interface INetworkDelegate {
    /**
     * 加群白板组件发送协议
     *
     * @param service  : 协议请求的Service
     * @param param    : 协议请求的所需参数
     * @param callBack : 协议请求的回调函数
     */
    void sendPacket(String service, NetworkParam param, IWbCallBack<String> callBack);

    /**
     * 指定http包发送接口
     */
    void sendPacket(String userId, String userSig, String service, NetworkParam param, IWbCallBack<String> callBack);
}
