/*
 * Implemented by the host: receives locally produced board events per board and supplies the
 * reporting configuration.
 */
package com.tencent.boardsdk.board;

import com.tencent.boardsdk.board.report.WhiteboardReportConfig;

import java.util.List;

/**
 * 白板事件监听：把本地产生的白板数据交给上层发送给其他成员，并提供上报所需的用户、签名和房间信息
 */
public interface WhiteboardEventListener {
    void onDrawData(String boardId, List<WhiteboardEvent> datas);

    WhiteboardReportConfig getReportConfig();
}
