/*
 * Lists SelectModel options, each in a SelectOptionHolder that reports selection changes back to
 * this adapter, which forwards them to the OnSelectListener set through setListener. The
 * multiSelect flag is handed to every holder when it is created.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.free_problem.holder.SelectOptionHolder;
import com.iflytek.icola.lib_base.model.SelectModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SelectOptionAdapter extends RecyclerArrayAdapter<SelectModel> implements SelectOptionHolder.OnSelectListener {
    private OnSelectListener listener;
    private boolean multiSelect;

    public SelectOptionAdapter(Context c, boolean multiSelect) {
        super(c);
        this.multiSelect = multiSelect;
    }

    public void setListener(OnSelectListener l) {
        this.listener = l;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        SelectOptionHolder holder = new SelectOptionHolder(LayoutInflater.from(getContext()).inflate(AppResources.layout.stu_item_card_select_option, parent, false), this, multiSelect);
        return holder;
    }

    public interface OnSelectListener {
        void onClick(boolean isSelect);
    }

    @Override
    public void onSelected(boolean isSel) {
        listener.onClick(isSel);
    }
}
