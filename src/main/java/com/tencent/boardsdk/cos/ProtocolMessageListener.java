/*
 * Outbound hook: CosServiceManager hands it a command header and JSON body, and it answers through
 * the callback with the raw reply.
 */
package com.tencent.boardsdk.cos;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.http.CmdHeader;

/**
 * the listener of sending protocol message
 */
public interface ProtocolMessageListener {
    void onProtocolMessageSendRequest(CmdHeader header, String data, IWbCallBack<String> callback);
}
