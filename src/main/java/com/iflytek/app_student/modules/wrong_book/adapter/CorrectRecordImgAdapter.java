/*
 * Adapter for the images inside a single correction record, created by CorrectRecordViewHolder for
 * its four-column grid. Each FileInfo uses the stu_item_custom layout, also used by
 * CorrectImgAdapter. FileInfoViewHolder binds it, hides the delete button and opens a preview on
 * tap.
 */
package com.iflytek.app_student.modules.wrong_book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.wrong_book.holder.FileInfoViewHolder;
import com.iflytek.app_student.modules.wrong_book.model.FileInfo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class CorrectRecordImgAdapter extends RecyclerArrayAdapter<FileInfo> {

    private Context context;

    public CorrectRecordImgAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is bound by FileInfoViewHolder, which casts the item to FileInfo.
        View view = LayoutInflater.from(context).inflate(AppResources.layout.stu_item_custom, parent, false);
        return new FileInfoViewHolder(view);
    }
}
