package com.tencent.boardsdk.http;

import com.tencent.boardsdk.board.IWbCallBack;

/**
 * 功能：http操作流程行为接口
 */
public interface HttpEngine {
    /**
     * 初始化
     */
    void init(HttpConfig config);

    /**
     * 异步获取网络数据
     */
    void asyncGet(HttpRequest req, final IWbCallBack<String> callBack);

    /**
     * 异步发送数据至服务器
     */
    void asyncPost(HttpRequest req, final IWbCallBack<String> callBack);
}
