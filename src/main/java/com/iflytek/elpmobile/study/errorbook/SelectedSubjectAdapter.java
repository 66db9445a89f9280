/*
 * RecyclerView adapter for a subject list in which at most one row is selected. Each holder sends
 * its taps first to the adapter's internal selectionListener, which toggles selectedPosition, and
 * then to the optional SubjectClickListener. When a row is bound, the selected row shows a check
 * icon in place of its subject icon. getSelectedNote returns the note at selectedPosition, or
 * null.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookNote;
import com.iflytek.elpmobile.study.errorbook.utils.SubjectResources;

import java.util.List;

public class SelectedSubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ErrorBookNote> notes = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    private SubjectClickListener itemClickListener;
    /**
     * -1 means nothing is selected. The field is public, so outside code can set it directly.
     */
    public int selectedPosition = -1;
    private SelectionListener selectionListener = new SelectionListener() {
        @Override
        public void onSelected(View view, int pos) {
            // Tapping the selected row again clears it: with row 2 selected, another tap on 2 sets
            // -1, while a tap on 4 moves the selection to 4. No notify method is called here, so
            // the icons change only when the rows are bound again.
            if (selectedPosition == pos) {
                selectedPosition = -1;
            } else {
                selectedPosition = pos;
            }
        }
    };

    public SelectedSubjectAdapter(Context context, List<ErrorBookNote> notes) {
        this.context = context;
        this.notes = notes;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Only holders created after this call get the listener, because it is passed in
     * onCreateViewHolder.
     */
    public void setItemClickListener(SubjectClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ErrorBookNote note = notes.get(i);
        ((SelectedSubjectViewHolder) viewHolder).name.setText(note.name);
        ((SelectedSubjectViewHolder) viewHolder).icon.setImageResource(SubjectResources.getIconResId(note.code));
        // A selected row swaps its subject icon for the check icon. The else branch restores the
        // subject icon when a recycled holder was showing the check.
        if (i == selectedPosition) {
            ((SelectedSubjectViewHolder) viewHolder).icon.setImageResource(AppResources.Drawable2.ic_selected);
        } else {
            ((SelectedSubjectViewHolder) viewHolder).icon.setImageResource(SubjectResources.getIconResId(note.code));
        }
    }

    @Override
    public int getItemCount() {
        return (null != notes ? notes.size() : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(AppResources.Layout.layout_subject_selected_list_item, viewGroup, false);
        SelectedSubjectViewHolder holder = new SelectedSubjectViewHolder(v, itemClickListener);
        holder.setSelectionListener(selectionListener);
        holder.icon = (ImageView) v.findViewById(AppResources.Id.subject_icon);
        holder.name = (TextView) v.findViewById(AppResources.Id.subject_name);
        return holder;
    }

    public ErrorBookNote getSelectedNote() {
        // Also guards against a position past the end if the list shrank after the selection.
        if (-1 != selectedPosition && selectedPosition < notes.size()) {
            return notes.get(selectedPosition);
        }
        return null;
    }

    public interface SubjectClickListener {
        void onItemClick(View view, int position);
    }

    public interface SelectionListener {
        void onSelected(View view, int position);
    }

    public static class SelectedSubjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SubjectClickListener clickListener;
        private SelectionListener selectionListener;
        ImageView icon;
        TextView name;

        public SelectedSubjectViewHolder(View itemView, SubjectClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        public void setSelectionListener(SelectionListener selectionListener) {
            this.selectionListener = selectionListener;
        }

        /**
         * Selection updates before the click listener runs, so that listener already sees the new
         * selectedPosition and getSelectedNote result.
         */
        @Override
        public void onClick(View view) {
            if (selectionListener != null) {
                selectionListener.onSelected(view, getAdapterPosition());
            }
            if (clickListener != null) {
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
