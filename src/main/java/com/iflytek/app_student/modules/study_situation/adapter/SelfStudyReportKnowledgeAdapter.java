/*
 * Lists the knowledge points from a self-study report. Each row shows a name, the mastery before
 * and now, and how much it changed, with a rise or decline arrow. The caller sets the list with
 * setKnowledgePoints, and every getView re-finds the row's views and fills them from the bean at
 * that position. A rate of -1.0 means no data and leaves the related text empty.
 */
package com.iflytek.app_student.modules.study_situation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyReportResponse;

import java.util.List;

public class SelfStudyReportKnowledgeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held as given; getCount treats null as empty.
     */
    private List<SelfStudyReportResponse.ResultBean.AnchorPointMasteryDetailBean> knowledgePoints;

    public SelfStudyReportKnowledgeAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Replaces the list without copying it and redraws every row.
     */
    public void setKnowledgePoints(List<SelfStudyReportResponse.ResultBean.AnchorPointMasteryDetailBean> knowledgePoints) {
        this.knowledgePoints = knowledgePoints;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return knowledgePoints == null ? 0 : knowledgePoints.size();
    }

    @Override
    public Object getItem(int position) {
        return getKnowledgePoint(position);
    }

    /**
     * Throws for a null list or an out-of-range position; the list view only asks for positions
     * below getCount.
     */
    public SelfStudyReportResponse.ResultBean.AnchorPointMasteryDetailBean getKnowledgePoint(int position) {
        return knowledgePoints.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final KnowledgeHolder holder;
        if (null == convertView) {
            holder = new KnowledgeHolder();
            convertView = LayoutInflater.from(this.context)
                    .inflate(AppResources.layout.stu_personalized_chapter_item, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (KnowledgeHolder) convertView.getTag();
        }
        // The holder's views are looked up on every bind, not only when the view is inflated, so
        // the holder only saves creating a new object.
        holder.tvChapterTitle = (TextView) convertView.findViewById(AppResources.id.tv_chapter_title);
        holder.tvBeforeCurrentDegree = (TextView) convertView.findViewById(AppResources.id.tv_tv_before_current_degree);
        holder.tvCurrentDegree = (TextView) convertView.findViewById(AppResources.id.tv_current_degree);
        holder.imgRise = (ImageView) convertView.findViewById(AppResources.id.img_rise);
        holder.tvRiseRate = (TextView) convertView.findViewById(AppResources.id.tv_rise_rate);

        SelfStudyReportResponse.ResultBean.AnchorPointMasteryDetailBean item = knowledgePoints.get(position);
        if (!TextUtils.isEmpty(item.getAnchorPointName())) {
            holder.tvChapterTitle.setText(item.getAnchorPointName());
        } else {
            holder.tvChapterTitle.setText("");
        }

        // The arrow image and change color follow the improve flag first. A zero change below then
        // overrides the color, so this order matters.
        holder.imgRise.setVisibility(View.VISIBLE);
        if (item.isMasteryImprove()) {
            holder.imgRise.setImageResource(AppResources.Drawable2.stu_ic_chapter_rise);
            holder.tvRiseRate.setTextColor(Color.parseColor("#FF12D062"));
        } else {
            holder.imgRise.setImageResource(AppResources.Drawable2.stu_ic_chapter_decline);
            holder.tvRiseRate.setTextColor(Color.parseColor("#FFFF5050"));
        }

        if (item.getAnchorMastryFloatRate() != -1.0) {
            // The change is scaled to a percentage and rounded to the nearest tenth, e.g. 0.0123 →
            // 1.23 → 12.3 → 12 → 1.2.
            float riseRate = Math.round((item.getAnchorMastryFloatRate() * 100) * 10) / 10f;
            holder.tvRiseRate.setText(String.valueOf(riseRate) + "%");
            // A change that rounds to 0.0 hides the arrow and uses a neutral color instead of the
            // rise or decline color.
            if (riseRate == 0f) {
                holder.imgRise.setVisibility(View.GONE);
                holder.tvRiseRate.setTextColor(Color.parseColor("#FF333333"));
            }
        } else {
            holder.tvRiseRate.setText("");
        }

        if (item.getBeforeAnchorMastryRate() != -1.0) {
            // Mastery values are always rounded up, not to the nearest tenth: 0.4561 → 456.1 →
            // ceil 457 → 45.7.
            float beforeMastery = (float) Math.ceil(item.getBeforeAnchorMastryRate() * 100 * 10) / 10f;
            holder.tvBeforeCurrentDegree.setText(String.valueOf(beforeMastery) + "%");
        } else {
            holder.tvBeforeCurrentDegree.setText("");
        }

        if (item.getAnchorMastryRate() != -1.0) {
            // Same round-up rule as the earlier value, so before and now are directly comparable.
            float mastery = (float) Math.ceil(item.getAnchorMastryRate() * 100 * 10) / 10f;
            holder.tvCurrentDegree.setText(String.valueOf(mastery) + "%");
        } else {
            holder.tvCurrentDegree.setText("");
        }


        return convertView;
    }


    /**
     * Slots for the row's views, refilled on every bind.
     */
    class KnowledgeHolder {
        private TextView tvChapterTitle;
        private TextView tvBeforeCurrentDegree;
        private TextView tvCurrentDegree;
        private ImageView imgRise;
        private TextView tvRiseRate;
    }
}
