/*
 * Lists knowledge-map sections. Each row shows a section name, two connector lines and a container
 * filled with that section's courses. setSections replaces the list and triggers a redraw. getView
 * inflates or recycles a row, and bindSection sets the title, picks which connector lines show
 * from the row's place in the list, and rebuilds the course rows. For each bind, a fresh
 * SubSectionAdapter produces the course views, which are added straight into a LinearLayout rather
 * than a nested list, so all courses of a section are laid out at once.
 */
package com.iflytek.elpmobile.study.common.study.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.AppResources.ResId;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.study.common.study.model.CourseInfo;

import java.util.ArrayList;

public class KnowledgeMapSectionListAdapter extends BaseAdapter {

    /**
     * Where a row sits in the list (first, middle, last, or only row), which decides which
     * connector lines are shown.
     */
    private enum SectionPosition {
        top,
        center,
        bottom,
        one
    }

    private Context context;

    private LayoutInflater inflater;

    private ArrayList<CourseInfo> sections;

    public KnowledgeMapSectionListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list is held as given, and notifyDataSetChanged makes the list view call getCount and
     * getView again.
     */
    public void setSections(ArrayList<CourseInfo> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // getCount gates every other lookup into sections; getItem, bindSection and
        // bindSubSections index the list directly.
        return ListUtils.isEmpty(sections) ? 0 : sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View convertView, ViewGroup parent) {
        SectionViewHolder holder;
        if (convertView == null) {
            holder = new SectionViewHolder();
            // The holder caches the looked-up child views in the row's tag, so recycled rows skip
            // findViewById.
            convertView = inflater.inflate(AppResources.LayoutRes.assignment_adapter_section_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(ResId.txt_section);
            holder.topLine = convertView.findViewById(ResId.img_top_line);
            holder.bottomLine = convertView.findViewById(ResId.img_bottom_line);
            holder.subSectionContainer = (LinearLayout) convertView.findViewById(ResId.layout_section);
            convertView.setTag(holder);
        } else {
            holder = (SectionViewHolder) convertView.getTag();
        }
        bindSection(position, holder);
        return convertView;
    }

    private void bindSection(int position, SectionViewHolder holder) {
        holder.titleView.setText(sections.get(position).getName());
        // The single-row case is tested first, because a one-row list would otherwise match
        // position 0 and get the top layout with a visible bottom line. With 3 rows: row 0 is top,
        // row 1 center, row 2 bottom.
        if (getCount() == 1) {
            setLineVisibility(holder, SectionPosition.one);
        } else if (position == 0) {
            setLineVisibility(holder, SectionPosition.top);
        } else if (position == getCount() - 1) {
            setLineVisibility(holder, SectionPosition.bottom);
        } else {
            setLineVisibility(holder, SectionPosition.center);
        }

        bindSubSections(position, holder);
    }

    private void bindSubSections(int position, SectionViewHolder holder) {
        // A recycled row keeps its earlier children, so the container is emptied first, also for a
        // section with no courses.
        holder.subSectionContainer.removeAllViews();
        if (ListUtils.isEmpty(sections.get(position).getCourses())) {
            return;
        }
        final SubSectionAdapter subSectionAdapter = new SubSectionAdapter(context, sections.get(position).getCourses());
        // Each getView call here passes a null convertView and parent, so every course row is newly
        // inflated.
        for (int i = 0; i < subSectionAdapter.getCount(); i++) {
            View convertView = subSectionAdapter.getView(i, null, null);
            holder.subSectionContainer.addView(convertView);
        }
    }

    private void setLineVisibility(SectionViewHolder holder, SectionPosition position) {
        // The first row's top line is INVISIBLE, keeping its space, while the last row's bottom
        // line is GONE and takes no space.
        if (position == SectionPosition.top) {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else if (position == SectionPosition.center) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else if (position == SectionPosition.bottom) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        } else if (position == SectionPosition.one) {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * Child views looked up once and kept in the row's tag for reuse.
     */
    private static class SectionViewHolder {
        TextView titleView;
        View topLine;
        View bottomLine;
        LinearLayout subSectionContainer;
    }

}
