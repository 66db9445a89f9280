/*
 * Binds each chat message to a single TextView row, choosing a text prefix and colour by message
 * kind. The kinds are checked in a fixed order: system message, own message, host-teacher message,
 * other panelist, then ordinary attendee. Whether a message is "own" depends on a UserInfoProvider
 * set from outside. Own, host and panelist rows are coloured as a whole. System and attendee rows
 * use a base colour and give only the prefix its own colour through a span.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.gensee.common.RoleType;
import com.gensee.entity.ChatMsg;
import com.gensee.routine.UserInfo;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeChatFilter;

/**
 * 自定义的聊天消息适配器<br>
 * 支持的样式:<br>
 * 系统通知<br>
 * 我的消息<br>
 * 主持人消息<br>
 * 其他老师消息<br>
 * 普通消息<br>
 */
public class MyChatAdapter extends VHBaseAdapter<ChatMsg, MyChatAdapter.ViewHolder2> {

    /**
     * Supplies the current user so bindView can tell own messages from others. The provider is
     * asked again for every row it binds.
     */
    public interface UserInfoProvider {
        UserInfo getUserInfo();
    }

    /**
     * Stays null until setUserInfoProvider is called; while it is null no message is ever treated
     * as the user's own.
     */
    private UserInfoProvider userInfoProvider;

    public MyChatAdapter(Context context) {
        super(context);
        setLayoutId(PocketResources.Layout.item_pocket_my_chat_layout);
    }

    public void setUserInfoProvider(UserInfoProvider userInfoProvider) {
        this.userInfoProvider = userInfoProvider;
    }

    @Override
    protected void bindItem(ViewHolder2 holder, ChatMsg entity, int position) {
        // A null provider or a null UserInfo makes isMine false, and the sender id is then
        // compared with the user id using ==.
        UserInfo userInfo = userInfoProvider == null ? null : userInfoProvider.getUserInfo();
        // 是否自己发送的消息
        boolean isMine = userInfo != null && entity.getSenderId() == userInfo.getUserId();
        // 是否系统消息
        boolean isSysMsg = -100 == entity.getChatMsgType();

        // Branch order sets precedence: a system message is never shown as own, and an own message
        // from a panelist gets the own-message style, not the panelist one.
        String prefix;
        if (isSysMsg) {
            prefix = mContext.getString(PocketResources.StringRes.str_p_sys_msg_txt);
            String txt = String.format("%s%s", prefix, entity.getContent());
            // System rows colour the system prefix with subject_color and the message body with
            // subject_black_color.
            setSpannedText(holder, prefix, txt, PocketResources.Color2.subject_black_color, PocketResources.Color2.subject_color);
        } else if (isMine) {
            prefix = mContext.getString(PocketResources.StringRes.str_p_g_i_txt);
            String txt = String.format("%s%s", prefix, entity.getContent());
            setColoredText(holder, txt, PocketResources.Color2.pocket_my_msg_color);
        } else if (GenseeChatFilter.isTeacherMessage(entity)) {
            // 主持人消息，直接显示
            prefix = mContext.getResources().getString(PocketResources.StringRes.str_p_host_msg_txt, entity.getSender());
            String txt = String.format("%s%s", prefix, entity.getContent());
            setColoredText(holder, txt, PocketResources.Color2.pocket_host_teacher_msg_color);
        } else if (RoleType.isPanelist(entity.getSenderRole())) {
            // 其他老师
            prefix = mContext.getResources().getString(PocketResources.StringRes.str_p_other_teacher_msg_txt, entity.getSender());
            String txt = String.format("%s%s", prefix, entity.getContent());
            setColoredText(holder, txt, PocketResources.Color2.pocket_pane_list_msg_color);
        } else {
            // Ordinary attendees get a plain "name：" prefix built here instead of a string
            // resource, e.g. sender "Tom" gives "Tom：", four characters long.
            prefix = String.format("%s：", entity.getSender()); // 普通参会者消息的样式
            String txt = String.format("%s%s", prefix, entity.getContent());
            setSpannedText(holder, prefix, txt, PocketResources.Color2.subject_black_color, PocketResources.Color2.subject_black_gray_color);
        }
    }

    /**
     * 文字带颜色<br>
     * @param holder        当前ViewHolder
     * @param text          原始文本
     * @param textColorRsc  文本颜色资源
     */
    private void setColoredText(ViewHolder2 holder, String text, int textColorRsc) {
        holder.textView.setTextColor(mContext.getResources().getColorStateList(textColorRsc));
        holder.textView.setText(text);
    }

    /**
     * The whole text first gets textColorRsc, then a span recolours characters 0 to
     * prefix.length(). For prefix "Tom：" and text "Tom：hi" the span covers indices 0–3 and "hi"
     * keeps the base colour. prefix must be the start of text or the span lands on the wrong
     * characters.
     */
    private void setSpannedText(ViewHolder2 holder, String prefix, String text, int textColorRsc, int prefixColorRsc) {
        holder.textView.setTextColor(mContext.getResources().getColorStateList(textColorRsc));
        SpannableString msp = new SpannableString(text);
        int prefixColor = mContext.getResources().getColor(prefixColorRsc);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from spreading to text inserted at either edge.
        msp.setSpan(new ForegroundColorSpan(prefixColor), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.textView.setText(msp);
    }

    static class ViewHolder2 extends VHBaseAdapter.AdapterViewHolder {

        TextView textView;

        public ViewHolder2(View itemView) {
            super(itemView);
            // The row's root view itself is cast, so the item layout's root must be a TextView or
            // this throws ClassCastException.
            textView = (TextView) itemView;
        }
    }
}
