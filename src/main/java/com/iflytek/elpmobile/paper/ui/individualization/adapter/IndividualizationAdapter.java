/*
 * Binds a list of exam entries into RecyclerView rows that show the exam name and the formatted
 * exam time. A tap on a row's container is reported to a PlanItemClickListener. Each row's title
 * view carries the bound item as its tag, and the view holder reads it back on click, so the
 * holder never stores a position or an item itself.
 */
package com.iflytek.elpmobile.paper.ui.individualization.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.paper.ui.individualization.model.IndividualizationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 学情分析列表Adapter
 *
 */

public class IndividualizationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;

    private List<IndividualizationResult.Individualization> items = new ArrayList<IndividualizationResult.Individualization>();
    private PlanItemClickListener itemClickListener;
    private LayoutInflater inflater = null;

    public IndividualizationAdapter(Context context, List<IndividualizationResult.Individualization> items) {
        this.context = context;
        // The caller's list replaces the empty default and is kept as is; a null list gives zero
        // items through getItemCount.
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(AppResources.Layout.paper_plan_item_layout, parent, false);
        // The listener is captured when the holder is created, so setItemClickListener must be
        // called before rows are first created.
        PlanViewHolder holder = new PlanViewHolder(view, itemClickListener);
        holder.titleView = (TextView) view.findViewById(AppResources.Id.txt_plan_item_title);
        holder.timeView = (TextView) view.findViewById(AppResources.Id.txt_plan_item_time);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlanViewHolder viewHolder = (PlanViewHolder) holder;
        IndividualizationResult.Individualization item = items.get(position);
        viewHolder.titleView.setText("");
        if (!TextUtils.isEmpty(item.examName)) {
            viewHolder.titleView.setText(item.examName);
        }

        viewHolder.timeView.setText("");
        if (!TextUtils.isEmpty(item.examTime)) {
            try {
                // examTime is a numeric string parsed as a long and formatted with the DD pattern.
                // A non-numeric value throws, the exception is swallowed, and the time text is
                // left empty.
                long time = Long.parseLong(item.examTime);
                viewHolder.timeView.setText(DateTimeUtils.formatDate(DateTimeUtils.DateFormater.DD.getValue(), time));
            } catch (Exception e) {
            }
        }
        // onClick finds this row's item through this tag, so it is set again on every bind.
        viewHolder.titleView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItemClickListener(PlanItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static interface PlanItemClickListener {
        public void onItemClick(IndividualizationResult.Individualization item);
    }

    /**
     * RecyclerView ViewHolder声明
     */
    public static class PlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;
        public TextView timeView;

        private PlanItemClickListener listener;

        public PlanViewHolder(View itemView, PlanItemClickListener listener) {
            super(itemView);

            this.listener = listener;
            itemView.findViewById(AppResources.Id.container).setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored when no listener is set or when they come from a view other than
            // the container.
            if (listener != null && v.getId() == AppResources.Id.container) {
                listener.onItemClick((IndividualizationResult.Individualization) titleView.getTag());
            }
        }
    }

}
