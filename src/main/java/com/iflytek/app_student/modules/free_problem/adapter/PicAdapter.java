/*
 * Shows PicModel items in a RecyclerView using two layouts, ordinary picture cells and function
 * cells, chosen per item from isFunction. Every PicItemHolder is built with the same mode,
 * QuestionSelectionListener and two enable flags, so these settings stay fixed for the adapter's
 * lifetime.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.free_problem.holder.PicItemHolder;
import com.iflytek.app_student.modules.free_problem.listener.QuestionSelectionListener;
import com.iflytek.app_student.modules.free_problem.model.PicModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class PicAdapter extends RecyclerArrayAdapter<PicModel> {

    /**
     * View type values returned by getViewType and checked in OnCreateViewHolder.
     */
    public final static int TYPE_NORMAL = 0;
    public final static int TYPE_FUNCTION = 1;
    private int mode = 0;
    private QuestionSelectionListener listener;
    public int selectedPosition;
    private final boolean enableClick;
    private final boolean enableImage;

    /**
     * selectedPosition is auto-unboxed into the int field, so passing null throws a
     * NullPointerException.
     */
    public PicAdapter(
            Context context,
            int mode,
            Integer selectedPosition,
            QuestionSelectionListener listener,
            boolean enableClick,
            boolean enableImage
    ) {
        super(context);
        this.listener = listener;
        this.mode = mode;
        this.selectedPosition = selectedPosition;
        this.enableClick = enableClick;
        this.enableImage = enableImage;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_NORMAL gets the function layout.
        final int layoutId = viewType == TYPE_NORMAL ? AppResources.layout.stu_item_custom : AppResources.layout.stu_item_custom_function;
        return new PicItemHolder(LayoutInflater.from(getContext()).inflate(layoutId, parent, false), mode, listener, enableClick, enableImage);
    }

    @Override
    public int getViewType(int position) {
        PicModel picModel = getItem(position);
        // Each item picks its own layout; e.g. a PicModel with isFunction true is given
        // TYPE_FUNCTION (1).
        return picModel.isFunction ? TYPE_FUNCTION : TYPE_NORMAL;
    }
}
