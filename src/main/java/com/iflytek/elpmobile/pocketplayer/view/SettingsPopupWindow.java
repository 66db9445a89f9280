/*
 * Drop-down menu with two check boxes, one for showing the video area and one for hiding the chat.
 * Both boxes share one click handler, which puts the box's new checked state as a Boolean in its
 * tag and passes the box to the listener. The listener tells the boxes apart by view id.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.pocketplayer.R;

/**
 * 设置菜单：显示视频、隐藏聊天两个开关，切换时把开关状态（Boolean）放在 tag 里回调
 */
public class SettingsPopupWindow extends PopupWindow {

    private final CheckBox mLive;
    private final CheckBox mChat;
    private View.OnClickListener mListener;

    public SettingsPopupWindow(Context context) {
        super(View.inflate(context, R.layout.kdkt_popup_settings, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        mLive = (CheckBox) getContentView().findViewById(R.id.rb_live);
        mChat = (CheckBox) getContentView().findViewById(R.id.rb_chat);
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time a click listener runs the box has already toggled, so the tag holds
                // the new state.
                v.setTag(((CheckBox) v).isChecked());
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        };
        mLive.setOnClickListener(toggle);
        mChat.setOnClickListener(toggle);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    /**
     * @param liveShown  视频区域是否显示
     * @param chatHidden 聊天区域是否隐藏
     */
    public void show(View anchor, boolean liveShown, boolean chatHidden) {
        // setChecked does not fire click listeners, so preparing the boxes before showing sends no
        // callback.
        mLive.setChecked(liveShown);
        mChat.setChecked(chatHidden);
        showAsDropDown(anchor);
    }

    public void updateState(boolean chatHidden) {
        // Only the chat box is synced here, and no callback follows.
        mChat.setChecked(chatHidden);
    }
}
