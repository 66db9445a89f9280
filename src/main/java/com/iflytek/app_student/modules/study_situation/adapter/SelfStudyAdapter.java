/*
 * Feeds a RecyclerArrayAdapter list of mixed models, turning title models into section headers and
 * item models into clickable rows. getViewType picks a type from the model's runtime class, and
 * OnCreateViewHolder builds the matching view holder. Only item holders receive the click
 * listener.
 */
package com.iflytek.app_student.modules.study_situation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.study_situation.listener.SelfStudyItemClickListener;
import com.iflytek.app_student.modules.study_situation.viewholder.SelfStudyItemViewHolder;
import com.iflytek.app_student.modules.study_situation.viewholder.SelfStudyTitleViewHolder;
import com.iflytek.app_student.modules.study_situation.model.SelfStudyBaseModel;
import com.iflytek.app_student.modules.study_situation.model.SelfStudyItemModel;
import com.iflytek.app_student.modules.study_situation.model.SelfStudyTitleModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SelfStudyAdapter extends RecyclerArrayAdapter<SelfStudyBaseModel> {

    private static final int TYPE_DEFAULT = 0;                     // default item view
    private static final int TYPE_TITLE = 1;                       // section title view
    private static final int TYPE_ITEM = 2;                        // each of item view

    /**
     * Handed to each SelfStudyItemViewHolder at creation; title holders never get it.
     */
    private SelfStudyItemClickListener listener;

    public SelfStudyAdapter(Context context, SelfStudyItemClickListener l) {
        super(context);
        listener = l;

    }

    /**
     * Decides the type from the item's runtime class. The value returned here is the viewType that
     * OnCreateViewHolder later switches on.
     */
    @Override
    public int getViewType(int position) {
        // when type is title
        if (getItem(position) instanceof SelfStudyTitleModel) {
            return TYPE_TITLE;
        } else if (getItem(position) instanceof SelfStudyItemModel) {
            return TYPE_ITEM;
        } else {
            return TYPE_DEFAULT;
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Only TYPE_TITLE gets the title layout.
        if (viewType == TYPE_TITLE) {
            // create title view holder
            View titleView = LayoutInflater.from(getContext()).inflate(AppResources.layout.stu_item_self_study_title, parent, false);
            holder = new SelfStudyTitleViewHolder(titleView);
        } else {
            View itemView = LayoutInflater.from(getContext()).inflate(AppResources.layout.stu_item_self_study_item, parent, false);
            holder = new SelfStudyItemViewHolder(itemView, listener);
        }
        return holder;
    }

}
