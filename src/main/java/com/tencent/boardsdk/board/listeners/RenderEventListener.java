/*
 * Callback that reports a render scale value together with the fromX and fromY coordinates.
 */
package com.tencent.boardsdk.board.listeners;

/**
 * 渲染回调，例如：当前缩放比例
 */
public interface RenderEventListener {
  void onRenderScale(float scale, float fromX, float fromY);
}
