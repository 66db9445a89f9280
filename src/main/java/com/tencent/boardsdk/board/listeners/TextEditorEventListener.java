/*
 * Text-editor callbacks for input box position changes with their TextConfig, hiding the editor,
 * re-editing existing text by belongSeq, and config changes.
 */
package com.tencent.boardsdk.board.listeners;

import com.tencent.boardsdk.config.TextConfig;

/**
 * SDK UI 模块回调，主要用于 TextEditor 的交互，
 * 例如 输入框大小位置变化，以及文本设置变动
 */
public interface TextEditorEventListener {
  void onTextInputLayoutChange(int x, int y, TextConfig textConfig);
  void onTextHide();
  void onTextReEdit(String text, long belongSeq, int x, int y, TextConfig config);
  void onTextConfigChagne(TextConfig config);
}
