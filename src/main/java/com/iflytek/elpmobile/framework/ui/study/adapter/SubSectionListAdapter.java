/*
 * Builds course rows that show a name with top and bottom divider lines chosen by the row's place
 * in the list: first, middle, last or only. KnowledgeMapSectionListAdapter calls getView directly
 * with a null convertView and parent, so views are inflated with a null root and the holder path
 * matters only when a list widget recycles rows.
 */
package com.iflytek.elpmobile.framework.ui.study.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.ui.study.model.CourseInfo;
import com.iflytek.elpmobile.framework.utils.ListUtils;

import java.util.ArrayList;

public class SubSectionListAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	/**
	 * The list is taken by reference at construction and never replaced, and a null list counts as
	 * empty.
	 */
	private ArrayList<CourseInfo> subSections;

	public SubSectionListAdapter(Context context, ArrayList<CourseInfo> subSections) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.subSections = subSections;
	}

	@Override
	public int getCount() {
		// Both null and empty lists give zero rows, so getView is never asked for a row that
		// getItem cannot supply.
		return ListUtils.isEmpty(subSections) ? 0 : subSections.size();
	}

	@Override
	public Object getItem(int position) {
		return subSections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubSectionViewHolder holder = null;
		if (convertView == null) {
			holder = new SubSectionViewHolder();
			// Inflated with a null root, so this works when the caller passes a null parent.
			convertView = inflater.inflate(AppResources.LayoutRes.assignment_adapter_sub_section_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(AppResources.ResId.txt_sub_section);
			holder.topLine = convertView.findViewById(AppResources.ResId.img_top_line);
			holder.bottomLine = convertView.findViewById(AppResources.ResId.img_bottom_line);

			convertView.setTag(holder);
		} else {
			holder = (SubSectionViewHolder) convertView.getTag();
		}

		bindSubSection(position, holder);

		return convertView;
	}

	private void bindSubSection(int position, SubSectionViewHolder holder) {
		holder.nameView.setText(subSections.get(position).getName());
		// The only-row case is tested first, because a single row would otherwise match the top
		// case and show a bottom line. With four rows, 0 is top, 1 and 2 are center and 3 is
		// bottom.
		if (getCount() == 1) {
			setDividers(holder, SubSectionPosition.one);
		} else if (position == 0) {
			setDividers(holder, SubSectionPosition.top);
		} else if (position == getCount() - 1) {
			setDividers(holder, SubSectionPosition.bottom);
		} else {
			setDividers(holder, SubSectionPosition.center);
		}
	}

	/**
	 * The top line is made INVISIBLE to keep its space, while the bottom line is made GONE to drop
	 * it, so the last or only row ends without a trailing divider gap.
	 */
	private void setDividers(SubSectionViewHolder holder, SubSectionPosition position) {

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

	private static class SubSectionViewHolder {
		TextView nameView;
		View topLine;
		View bottomLine;
	}

	private enum SubSectionPosition {

		top, center, bottom, one
	}

}
