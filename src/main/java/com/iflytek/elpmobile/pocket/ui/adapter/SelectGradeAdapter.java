/*
 * Spinner adapter that lists grade names and marks the item at mSelectedIndex, held by the base
 * class, with a check icon and a selected text state. setGrades replaces the internal list, and
 * getView recycles rows through a GradeViewHolder stored in the view tag. notifyItemSelected
 * redraws all rows so the mark follows the new selection.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.GradeInfo;
import com.iflytek.elpmobile.pocket.ui.widget.nicespinner.NiceSpinnerBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择年级适配器
 */
public class SelectGradeAdapter extends NiceSpinnerBaseAdapter {

	private int layoutResId;

	private List<GradeInfo> grades;

	public SelectGradeAdapter(Context context) {
		super(context);
		layoutResId = PocketResources.Layout.item_pocket_main_select_grade;
		// The adapter keeps its own list, so later changes to a list passed to setGrades do not
		// affect it.
		grades = new ArrayList<GradeInfo>();
		mSelectedIndex = 0;
	}

	public void setGrades(List<GradeInfo> grades) {
		// Null or empty input leaves the adapter empty, and no change notification is sent here.
		this.grades.clear();
		if (null != grades && !grades.isEmpty()) {
			this.grades.addAll(grades);
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new row gets its holder stored in the view tag; a recycled view already carries one.
		if (null == view) {
			view = View.inflate(mContext, layoutResId, null);
			GradeViewHolder holder = new GradeViewHolder(view);
			view.setTag(holder);
		}

		// 更新UI
		GradeViewHolder holder = (GradeViewHolder)view.getTag();

		// 选中状态
		if(position == mSelectedIndex){
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectedIcon.setVisibility(View.GONE);
		}
		holder.gradeText.setSelected(position == mSelectedIndex);

		// 年级名称
		holder.gradeText.setText(getGrade(position).getName());
		return view;
	}

	@Override
	public void notifyItemSelected(int position) {
		super.notifyItemSelected(position);

		// Redraws every row, so the previous item loses its mark and the new one gains it.
		notifyDataSetChanged();
	}

	public GradeInfo getGrade(int position) {
		// Out-of-range positions yield null instead of throwing.
		if (position >= 0 && position < getCount()) {
			return grades.get(position);
		}
		return null;
	}

	@Override
	public int getCount() {
		return grades.size();
	}

	@Override
	public Object getItem(int position) {
		return getGrade(position);
	}

	@Override
	public Object getItemInDataset(int position) {
		// Returns the grade name, whereas getItem returns the GradeInfo itself.
		if (position >= 0 && position < getCount()) {
			return grades.get(position).getName();
		}
		return null;
	}

	/**
	 * ViewHolder用于优化布局的加载及显示
	 */
	private static class GradeViewHolder extends VHBaseAdapter.AdapterViewHolder {

		// 年级
		TextView gradeText;

		// 选择状态
		ImageView selectedIcon;

		GradeViewHolder(View view) {
			super(view);
			gradeText = (TextView) view.findViewById(PocketResources.Id.tv_grade);
			selectedIcon = (ImageView) view.findViewById(PocketResources.Id.iv_select);
		}
	}
}
