/*
 * Adapter for the subject grid in WrongBookActivity. It holds one click listener and hands it to
 * every SubjectViewHolder at creation time. Each holder reports taps back through that listener
 * with the subject code.
 */
package com.iflytek.app_student.modules.wrong_book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.wrong_book.holder.SubjectViewHolder;
import com.iflytek.app_student.modules.wrong_book.model.WrongBookSubjectModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class WrongBookSubjectAdapter extends RecyclerArrayAdapter<WrongBookSubjectModel> {
    /**
     * Read only in OnCreateViewHolder. It therefore has to be set before rows are created; earlier
     * holders keep the value, possibly null, that they were given.
     */
    private OnSubjectClickListener listener;

    public WrongBookSubjectAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubjectViewHolder(LayoutInflater.from(getContext()).inflate(AppResources.layout.stu_wrong_book_subject_item, parent, false), listener);
    }

    public void setOnSubjectClickListener(OnSubjectClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the code of the tapped item as a string, for example "02".
     */
    public interface OnSubjectClickListener {
        void onSubjectClick(String subject_code);
    }
}
