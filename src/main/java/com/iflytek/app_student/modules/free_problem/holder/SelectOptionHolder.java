/*
 * Binds a single letter option as a toggle. The view's selected state mirrors the SelectModel's
 * isCorrect flag: selected text is white and unselected text uses the base blue colour. Each click
 * flips the flag and reports it to the listener before the view is updated.
 */
package com.iflytek.app_student.modules.free_problem.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_base.model.SelectModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class SelectOptionHolder extends BaseViewHolder {
    private TextView optionView = (TextView) $(AppResources.id.tv_option);

    @Override
    public void setData(Object object) {
        SelectModel model = (SelectModel)object;
        bindOption(model);
    }
    private OnSelectListener listener;
    public interface OnSelectListener {
        void onSelected(boolean isSelected);
    }
    private boolean editable;
    public SelectOptionHolder(View itemView, OnSelectListener listener, boolean editable) {
        super(itemView);
        this.listener = listener;
        this.editable = editable;
    }

    public void bindOption(SelectModel model) {
        super.setData(model);
        optionView.setText(model.content);

        optionView.setSelected(model.isCorrect);

        if (optionView.isSelected()) {
            optionView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            optionView.setTextColor(getContext().getResources().getColor(AppResources.ColorResource.base_blue));
        }

        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is computed from the view's state before the view is flipped, so
                // model and view stay in step: a selected view gives isCorrect false, and the view
                // is then deselected.
                model.isCorrect = !optionView.isSelected();
                listener.onSelected(model.isCorrect);
                optionView.setSelected(!optionView.isSelected());
                if (optionView.isSelected()) {
                    optionView.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    optionView.setTextColor(getContext().getResources().getColor(AppResources.ColorResource.base_blue));
                }
            }
        });

        // Read-only rows are disabled and greyed after the colours above are applied, so this
        // colour always wins.
        if (!editable) {
            optionView.setEnabled(false);
            optionView.setTextColor(Color.parseColor("#dbe5f2"));
        }
    }
}
