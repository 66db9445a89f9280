/*
 * Wraps the chat input field and send button found under the given root view. A tap on send trims
 * the text and passes it on only when it is non-empty and a listener is set. prepare focuses the
 * field and asks for the soft keyboard; reset clears the field.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.iflytek.elpmobile.pocket.PocketResources;

/**
 * 聊天输入框：弹出时取得焦点并打开键盘，发送成功后清空
 */
public class InputController {

    public interface SendListener {
        void onSend(String text);
    }

    private final EditText input;
    private final View sendButton;
    private SendListener sendListener;

    public InputController(View root) {
        input = (EditText) root.findViewById(PocketResources.Id.edt_chat_input);
        sendButton = root.findViewById(PocketResources.Id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, "  hi " is sent as "hi", and a field holding only spaces sends
                // nothing and stays as it is.
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text) && sendListener != null) {
                    sendListener.onSend(text);
                }
            }
        });
    }

    public void setSendListener(SendListener listener) {
        this.sendListener = listener;
    }

    public void prepare() {
        input.requestFocus();
        // The system service may be null, in which case the field still gets focus but no keyboard
        // request is made.
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void reset() {
        input.setText("");
    }
}
