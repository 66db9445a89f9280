/*
 * RecyclerView adapter that shows each ErrorBookNote as a row with its name and a subject image
 * looked up by code. It reports taps by adapter position to one optional listener. Holders take
 * the listener when they are created, so it should be set before the list first lays out.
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

public class SubjectAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ErrorBookNote> notes = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    private SubjectItemClickListener clickListener;

    public SubjectAdapter2(Context context, List<ErrorBookNote> notes){
        this.context = context;
        this.notes = notes;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Holders that already exist keep the listener they got in onCreateViewHolder.
     */
    public void setClickListener(SubjectItemClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ErrorBookNote note = notes.get(i);
        // A null note leaves the holder unbound, so a recycled row keeps the name and image of its
        // previous item.
        if (note != null){
            ((SubjectViewHolder)viewHolder).name.setText(note.name);
            ((SubjectViewHolder)viewHolder).icon.setImageResource(SubjectResources.getImageResId(note.code));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return (null != notes ? notes.size() : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = inflater.inflate(AppResources.Layout.layout_subject_list_item, viewGroup, false);
        SubjectViewHolder holder = new SubjectViewHolder(v, clickListener);
        holder.icon = (ImageView) v.findViewById(AppResources.Id.subject_icon);
        holder.name = (TextView) v.findViewById(AppResources.Id.subject_name);
        return holder;
    }

    public interface SubjectItemClickListener{
        void onItemClick(View view, int position);
    }

    public static class SubjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private SubjectItemClickListener clickListener;
        ImageView icon;
        TextView name;

        public SubjectViewHolder(View itemView, SubjectItemClickListener listener) {
            super(itemView);
            this.clickListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null){
                // getAdapterPosition is read at tap time, so the position stays current after
                // inserts or removals without a rebind.
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
