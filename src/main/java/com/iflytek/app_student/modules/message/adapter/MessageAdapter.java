/*
 * Backs the message list. RecyclerArrayAdapter holds the MessageStudentEntity items, and each row
 * is created here as a MessageViewHolder from the stu_item_message_list layout. The holder's
 * setData then fills each row.
 */
package com.iflytek.app_student.modules.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.message.holder.MessageViewHolder;
import com.iflytek.icola.lib_base.db.entity.MessageStudentEntity;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 消息列表的适配器
 */
public class MessageAdapter extends RecyclerArrayAdapter<MessageStudentEntity> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the item's XML layout parameters
        // and leaves attaching the view to the RecyclerView.
        return new MessageViewHolder(LayoutInflater.from(getContext())
                .inflate(AppResources.layout.stu_item_message_list, parent, false));
    }

}
