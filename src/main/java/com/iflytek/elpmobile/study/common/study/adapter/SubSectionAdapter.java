/*
 * Builds the course rows of one knowledge-map section from a course list given at construction,
 * each row a title between two connector lines. KnowledgeMapSectionListAdapter creates one
 * instance per section and calls getView with a null convertView and parent, so in that use every
 * row is inflated fresh. The row's place in the list sets which lines show: the first row hides
 * its top line, the last drops its bottom line, a single row does both, and middle rows show both.
 */
package com.iflytek.elpmobile.study.common.study.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.AppResources.ResId;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.study.common.study.model.CourseInfo;

import java.util.ArrayList;

public class SubSectionAdapter extends BaseAdapter {

    /**
     * Place of a course row in the list, which decides its connector lines.
     */
    private enum SubSectionPosition {
        top,
        center,
        bottom,
        one
    }

    private Context context;

    private LayoutInflater inflater;

    private ArrayList<CourseInfo> sections;

    public SubSectionAdapter(Context context, ArrayList<CourseInfo> sections) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.sections = sections;
    }

    @Override
    public int getCount() {
        // A null or empty course list gives no rows; getItem and bindSection index the list
        // without checks of their own.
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
        SubSectionViewHolder holder;
        if (convertView == null) {
            holder = new SubSectionViewHolder();
            // With a null root the inflated row is not attached here; the caller adds it to its
            // own container.
            convertView = inflater.inflate(AppResources.LayoutRes.assignment_adapter_sub_section_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(ResId.txt_sub_section);
            holder.topLine = convertView.findViewById(ResId.img_top_line);
            holder.bottomLine = convertView.findViewById(ResId.img_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (SubSectionViewHolder) convertView.getTag();
        }
        bindSection(position, holder);
        return convertView;
    }

    private void bindSection(int position, SubSectionViewHolder holder) {
        holder.titleView.setText(sections.get(position).getName());
        // The single-row test comes before position 0 so that a lone row hides both lines. With 4
        // rows: row 0 is top, rows 1 and 2 are center, row 3 is bottom.
        if (getCount() == 1) {
            setLineVisibility(holder, SubSectionPosition.one);
        } else if (position == 0) {
            setLineVisibility(holder, SubSectionPosition.top);
        } else if (position == getCount() - 1) {
            setLineVisibility(holder, SubSectionPosition.bottom);
        } else {
            setLineVisibility(holder, SubSectionPosition.center);
        }

    }

    /**
     * INVISIBLE keeps the hidden top line's space in the layout, while GONE also removes the space
     * of the bottom line.
     */
    private void setLineVisibility(SubSectionViewHolder holder, SubSectionPosition position) {
        if (position == SubSectionPosition.top) {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else if (position == SubSectionPosition.center) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else if (position == SubSectionPosition.bottom) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        } else if (position == SubSectionPosition.one) {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * Child views looked up once and kept in the row's tag for reuse.
     */
    private static class SubSectionViewHolder {
        TextView titleView;
        View topLine;
        View bottomLine;
    }

}
