/*
 * List adapter for correction records. Each row inflates stu_correct_record_item_view and is bound
 * by CorrectRecordViewHolder, which shows the record's time, its optional text and a nested grid
 * of its images. The constructor's context is kept and used for every inflation.
 */
package com.iflytek.app_student.modules.wrong_book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.wrong_book.holder.CorrectRecordViewHolder;
import com.iflytek.app_student.modules.wrong_book.model.CorrectRecordItemModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class CorrectRecordAdapter extends RecyclerArrayAdapter<CorrectRecordItemModel> {
    private Context context;

    public CorrectRecordAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(AppResources.layout.stu_correct_record_item_view, parent, false);
        return new CorrectRecordViewHolder(view);
    }
}
