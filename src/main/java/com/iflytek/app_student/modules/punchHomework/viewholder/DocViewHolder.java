/*
 * Holds the views of one document row. They are looked up once in the constructor, so binding can
 * reuse them without calling findViewById again.
 */
package com.iflytek.app_student.modules.punchHomework.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.punchHomework.views.PunchDocDownloadProgressView;

/**
 * 文档列表的一行：图标、名称、大小、下载按钮及下载进度
 */
public class DocViewHolder extends RecyclerView.ViewHolder {
    public View container;
    public ImageView iconView;
    public TextView nameView;
    public TextView sizeView;
    /**
     * Typed as a plain View, so the layout may use any view type for the download button.
     */
    public View downloadButton;
    /**
     * Shows download progress. Like the other fields, it is null if the row layout lacks its id.
     */
    public PunchDocDownloadProgressView progressView;

    public DocViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(AppResources.id.rl_doc_container);
        iconView = itemView.findViewById(AppResources.id.iv_doc_icon);
        nameView = itemView.findViewById(AppResources.id.tv_doc_name);
        sizeView = itemView.findViewById(AppResources.id.tv_doc_size);
        downloadButton = itemView.findViewById(AppResources.id.iv_doc_download);
        progressView = itemView.findViewById(AppResources.id.pv_doc_progress);
    }
}
