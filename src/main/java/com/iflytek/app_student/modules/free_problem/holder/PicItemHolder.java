/*
 * Binds one cell in a picture grid: it loads the picture with Glide, shows or hides the delete
 * icon, and routes delete, image and container taps to a QuestionSelectionListener. Each callback
 * carries both the cell's adapter position and the outer question position given at construction,
 * so the listener can tell which picture of which question was tapped.
 */
package com.iflytek.app_student.modules.free_problem.holder;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.free_problem.listener.QuestionSelectionListener;
import com.iflytek.app_student.modules.free_problem.model.PicModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class PicItemHolder extends BaseViewHolder {
    private View deleteView;
    private ImageView imageView;
    /**
     * Position of the owning question row, not of this cell; it is fixed when the holder is made.
     */
    private int position;
    private QuestionSelectionListener listener;
    private TextView functionView;
    private ImageView addView;
    private boolean selectable;
    private final RelativeLayout containerView;

    private boolean editable;
    @SuppressLint("SetTextI18n")
    @Override
    public void setData(Object object) {
        PicModel item =(PicModel)object;
        showPic(item);
    };
    public PicItemHolder(View itemView,int position, QuestionSelectionListener listener,boolean selectable,boolean editable) {
        super(itemView);
        this.listener = listener;
        this.position = position;
        deleteView = $(AppResources.id.iv_delete);
        imageView = (ImageView) $(AppResources.id.iv_material);
        functionView = (TextView) $(AppResources.id.tv_function);
        addView = (ImageView) $(AppResources.id.iv_add);
        this.selectable = selectable;
        this.editable = editable;
        containerView = (RelativeLayout) $(AppResources.id.rl_container);
    }

    @SuppressLint("SetTextI18n")
    public void showPic(final PicModel picModel) {
        super.setData(picModel);

        if (imageView != null) {
            // The load runs on every bind, so a recycled cell gets this model's picture.
            Glide.with(getContext()).load(picModel.imgPath).into(imageView);
        }

        if (deleteView != null) {
            if (picModel.isHideDelete) {
                deleteView.setVisibility(View.GONE);
            } else {
                deleteView.setVisibility(View.VISIBLE);
            }

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition is read at click time, so the index reflects any
                        // moves or deletions since the bind.
                        listener.onSelectionChanged(getAdapterPosition(), position);
                    }
                }
            });
        }
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The image tap also forwards the selectable flag given at construction.
                        listener.onSelectionChangedWithState(getAdapterPosition(), position, selectable);
                    }
                }
            });
        }

        if (containerView != null) {
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPositionChanged(getAdapterPosition(), position);
                    }
                }
            });
            // Read-only cells hide the delete icon, disable the container, grey out the add icon
            // and set the function label text and colour. addView and functionView are used here
            // without a null check, so any layout that has the container must also have both of
            // them.
            if (!editable) {
                if (deleteView != null) {
                    deleteView.setVisibility(View.GONE);
                }

                containerView.setEnabled(false);
                addView.setImageResource(AppResources.Drawable2.stu_ic_add_cant_do);
                functionView.setText("作答");
                functionView.setTextColor(Color.parseColor("#dbe5f2"));
            }
        }
    }
}
