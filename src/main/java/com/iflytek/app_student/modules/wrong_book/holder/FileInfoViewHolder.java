/*
 * Shows one image of a correction record in read-only form. The constructor hides the delete
 * button, bind loads the file's URL into the image, and tapping the image opens a full-screen
 * preview of that URL.
 */
package com.iflytek.app_student.modules.wrong_book.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.iflytek.app_student.modules.wrong_book.model.FileInfo;
import com.iflytek.icola.lib_base.ui.widget.RoundImageView;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.app_student.AppResources;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class FileInfoViewHolder extends BaseViewHolder {

    private Context context;
    private RoundImageView image;
    private ImageView deleteButton;

    @Override
    public void setData(Object data) {
        bind((FileInfo) data);
    }

    public FileInfoViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        image = (RoundImageView) itemView.findViewById(AppResources.id.iv_material);
        deleteButton = (ImageView) itemView.findViewById(AppResources.id.iv_delete);
        // Hidden once at creation, because this holder never offers deletion, even though its
        // layout includes a delete button.
        deleteButton.setVisibility(View.GONE);
    }

    public void bind(final FileInfo data) {
        super.setData(data);
        // A null or empty URL clears the view, so it does not keep the image it was already
        // showing.
        if (!TextUtils.isEmpty(data.getUrl())) {
            Glide.with(getContext()).load(data.getUrl()).into(image);
        } else {
            Glide.with(getContext()).load((String) null).into(image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview gets a one-element array holding this item's URL, captured at bind
                // time.
                ImagePreviewActivity.actionStart(context, new String[]{data.getUrl()});
            }
        });
    }
}
