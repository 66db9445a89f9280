/*
 * Bottom-anchored chat input popup. The send button's own click handler trims the typed text and
 * drops it if empty. Otherwise it stores the text as the button's tag, calls the listener given to
 * setOnClickListener, then clears the field and closes. That listener reads the message with
 * v.getTag().
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.pocketplayer.R;

/**
 * 聊天输入框：点“发送”时把输入的文字放在按钮的 tag 里回调，然后清空并收起
 */
public class InputPopupWindow extends PopupWindow {

    private final EditText mInput;
    private final View mSend;
    private View.OnClickListener mListener;

    public InputPopupWindow(Context context) {
        // Focusable is true so the EditText can take focus and bring up the keyboard; the popup
        // spans the full width.
        super(View.inflate(context, R.layout.kdkt_popup_input, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        // Resize mode lets the window shrink above the soft keyboard, so the bottom popup stays
        // visible.
        setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mInput = (EditText) getContentView().findViewById(R.id.input_edit);
        mSend = getContentView().findViewById(R.id.input_send);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mInput.getText().toString().trim();
                // Blank or whitespace-only input does nothing: the popup stays open and the text
                // stays.
                if (text.length() == 0) {
                    return;
                }
                // The tag is set before the callback and the field is cleared only after it, so
                // the listener sees the message.
                v.setTag(text);
                if (mListener != null) {
                    mListener.onClick(v);
                }
                mInput.setText("");
                dismiss();
            }
        });
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public void showAt(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        mInput.requestFocus();
    }
}
