/*
 * Lists ApplySubject entries in an AdapterView and lets the user pick exactly one by tapping.
 * getView inflates or reuses a row and keeps its holder as the view's tag. bindView ties the
 * holder to its subject and paints it according to the subject's selected flag. A tap clears the
 * flag on every subject, sets it on the tapped one and redraws the whole list. The selection
 * therefore lives in the model objects, not in the views.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.model.ApplySubject;

import java.util.List;

public class ApplySubjectAdapter extends BaseAdapter {


    /**
     * Although it extends RecyclerView.ViewHolder, it is used here with a BaseAdapter and stored
     * as the row view's tag.
     */
    private class SubjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        private ApplySubject subject;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Tapping the subject that is already selected changes no flags, so once any subject
            // is picked one always stays selected. The redraw still runs.
            if (!subject.isSelected()) {
                for (ApplySubject s : subjects) {
                    s.setSelected(false);
                }
                subject.setSelected(true);
            }
            ApplySubjectAdapter.this.notifyDataSetChanged();
        }

        public void bind(ApplySubject subject) {
            this.subject = subject;
        }
    }


    protected Context context;
    protected List<ApplySubject> subjects = null;
    protected LayoutInflater inflater = null;

    public ApplySubjectAdapter(Context context, List<ApplySubject> subjects) {
        this.context = context;
        this.subjects = subjects;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Expects a holder made by getView; any other ViewHolder type fails the cast.
     */
    public void bindView(RecyclerView.ViewHolder holder, int position) {
        SubjectViewHolder subjectHolder = (SubjectViewHolder) holder;
        ApplySubject subject = subjects.get(position);
        subjectHolder.bind(subject);
        subjectHolder.nameView.setText(subjects.get(position).getName());
        if (subject.isSelected()) {
            subjectHolder.nameView.setTextColor(Color.parseColor("#ff05c1ae"));
            subjectHolder.nameView.setBackgroundResource(AppResources.Drawable2.appeal_reason_tv_bg_selected);
        } else {
            subjectHolder.nameView.setTextColor(Color.parseColor("#ff262729"));
            subjectHolder.nameView.setBackgroundResource(AppResources.Drawable2.appeal_reason_tv_bg_normal);
        }
    }

    @Override
    public int getCount() {
        return subjects != null ? subjects.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position past the end of the list, or a null list, gives null instead of throwing.
        return subjects != null
                && subjects.size() > position ? subjects.get(position) : null;
    }

    @Override
    public long getItemId(int itemId) {
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        SubjectViewHolder holder = null;
        if (contentView == null) {
            contentView = inflater.inflate(AppResources.Layout.paper_apply_dialog_subject_item, null);
            holder = new SubjectViewHolder(contentView);
            holder.nameView = (TextView) contentView.findViewById(AppResources.Id.subject_txt);
            contentView.setTag(holder);
        } else {
            holder = (SubjectViewHolder) contentView.getTag();
        }
        bindView(holder, position);
        return contentView;
    }
}
