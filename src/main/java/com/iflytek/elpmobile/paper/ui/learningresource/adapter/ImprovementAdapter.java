/*
 * Shows a knowledge-point report in a RecyclerView. Each row has a numbered catalog name, a
 * progress bar with a percent label, and a rise or fall percentage with an up or down icon.
 * Progress and improvement arrive as strings and are parsed and rounded to whole numbers before
 * display. updateKnowledgePoints appends a page of points or, on refresh, replaces the list.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.model.Improvement;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.RectProgressBar;

import java.util.ArrayList;
import java.util.List;

public class ImprovementAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    /**
     * Never null, because the constructor substitutes an empty list. The caller's list is kept by
     * reference, so the clear and addAll in updateKnowledgePoints change it too.
     */
    private ArrayList<Improvement.KnowledgePoint> knowledgePoints;

    public ImprovementAdapter(Context context, ArrayList<Improvement.KnowledgePoint> points) {
        knowledgePoints = points == null ? new ArrayList<Improvement.KnowledgePoint>() : points;
        inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        KnowledgePointViewHolder viewHolder = createKnowledgePointViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KnowledgePointViewHolder vh = (KnowledgePointViewHolder) holder;
        bindKnowledgePoint(vh, position);
    }

    @Override
    public int getItemCount() {
        return knowledgePoints.size();
    }

    @NonNull
    public KnowledgePointViewHolder createKnowledgePointViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(AppResources.Layout.knowledge_point_report_item, parent, false);
        KnowledgePointViewHolder viewHolder = new KnowledgePointViewHolder(rootView);
        return viewHolder;
    }

    public void bindKnowledgePoint(@NonNull KnowledgePointViewHolder viewHolder, int position) {
        Improvement.KnowledgePoint knowledgePoint = knowledgePoints.get(position);
        // Rows are numbered from 1: position 0 with catalog "X" shows "1.X".
        viewHolder.nameText.setText((position + 1) + "." + knowledgePoint.getCatalog());
        int progress = 0, improve = 0;
        // A null or non-numeric string makes Float.valueOf throw. The catch leaves the value at 0,
        // so a bad progress shows 0% and a bad improve counts as no change.
        try {
            progress = roundScore(Float.valueOf(knowledgePoint.getProgress()));
        } catch (Throwable tr) {
        }
        try {
            improve = roundScore(Float.valueOf(knowledgePoint.getImprove()));
        } catch (Throwable tr) {
        }
        viewHolder.progressBar.setProgress(progress);
        viewHolder.learnText.setText(progress + "%");
        // Zero counts as a rise. A fall shows its size: "-3.6" rounds to -4 and is shown as "4%"
        // with the down icon.
        if (improve >= 0) {
            viewHolder.improveIcon.setImageResource(AppResources.Drawable2.icon_up);
            viewHolder.improveText.setText(improve + "%");
            // The same color the holder passes to the progress bar. A fall uses a different color.
            viewHolder.improveText.setTextColor(Color.parseColor("#05C1AE"));
        } else {
            viewHolder.improveIcon.setImageResource(AppResources.Drawable2.icon_down);
            viewHolder.improveText.setText((-improve) + "%");
            viewHolder.improveText.setTextColor(Color.parseColor("#FF5200"));
        }
    }

    /**
     * 四舍五入
     */
    private int roundScore(double d) {
        // Rounds half away from zero by adding or subtracting 0.5 (written as 5 over 10) and
        // truncating toward zero. For example, 2.46 becomes 2.96 and then 2, 2.5 becomes 3, and
        // -2.5 becomes -3.
        if (d > 0) {
            return (int) ((d * 10 + 5) / 10);
        } else if (d < 0) {
            return (int) ((d * 10 - 5) / 10);
        }
        return 0;
    }

    public void updateKnowledgePoints(List<Improvement.KnowledgePoint> points, boolean isRefresh) {
        // A null or empty page is ignored entirely, so a refresh with no points keeps the old rows
        // and skips the notify.
        if (!ListUtils.isEmpty(points)) {
            if (isRefresh) {
                knowledgePoints.clear();
            }
            knowledgePoints.addAll(points);
            notifyDataSetChanged();
        }
    }

    public static class KnowledgePointViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView learnText;
        private TextView improveText;
        private ImageView improveIcon;
        private RectProgressBar progressBar;

        public KnowledgePointViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(AppResources.Id.tv_name);
            progressBar = (RectProgressBar) itemView.findViewById(AppResources.Id.pb_learn);
            progressBar.setColors(Color.parseColor("#F2F2F2"), Color.parseColor("#05C1AE"));
            progressBar.setBarWidth(itemView.getResources().getDimensionPixelSize(AppResources.Dimen.px100));
            learnText = (TextView) itemView.findViewById(AppResources.Id.tv_learn);
            improveText = (TextView) itemView.findViewById(AppResources.Id.tv_improve);
            improveIcon = (ImageView) itemView.findViewById(AppResources.Id.iv_improve);
        }
    }
}
