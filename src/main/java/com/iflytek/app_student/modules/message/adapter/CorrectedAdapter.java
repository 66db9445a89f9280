/*
 * A plain RecyclerView adapter whose framework callbacks hand off to public helpers.
 * onCreateViewHolder calls createHolder, which inflates stu_corrected_adapter_item into a
 * CorrectedViewHolder. onBindViewHolder calls bindHolder, which currently has an empty body.
 */
package com.iflytek.app_student.modules.message.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.AppResources;

public class CorrectedAdapter extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns holders from createHolder,
        // which are always CorrectedViewHolder, whatever the view type.
        bindHolder((CorrectedViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return 0;
    }


    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public CorrectedViewHolder createHolder(ViewGroup parent, int viewType) {
        // With a null root the inflated view gets no parent layout parameters, so the layout
        // manager assigns its default ones.
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.stu_corrected_adapter_item, null);
        return new CorrectedViewHolder(view);
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    public void bindHolder(CorrectedViewHolder holder, int position) {

    }


    class CorrectedViewHolder extends RecyclerView.ViewHolder {

        public CorrectedViewHolder(View itemView) {
            super(itemView);
        }
    }


}
