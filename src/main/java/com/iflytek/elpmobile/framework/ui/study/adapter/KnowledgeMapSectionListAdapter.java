/*
 * Lists course sections, each row showing the section name with divider lines that depend on the
 * row's place in the list. Under the name it shows that section's courses. Those sub-rows are
 * produced by a SubSectionListAdapter and added straight into a LinearLayout inside the row, so
 * every course is laid out at once rather than recycled. setSections replaces the whole list and
 * refreshes.
 */
package com.iflytek.elpmobile.framework.ui.study.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.ui.study.model.CourseInfo;
import com.iflytek.elpmobile.framework.utils.ListUtils;

import java.util.ArrayList;

public class KnowledgeMapSectionListAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Held by reference from setSections. It may be null or empty, which getCount reports as zero
	 * rows.
	 */
	private ArrayList<CourseInfo> sections;

	public KnowledgeMapSectionListAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 设置分类列表
	 * 
	 * @param sections
	 */
	public void setSections(ArrayList<CourseInfo> sections) {
		// The caller's list is kept as is, so later changes to it appear only after the next
		// notifyDataSetChanged.
		this.sections = sections;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SectionViewHolder holder = null;
		if (convertView == null) {
			holder = new SectionViewHolder();
			// Views are looked up once when the row is inflated; recycled rows get them back
			// through the tag holder.
			convertView = inflater.inflate(AppResources.LayoutRes.assignment_adapter_section_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(AppResources.ResId.txt_section);
			holder.topLine = convertView.findViewById(AppResources.ResId.img_top_line);
			holder.bottomLine = convertView.findViewById(AppResources.ResId.img_bottom_line);
			holder.subSectionsLayout = (LinearLayout) convertView.findViewById(AppResources.ResId.layout_section);

			convertView.setTag(holder);
		} else {
			holder = (SectionViewHolder) convertView.getTag();
		}

		// Binding runs for both fresh and recycled rows, so every visual field must be set again
		// here.
		bindSection(position, holder);

		return convertView;
	}

	private void bindSection(int position, SectionViewHolder holder) {
		holder.nameView.setText(sections.get(position).getName());
		// A single row is checked before the first-row case so that one item is not treated as a
		// top row. With three rows, positions 0, 1 and 2 map to top, center and bottom.
		if (getCount() == 1) {
			setDividers(holder, SectionPosition.one);
		} else if (position == 0) {
			setDividers(holder, SectionPosition.top);
		} else if (position == getCount() - 1) {
			setDividers(holder, SectionPosition.bottom);
		} else {
			setDividers(holder, SectionPosition.center);
		}

		buildSubSections(position, holder);
	}

	private void buildSubSections(int position, SectionViewHolder holder) {

		// The holder may come from a recycled row, so the previous section's course rows are
		// cleared first, also for a section with no courses.
		holder.subSectionsLayout.removeAllViews();
		if (ListUtils.isEmpty(sections.get(position).getCourses())) {
			return;
		}

		// A throwaway adapter is built per bind only to create and fill the sub-row views.
		SubSectionListAdapter adapter = new SubSectionListAdapter(context, sections.get(position).getCourses());
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing a null convertView makes the sub-adapter inflate a fresh view for each
			// course. A null parent is allowed because that adapter inflates with a null root.
			View view = adapter.getView(i, null, null);

			holder.subSectionsLayout.addView(view);
		}
	}

	private void setDividers(SectionViewHolder holder, SectionPosition position) {

		// INVISIBLE hides a line but keeps its space, while GONE also removes the space, so the
		// first row keeps its top gap and the last row loses its bottom one.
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

	private static class SectionViewHolder {
		TextView nameView;
		View topLine;
		View bottomLine;
		LinearLayout subSectionsLayout;
	}

	private enum SectionPosition {

		top, center, bottom, one
	}

}
