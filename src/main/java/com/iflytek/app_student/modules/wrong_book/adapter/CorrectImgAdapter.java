/*
 * Adapter for a list of correction images with two row layouts, stu_item_custom and
 * stu_item_custom_function, chosen per item from CorrectImgModel.isFunction(). Both row kinds use
 * CorrectImgViewHolder and share one CorrectImgListener. That listener receives item, delete and
 * retry taps as data positions, so the caller must look the model up itself.
 */
package com.iflytek.app_student.modules.wrong_book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.wrong_book.holder.CorrectImgViewHolder;
import com.iflytek.app_student.modules.wrong_book.listener.CorrectImgListener;
import com.iflytek.app_student.modules.wrong_book.model.CorrectImgModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class CorrectImgAdapter extends RecyclerArrayAdapter<CorrectImgModel> {

    /**
     * View-type values returned by getViewType and read back in OnCreateViewHolder to pick the
     * layout.
     */
    private static final int TYPE_CUSTOM = 0;
    private static final int TYPE_FUNCTION = 1;
    private Context context;
    private CorrectImgListener listener;

    public CorrectImgAdapter(Context context, CorrectImgListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        int resource = AppResources.layout.stu_item_custom;
        if (viewType == TYPE_CUSTOM) {
            resource = AppResources.layout.stu_item_custom;
        } else {
            resource = AppResources.layout.stu_item_custom_function;
        }

        View view = LayoutInflater.from(context).inflate(resource, parent, false);
        // Both layouts go to the same holder, which checks each looked-up view for null because
        // some views exist in only one layout.
        return new CorrectImgViewHolder(view, listener);
    }

    @Override
    public int getViewType(int position) {
        CorrectImgModel model = getItem(position);
        if (model.isFunction()) {
            return TYPE_CUSTOM;
        } else {
            return TYPE_FUNCTION;
        }
    }
}
