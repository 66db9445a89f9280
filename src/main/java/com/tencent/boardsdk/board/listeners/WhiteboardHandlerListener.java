/*
 * Handler callbacks for a refetch request carrying a url, a param and a badSeq, a background
 * redownload url, and text input layout, hide and re-edit events.
 */
package com.tencent.boardsdk.board.listeners;

import com.tencent.boardsdk.config.TextConfig;

/**
 * Handler 回调：文本编辑相关事件，以及通知上层重新获取远端数据或背景
 */
public interface WhiteboardHandlerListener {
  void onDataRefetch(String url, String param, long badSeq);
  void onRedownloadBackground(String url);
  void onTextInputeLayoutChange(int x, int y);
  void onTextHide();
  void onTextReEdit(String text, long belongSeq, int x, int y, TextConfig config);
}
