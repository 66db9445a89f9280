/*
 * Shows a section heading in the self-study list by putting a SelfStudyTitleModel's data string
 * into its single TextView.
 */
package com.iflytek.app_student.modules.study_situation.viewholder;

import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.study_situation.model.SelfStudyTitleModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * SelfStudyTitleViewHolder
 * 作业列表标题布局
 */
public class SelfStudyTitleViewHolder extends BaseViewHolder {

    private TextView tvTitle;

    public SelfStudyTitleViewHolder(View itemView) {
        super(itemView);

        tvTitle = itemView.findViewById(R.id.tv_title);

    }

    @Override
    public void setData(Object data) {
        // The adapter's untyped data is cast here, so any other item type that reaches this holder
        // throws ClassCastException.
        bindData((SelfStudyTitleModel) data);
    }

    public void bindData(SelfStudyTitleModel selfStudyTitleModel) {
        super.setData(selfStudyTitleModel);

        tvTitle.setText(selfStudyTitleModel.getData());

    }

}
