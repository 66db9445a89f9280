/*
 * Binds a list of units to rows that show a title, a mastery percentage with an arc progress bar,
 * and an expandable nested list of sections. Each row owns a SectionAdapter that is given that
 * unit's sections. The expand flag is stored on the unit beans themselves, so it survives view
 * recycling, and tapping a row header leaves at most one unit open at a time. Tapping a section
 * passes its code and name to the registered ChapterKnowledgeListener.
 */
package com.iflytek.app_student.modules.study_situation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.homepage.widget.PersonalizedChapterListView;
import com.iflytek.app_student.modules.study_situation.model.vo.BookChapterResponse;
import com.iflytek.icola.lib_base.views.ColorArcProgressBar;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ChapterAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing data; getCount treats null as empty. The adapter keeps the caller's list and changes
     * each bean's expand flag in place.
     */
    private List<BookChapterResponse.ResultBean.UnitMasteryDetailsBean> units;
    private ChapterKnowledgeListener chapterKnowledgeListener;

    public ChapterAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Replaces the list without copying it and redraws every row.
     */
    public void setUnits(List<BookChapterResponse.ResultBean.UnitMasteryDetailsBean> units) {
        this.units = units;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return units == null ? 0 : units.size();
    }

    @Override
    public Object getItem(int position) {
        return getUnit(position);
    }

    /**
     * Throws if units is null or the position is out of range. Because getCount returns zero for
     * null, the list view never asks in that case.
     */
    public BookChapterResponse.ResultBean.UnitMasteryDetailsBean getUnit(int position) {
        return units.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChapterHolder holder;
        // The holder's views are looked up, and the section adapter and progress width set, only
        // when a view is first inflated. A recycled view reuses all of these through its tag.
        if (null == convertView) {
            holder = new ChapterHolder();
            convertView = LayoutInflater.from(this.context)
                    .inflate(AppResources.layout.stu_study_chapter_item, parent, false);
            holder.tvChapterTitle = (TextView) convertView.findViewById(AppResources.id.tv_chapter_title);
            holder.tvChapterMastery = (TextView) convertView.findViewById(AppResources.id.tv_chapter_mastery);
            holder.gvSection = (PersonalizedChapterListView) convertView.findViewById(AppResources.id.gv_section);
            holder.rlExpandShrink = (RelativeLayout) convertView.findViewById(AppResources.id.rl_expand_shrink);
            holder.progressBar = (ColorArcProgressBar) convertView.findViewById(AppResources.id.progressbar);
            holder.progressBar.setProgressWidth(context.getResources().getDimensionPixelOffset(AppResources.Dimen.dimen_5));
            holder.adapter = new SectionAdapter(context);
            holder.gvSection.setAdapter(holder.adapter);
            convertView.setTag(holder);
        } else {
            holder = (ChapterHolder) convertView.getTag();
        }

        // Expand state is read from the bean on every bind, so a recycled row shows the selection
        // and section visibility of the unit now at this position.
        final BookChapterResponse.ResultBean.UnitMasteryDetailsBean item = units.get(position);
        if (null != item) {
            if (!TextUtils.isEmpty(item.getName())) {
                holder.tvChapterTitle.setText(item.getName());
            } else {
                holder.tvChapterTitle.setText("");
            }
            if (item.isExpand()) {
                holder.rlExpandShrink.setSelected(item.isExpand());
                holder.gvSection.setVisibility(View.VISIBLE);
            } else {
                holder.rlExpandShrink.setSelected(item.isExpand());
                holder.gvSection.setVisibility(View.GONE);
            }

            // A rate of -1.0 marks a unit with no data. Otherwise the fraction is scaled to a
            // percentage and rounded half-up to one decimal, e.g. 0.3456 → 34.56 → 34.6. That
            // value drives both the label and the progress bar.
            if (item.getAnchorMastryRate() != -1.0) {
                float value = BigDecimal.valueOf(item.getAnchorMastryRate() * 100).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                holder.tvChapterMastery.setText(String.valueOf(value) + "%");
                holder.tvChapterMastery.setTextColor(Color.parseColor("#262729"));
                holder.progressBar.setCurrentValues(value);
            } else {
                // No-data case: a fixed label in a lighter color and an empty bar.
                holder.tvChapterMastery.setText("未学习");
                holder.tvChapterMastery.setTextColor(Color.parseColor("#C5C9CE"));
                holder.progressBar.setCurrentValues(0);
            }

            // An empty list rather than null is passed when the unit has no sections, so a
            // recycled row's inner adapter drops the previous unit's sections.
            if (!CommonUtils.isEmpty(item.getChapterMastryDetails())) {
                holder.adapter.setSections(item.getChapterMastryDetails());
            } else {
                List<BookChapterResponse.ResultBean.UnitMasteryDetailsBean.ChapterMasteryDetailsBean> notData = new ArrayList<>();
                holder.adapter.setSections(notData);
            }

            // A new listener is set on every bind so that it captures this bind's position and
            // holder.
            holder.rlExpandShrink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.rlExpandShrink.isSelected()) {
                        // shrink
                        holder.rlExpandShrink.setSelected(false);
                        holder.gvSection.setVisibility(View.GONE);
                        units.get(position).setExpand(false);
                    } else {
                        // expand
                        holder.rlExpandShrink.setSelected(true);
                        holder.gvSection.setVisibility(View.VISIBLE);
                        // Expanding clears the flag on every other unit, so only one unit is open
                        // at a time. The notifyDataSetChanged below re-binds the other rows so
                        // they visibly collapse.
                        for (int i = 0; i < units.size(); i++) {
                            if (i == position) {
                                units.get(position).setExpand(true);
                            } else {
                                units.get(i).setExpand(false);
                            }
                        }
                    }

                    notifyDataSetChanged();
                }
            });

            // The inner position is the section's index within this unit and shadows the row
            // position. It indexes the same chapter list the inner adapter was given.
            holder.gvSection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (chapterKnowledgeListener != null) {
                        // The section's codeX is passed as the anchorPointCode argument.
                        chapterKnowledgeListener.enterChapterKnowledge(item.getChapterMastryDetails().get(position).getCodeX(), item.getChapterMastryDetails().get(position).getName());
                    }

                }
            });
        }

        return convertView;
    }


    /**
     * Cached view references and the per-row section adapter, stored as the row view's tag.
     */
    class ChapterHolder {
        private RelativeLayout rlExpandShrink;
        private TextView tvChapterTitle;
        private TextView tvChapterMastery;
        private ColorArcProgressBar progressBar;
        private PersonalizedChapterListView gvSection;
        private SectionAdapter adapter;
    }

    public void setChapterKnowledgeListener(ChapterKnowledgeListener chapterKnowledgeListener) {
        this.chapterKnowledgeListener = chapterKnowledgeListener;
    }

    /**
     * Receives the code and name of a tapped section. It is set through
     * setChapterKnowledgeListener, and taps are ignored while none is set.
     */
    public interface ChapterKnowledgeListener {
        void enterChapterKnowledge(String anchorPointCode, String title);
    }
}
