/*
 * Binds one subject tile in the wrong-book grid. It shows the subject name, picks an icon from the
 * subject code, and forwards taps on the item layout to the listener supplied by
 * WrongBookSubjectAdapter. The listener is fixed in the constructor and never changed, so it must
 * be set on the adapter before holders are created.
 */
package com.iflytek.app_student.modules.wrong_book.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.wrong_book.adapter.WrongBookSubjectAdapter;
import com.iflytek.app_student.modules.wrong_book.model.WrongBookSubjectModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class SubjectViewHolder extends BaseViewHolder {
    private TextView nameText;
    private LinearLayout itemLayout;
    private ImageView iconView;

    /**
     * Stays null if the adapter had no listener when this holder was made; taps then do nothing.
     */
    private WrongBookSubjectAdapter.OnSubjectClickListener listener;

    @Override
    public void setData(Object data) {
        bind((WrongBookSubjectModel) data);
    }

    public SubjectViewHolder(View itemView, WrongBookSubjectAdapter.OnSubjectClickListener listener) {
        super(itemView);
        this.listener = listener;
        nameText = (TextView) itemView.findViewById(AppResources.id.tv_subject_name);
        itemLayout = (LinearLayout) itemView.findViewById(AppResources.id.ll_wrong_book_item1);

        iconView = (ImageView) itemView.findViewById(AppResources.id.img_subject_icon);
    }

    public void bind(final WrongBookSubjectModel data) {
        super.setData(data);
        // A null model leaves the name, icon and click handler exactly as an earlier bind left
        // them.
        if (data != null) {
            nameText.setText(data.getSubjectName());
            // Codes are two-digit strings compared exactly, so "2" does not match "02". A code not
            // listed sets no icon, and the view keeps its current image.
            switch (data.getSubjectCode()) {
                case "01":
                    iconView.setImageResource(AppResources.drawable.stu_ic_chinese);
                    break;
                case "02":
                    iconView.setImageResource(AppResources.drawable.stu_ic_math);
                    break;
                case "03":
                    iconView.setImageResource(AppResources.drawable.stu_ic_english);
                    break;
                case "05":
                    iconView.setImageResource(AppResources.drawable.stu_ic_physics);
                    break;
                case "06":
                    iconView.setImageResource(AppResources.drawable.stu_ic_chemistry);
                    break;
                case "12":
                    iconView.setImageResource(AppResources.drawable.stu_ic_history);
                    break;
                case "13":
                    iconView.setImageResource(AppResources.drawable.stu_ic_biology);
                    break;
                case "14":
                    iconView.setImageResource(AppResources.drawable.stu_ic_geography);
                    break;
                case "27":
                    iconView.setImageResource(AppResources.drawable.stu_ic_politics);
                    break;
            }
            // The handler captures this bind's model, so each rebind replaces it and taps report
            // the code of the item currently shown.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSubjectClick(data.getSubjectCode());
                    }
                }
            });
        }

    }
}
