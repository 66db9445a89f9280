/*
 * Focusable popup that collects reply text at the bottom of a post detail. The caller sets the
 * target with setReply, plus an optional hint and submit listener. Tapping submit trims the text
 * and rejects empty input with a toast. Otherwise it builds a fresh PostReply whose post is the
 * target's reply, dismisses itself and then notifies the listener.
 */
package com.iflytek.elpmobile.apppocket.ui.community.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.community.model.PostReply;
import com.iflytek.elpmobile.apppocket.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;

/**
 * 帖子详情底部的回复输入框。提交时交出一条PostReply：reply为输入的内容，post为被回复的帖子
 */
public class CommunityDetailInputPop extends PopupWindow implements View.OnClickListener {

    public interface OnInputSubmitListener {
        void onInputSubmit(PostReply postReply);
    }

    private final Context context;
    private final EditText inputView;
    /**
     * Only its reply field is read, as the item being answered; when target is null the submitted
     * PostReply has a null post.
     */
    private PostReply target;
    private OnInputSubmitListener listener;

    public CommunityDetailInputPop(Context context) {
        // Full width, wrapped height, and focusable set to true so the EditText can receive
        // keyboard input.
        super(LayoutInflater.from(context).inflate(R.layout.community_detail_input_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        inputView = (EditText) getContentView().findViewById(R.id.edit_reply_input);
        getContentView().findViewById(R.id.btn_reply_submit).setOnClickListener(this);
        // A transparent background drawable is set so that outside touches can dismiss the popup
        // on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // Adjust-resize lets the popup's window shrink above the soft keyboard instead of being
        // covered by it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setOnInputSubmitListener(OnInputSubmitListener listener) {
        this.listener = listener;
    }

    public void setHint(String hint) {
        inputView.setHint(hint);
    }

    /**
     * 要回复的对象：它的reply为被回复的帖子或回复
     */
    public void setReply(PostReply reply) {
        this.target = reply;
    }

    public void resetInput() {
        inputView.setText("");
    }

    @Override
    public void onClick(View v) {
        // Whitespace-only input trims to empty and is rejected the same way as no input.
        String text = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            CustomToast.show(context, "回复内容不能为空", 2000);
            return;
        }
        PostReply submit = new PostReply();
        submit.reply = new ThreadInfo();
        submit.reply.content = text;
        // Example: replying to a reply R sets post to R itself, through target.reply, not to the
        // thread that R belongs to.
        submit.post = target == null ? null : target.reply;
        // Dismissed before the listener runs, so the listener sees the popup already closed. The
        // typed text stays until resetInput is called.
        dismiss();
        if (listener != null) {
            listener.onInputSubmit(submit);
        }
    }
}
