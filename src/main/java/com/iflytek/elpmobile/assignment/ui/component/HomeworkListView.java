/*
 * Shows a list of homework papers, one row per paper, with a status button whose label and
 * background depend on submission and timing, and a type badge chosen from the paper's type
 * string. setPapers creates the inner PaperAdapter on first use, stores the click listener and
 * hands the list to the adapter before refreshing it. getView inflates a row only when no recycled
 * view is offered and caches its child views in a ViewHolder2 tag. bindView refills that holder on
 * every call. The stored click listener goes onto a row's status button each time the row is bound,
 * and the button's tag carries the bound paper.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.AppResources;
import com.iflytek.elpmobile.assignment.vacation.HomeworkPaper;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeworkListView extends ListView {

	/**
	 * Both constructors apply the same styling: a divider height from a dimension resource, a
	 * fixed-color divider, and a zero-color selector so pressed rows draw no highlight.
	 */
	public HomeworkListView(Context context) {
		super(context);
		setDividerHeight(getContext().getResources().getDimensionPixelSize(AppResources.dimen.px2));
		setDivider(new ColorDrawable(Color.parseColor("#e0e0e0")));
		setSelector(new ColorDrawable(0));
	}
	
	public HomeworkListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDividerHeight(getContext().getResources().getDimensionPixelSize(AppResources.dimen.px2));
		setDivider(new ColorDrawable(Color.parseColor("#e0e0e0")));
		setSelector(new ColorDrawable(0));
	}
	
	/**
	 * Replaces the shown papers; the list is kept by reference, not copied, so later edits to it
	 * appear on the next refresh.
	 */
	public void setPapers(List<HomeworkPaper> papers, String type, View.OnClickListener listener) {
		if (getAdapter() == null) {
			setAdapter(new PaperAdapter());
		}
		
		// Stored before the refresh so rows bound from now on attach this listener to their
		// status buttons.
		clickListener = listener;
		
		((PaperAdapter)getAdapter()).setData(papers, type);
		((PaperAdapter)getAdapter()).notifyDataSetChanged();
	}
	
	/**
	 * Shared with PaperAdapter and read each time a row is bound, so recycled rows also get the
	 * current listener.
	 */
	View.OnClickListener clickListener;

	/**
	 * Overridden so a listener set on the list is routed to the row status buttons instead of the
	 * list itself.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Backs the list with the papers passed to setData, mapping positions straight into that list
	 * and using the position as item id.
	 */
	public class PaperAdapter extends BaseAdapter { 
		
		/**
		 * Starts empty so getCount returns 0 before setData is ever called.
		 */
		private List<HomeworkPaper> papers = new ArrayList<HomeworkPaper>();
		private String title = "";
		
		@Override
		public Object getItem(int position) {
			return getPaper(position);
		}

		public void setData(List<HomeworkPaper> papers, String title) {
			this.papers = papers;
			this.title = title;
		}

		@Override
		public int getCount() {
			return papers.size();
		}

		/**
		 * A position outside the current list makes List.get throw IndexOutOfBoundsException.
		 */
		public HomeworkPaper getPaper(int position) {
			return papers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder2 holder;
			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = LayoutInflater.from(getContext()).inflate(AppResources.layout.homework_item, parent, false);
				holder.statusButton = (TextView) convertView.findViewById(AppResources.id.homework_item_study);
				holder.topicCountView = (TextView) convertView.findViewById(AppResources.id.homework_item_topic_count);
				holder.nameView = (TextView) convertView.findViewById(AppResources.id.homework_item_name);
				holder.startTimeView = (TextView) convertView.findViewById(AppResources.id.homework_item_date);
				holder.iconView = (ImageView) convertView.findViewById(AppResources.id.homework_item_icon);
				holder.typeView = (TextView) convertView.findViewById(AppResources.id.homework_item_type);
				// Attached on inflation and again in bindView; bindView tags the button with its paper so one
				// shared listener can tell which paper was clicked.
				holder.statusButton.setOnClickListener(clickListener);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder2) convertView.getTag();
			}
			bindView(position, holder);
			return convertView;
		}
		
		/**
		 * Resets topic count visibility and button background before branching, because a recycled
		 * row may still show another paper's state.
		 */
		private void bindView(int position, ViewHolder2 holder) {
			HomeworkPaper paper = getPaper(position);
			
			// The count is passed to the format string as text, e.g. a total of 12 is passed as
			// "12".
			holder.topicCountView.setText(String.format(getResources().getString(AppResources.string.str_topic_count), "" + paper.getmTotalCount()));
			holder.topicCountView.setVisibility(View.VISIBLE);
			holder.nameView.setText(paper.getmHomeWorkName());
			holder.statusButton.setTag(paper);
			holder.statusButton.setOnClickListener(clickListener);
			holder.statusButton.setBackgroundResource(AppResources.drawable.bg_green_conner_6px);
			// Checks run in order: submitted wins, then not started (gray), then ended (green if
			// make-up is allowed, else gray), otherwise the in-progress label; a submitted paper
			// past its end still shows the check label on green.
			if (paper.ismSubmitted()) {
				holder.statusButton.setText(AppResources.string.str_homework_check);
			} else if (!paper.getIsStart()) {
				holder.statusButton.setText(AppResources.string.str_start);
				holder.statusButton.setBackgroundResource(AppResources.drawable.bg_gray_conner_6px);
			} else if (paper.getIsEnd()) {
				if (paper.canMakeUp()) {
					holder.statusButton.setText("补做");
					holder.statusButton.setBackgroundResource(AppResources.drawable.bg_green_conner_6px);
				} else {
					holder.statusButton.setText(AppResources.string.str_outoftime);
					holder.statusButton.setBackgroundResource(AppResources.drawable.bg_gray_conner_6px);
				}
			} else {
				holder.statusButton.setText(AppResources.string.str_homework_study);
				holder.statusButton.setBackgroundResource(AppResources.drawable.bg_green_conner_6px);
			}
			
			String startTime = paper.getmStartTime();
			String endTime = paper.getmEndTime();
			// If either formatting call throws, the exception goes to the logging call and the raw
			// text is shown, e.g. a start that formats and an end that throws leave the start
			// formatted and the end raw.
			try {
				startTime = DateTimeUtils.formatDate(DateTimeUtils.DateFormater.SS.getValue(), startTime);
				endTime = DateTimeUtils.formatDate(DateTimeUtils.DateFormater.NORMAL.getValue(), endTime);
			} catch (Exception e) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}
			// Default line shows start and end; some types below overwrite it with the start only.
			holder.startTimeView.setText(getResources().getString(AppResources.string.str_starttime) + startTime + getResources().getString(AppResources.string.str_endtime) + endTime);
			
			// Types are matched by exact string; a type matching no branch clears the icon and
			// type label.
			String type = paper.getHomeworkType();
			if (type.equals("scan") || type.equals("jiaofu")) {
				holder.startTimeView.setText(getResources().getString(AppResources.string.str_starttime) + startTime);
				setTypeLabel(getResources().getString(AppResources.string.str_homeworktype_scan), AppResources.color.assignment_color_scan, AppResources.drawable.ic_homework_scan, holder);
			} else if (type.equals("after") || type.equals("summer")) {
				setTypeLabel(getResources().getString(AppResources.string.str_homeworktype_after), AppResources.color.assignment_color_after, AppResources.drawable.ic_homework_after, holder);
			} else if (type.equals("video") || type.equals("microVideo")) {
				setTypeLabel(getResources().getString(AppResources.string.str_homeworytype_video), AppResources.color.assignment_color_video, AppResources.drawable.ic_homework_video, holder);
			} else if (type.equals("zhuanti")) {
				setTypeLabel(getResources().getString(AppResources.string.str_homeworktype_summer), AppResources.color.assignment_color_summer, AppResources.drawable.ic_vacation, holder);
			} else if (type.equals("virtual_off")) {
				holder.startTimeView.setText(getResources().getString(AppResources.string.str_starttime) + startTime);
				setTypeLabel(getResources().getString(AppResources.string.str_homeworktype_virtualoff), AppResources.color.assignment_color_after, AppResources.drawable.ic_homework_after, holder);
			} else if (type.equals("after_exam_on") || type.equals("after_exam_off") || type.equals("custom_on") || type.equals("custom_off")) {
				// These four types hide the topic count that was made visible above.
				holder.topicCountView.setVisibility(View.GONE);
				setTypeLabel(getResources().getString(AppResources.string.str_homeworktype_zishiying), AppResources.color.assignment_color_zishiying, AppResources.drawable.ic_zishiying, holder);
			} else {
				holder.iconView.setBackgroundResource(0);
				holder.typeView.setText("");
			}
		}
		
		/**
		 * Sets the badge icon as a background, the label text and its color resource.
		 */
		private void setTypeLabel(String title, int color, int resId, ViewHolder2 holder) {
			holder.iconView.setBackgroundResource(resId);
			holder.typeView.setText(title);
			holder.typeView.setTextColor(getResources().getColor(color));
		}
	}
	
    /**
     * Holds one row's child views and is stored as that row's tag.
     */
    public static class ViewHolder2 {
		ImageView iconView;
       
       TextView nameView;
       TextView startTimeView;
       TextView topicCountView;
       TextView typeView;
       TextView statusButton;
       
       int extra;
   }

}
