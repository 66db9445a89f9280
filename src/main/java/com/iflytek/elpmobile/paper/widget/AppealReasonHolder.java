/*
 * Holds one row of a RecyclerView of appeal reasons. bind fills the label and records the position
 * and listener. A tap on the label flips its selected state and reports it. The special reason
 * text that sets isNone is reported through onNoneChecked. Any other reason reports its position
 * and new state through onReasonChecked.
 */
package com.iflytek.elpmobile.paper.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

/*package */ class AppealReasonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView label;
    private boolean selected = false;
    private AppealReasonListener listener;
    private boolean isNone = false;
    private int position;

    public AppealReasonHolder(View itemView) {
        super(itemView);
        label = (TextView) itemView.findViewById(AppResources.Id.tv_appeal_reason_item);
        label.setOnClickListener(this);
    }

    /**
     * A null listener keeps whatever listener an earlier bind stored, so a recycled holder still
     * reports its clicks.
     */
    public void bind(int position, String reason, AppealReasonListener listener) {
        this.position = position;
        isNone = reason.equals("无");
        label.setText(reason);

        if (listener != null) {
            this.listener = listener;
        }
    }

    public void select() {
        selected = true;
        label.setSelected(true);
    }

    public void deselect() {
        selected = false;
        label.setSelected(false);
    }

    @Override
    public void onClick(View view) {
        // The view's own selected flag decides the toggle, not the selected field, so select and
        // deselect must keep the two in step.
        if (view.isSelected()) {
            view.setSelected(false);
            selected = false;
        } else {
            view.setSelected(true);
            selected = true;
        }
        if (isNone) {
            listener.onNoneChecked();
        } else {
            listener.onReasonChecked(position, selected);
        }

    }

    interface AppealReasonListener {
        void onReasonChecked(int position, boolean isSelected);
        void onNoneChecked();
    }
}
