/*
 * Delivers each received batch as one list of BaseAction objects, and that list may include
 * TextAction instances.
 */
package com.tencent.boardsdk.board.listeners;

import com.tencent.boardsdk.board.actions.BaseAction;

import java.util.List;

/**
 * 接收远端同步数据的回调
 */
public interface WhiteboardDataReceiveListener {
  void onReceived(List<BaseAction> actions);
}
