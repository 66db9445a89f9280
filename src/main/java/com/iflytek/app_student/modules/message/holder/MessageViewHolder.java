/*
 * Shows one student message as a row in a recycler list. The constructor keeps the four text views
 * of the inflated item. The list library calls setData, which passes the entity to bind to fill
 * those views. bind chooses the subject label's background from the homework type, puts a red dot
 * on the title while the message is unread, and formats the send time through TimeUtils.
 */
package com.iflytek.app_student.modules.message.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_base.db.entity.MessageStudentEntity;
import com.iflytek.icola.lib_utils.TimeUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * Rows are recycled, so bind sets every view, including the background and the title drawable, on
 * each call. Nothing from a previous message is left behind.
 */
public class MessageViewHolder extends BaseViewHolder<MessageStudentEntity> {
    private TextView subjectView;
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;

    public MessageViewHolder(View itemView) {
        super(itemView);
        subjectView = itemView.findViewById(AppResources.id.tv_subject);
        titleView = itemView.findViewById(AppResources.id.tv_title);
        timeView = itemView.findViewById(AppResources.id.tv_time);
        contentView = itemView.findViewById(AppResources.id.tv_content);
    }


    /**
     * 绑定信息
     *
     * @param entity
     */
    public void bind(MessageStudentEntity entity) {
        // A null entity returns without touching the views, so a recycled row keeps showing
        // whatever it last displayed.
        if (entity != null) {
            subjectView.setText(entity.getSubjectName());
            // Only types 5, 6, 7 and 11 get their own background. Type 1 and every unlisted value
            // use the synchronised-practice background.
            switch (entity.getHwType()) {
                case 1: //同步练习
                    subjectView.setBackground(ContextCompat.getDrawable(getContext(),AppResources.BackgroundResources.stu_synchro_practice_bg));
                    break;
                case 5: //个性化作业
                    subjectView.setBackground(ContextCompat.getDrawable(getContext(),AppResources.BackgroundResources.stu_individuation_bg));
                    break;
                case 6: //英语
                    subjectView.setBackground(ContextCompat.getDrawable(getContext(),AppResources.BackgroundResources.stu_english_bg));
                    break;
                case 7: //英语作文
                    subjectView.setBackground(ContextCompat.getDrawable(getContext(),AppResources.BackgroundResources.stu_english_composition_bg));
                    break;
                case 11:
                    subjectView.setBackground(ContextCompat.getDrawable(getContext(),AppResources.BackgroundResources.stu_correcting_book_bg));
                    break;
                default:
                    subjectView.setBackground(ContextCompat.getDrawable(getContext(), AppResources.BackgroundResources.stu_synchro_practice_bg));
                    break;
            }
            titleView.setText(entity.getTitle());
            // The dot goes in the end (right) compound-drawable slot. Viewed messages pass null,
            // which clears a dot left over from a recycled unread row.
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, entity.getIsViewed() ? null : getContext().getResources().getDrawable(AppResources.BackgroundResources.stu_bg_red_dot), null);
            timeView.setText(TimeUtils.formatData(entity.getMessageSendTime()));
            contentView.setText(entity.getContent());
        }
    }

    /**
     * The adapter's binding entry point, which routes to bind so there is a single filling path.
     */
    @Override
    public void setData(MessageStudentEntity data) {
        bind(data);
    }

}
