/*
 * Shows one correction record: its formatted time, optional text, and a nested four-column grid of
 * its images backed by a CorrectRecordImgAdapter. The grid, spacing decoration and adapter are
 * built once in the constructor and reused across binds. bind only updates the texts and replaces the
 * grid's images with the record's images.
 */
package com.iflytek.app_student.modules.wrong_book.holder;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.wrong_book.adapter.CorrectRecordImgAdapter;
import com.iflytek.app_student.modules.wrong_book.model.CorrectRecordItemModel;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TimeUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class CorrectRecordViewHolder extends BaseViewHolder {
    private TextView dateText;
    private TextView contentText;
    private EasyRecyclerView imagesView;
    private CorrectRecordImgAdapter imagesAdapter;

    @Override
    public void setData(Object data) {
        bind((CorrectRecordItemModel) data);
    }

    public CorrectRecordViewHolder(View itemView) {
        super(itemView);
        dateText = (TextView) itemView.findViewById(AppResources.id.tv_correct_date);
        contentText = (TextView) itemView.findViewById(AppResources.id.tv_correct_content);
        imagesView = (EasyRecyclerView) itemView.findViewById(AppResources.id.ev_imgs);
        // Each holder owns its own image adapter, so rows never share image lists.
        imagesAdapter = new CorrectRecordImgAdapter(itemView.getContext());

        imagesView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Each image cell gets right and bottom spacing of dimen_20 and none on the left or top,
        // so the last column carries right spacing as well.
        imagesView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, getContext().getResources().getDimensionPixelSize(AppResources.dimen.dimen_20),
                        getContext().getResources().getDimensionPixelSize(AppResources.dimen.dimen_20));
            }
        });
        imagesView.setAdapter(imagesAdapter);
    }

    public void bind(CorrectRecordItemModel data) {
        // The record's date is formatted as year-month-day followed by hours and minutes.
        dateText.setText(TimeUtils.formatData("yyyy-MM-dd HH:mm", data.getDate()));
        // Null or empty content hides the text view with GONE, so it takes no space in the row.
        if (!TextUtils.isEmpty(data.getContent())) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(data.getContent());
        } else {
            contentText.setVisibility(View.GONE);
        }
        // A null or empty image list leaves the adapter empty.
        imagesAdapter.clear();
        if (!CommonUtils.isEmpty(data.getImgcontent())) {
            imagesAdapter.addAll(data.getImgcontent());
            imagesAdapter.notifyDataSetChanged();
        }
    }
}
