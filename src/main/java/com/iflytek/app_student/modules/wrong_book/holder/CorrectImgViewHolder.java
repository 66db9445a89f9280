/*
 * Binds one CorrectImgModel. It sets the label and image, shows a progress or failure overlay from
 * the upload status, and routes taps. Image taps open a full-screen preview only when the status
 * is 3. Container, delete and retry taps go to the CorrectImgListener with the item's data
 * position. The views are looked up in two different layouts, so bind null-checks every view
 * except the two status overlays.
 */
package com.iflytek.app_student.modules.wrong_book.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.wrong_book.listener.CorrectImgListener;
import com.iflytek.app_student.modules.wrong_book.model.CorrectImgModel;
import com.iflytek.icola.lib_base.ui.widget.RoundImageView;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class CorrectImgViewHolder extends BaseViewHolder {
    private TextView functionText;
    private RoundImageView materialImage;
    private ImageView deleteButton;
    private RelativeLayout container;
    private LinearLayout progressLayout;
    private LinearLayout failLayout;
    private TextView failText;
    private CorrectImgListener listener;
    private Context context;

    /**
     * The cast means this holder may only be given CorrectImgModel items.
     */
    @Override
    public void setData(Object data) {
        bind((CorrectImgModel) data);
    }

    public CorrectImgViewHolder(View itemView, CorrectImgListener listener) {
        super(itemView);
        context = itemView.getContext();
        this.listener = listener;
        functionText = (TextView) itemView.findViewById(AppResources.id.tv_function);
        materialImage = (RoundImageView) itemView.findViewById(AppResources.id.iv_material);
        deleteButton = (ImageView) itemView.findViewById(AppResources.id.iv_delete);
        container = (RelativeLayout) itemView.findViewById(AppResources.id.rl_container);
        progressLayout = (LinearLayout) itemView.findViewById(AppResources.id.ll_progress);
        failLayout = (LinearLayout) itemView.findViewById(AppResources.id.ll_fail);
        failText = (TextView) itemView.findViewById(AppResources.id.tv_fail);
    }

    public void bind(final CorrectImgModel data) {
        // Stores the item in the base holder before any view is touched.
        super.setData(data);
        if (functionText != null) {
            functionText.setText("解答过程");
        }
        if (materialImage != null) {
            Glide.with(getContext()).load(data.getLocalPath()).into(materialImage);
        }

        // Status 1 shows only the progress overlay, 2 only the failure overlay and 3 neither. Any
        // other value leaves both overlays as an earlier bind set them.
        switch (data.getUpLoadStatus()) {
            case 1:
                failLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                failLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                break;
            case 3:
                failLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        if (materialImage != null) {
            materialImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is read when the tap happens, not when the row is bound. An
                    // upload that finishes after binding therefore enables the preview without a
                    // rebind.
                    if (data.getUpLoadStatus() == 3) {
                        // The preview gets a one-element array holding the local path.
                        ImagePreviewActivity.actionStart(context, new String[]{data.getLocalPath()});
                    }
                }
            });
        }

        if (container != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getDataPosition is evaluated at tap time, so it gives the holder's
                        // current position, not the one it had at bind time.
                        listener.onAddImageClick(getDataPosition());
                    }
                }
            });
        }

        if (deleteButton != null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.removeImage(getDataPosition());
                    }
                }
            });
        }

        if (failText != null) {
            failText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The fail text serves as the retry control; it reports only the position
                        // and leaves the retry itself to the listener.
                        listener.reuploadImage(getDataPosition());
                    }
                }
            });
        }
    }
}
