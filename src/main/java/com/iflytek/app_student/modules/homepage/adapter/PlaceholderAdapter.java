/*
 * Supplies a RecyclerView adapter that has no rows: getItemCount always returns 0, so RecyclerView
 * never asks it to create or bind a holder.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.R;

/**
 * 占位适配器
 */
public class PlaceholderAdapter extends RecyclerView.Adapter {
    class PlaceholderViewHolder extends RecyclerView.ViewHolder{
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public PlaceholderViewHolder createPlaceholderViewHolder(ViewGroup parent, int viewType){
        // Inflated with a null root, so the root layout parameters declared in the layout are not
        // applied.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.stu_fragment_message,null);
        return new PlaceholderViewHolder(view);
    }

    /**
     * Nothing is bound; the inflated layout is shown as it is.
     */
    public void bindPlaceholderViewHolder(PlaceholderViewHolder holder, int position){

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlaceholderViewHolder((PlaceholderViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaceholderViewHolder(parent,viewType);
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
