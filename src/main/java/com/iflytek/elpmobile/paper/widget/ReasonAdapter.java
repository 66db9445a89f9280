/*
 * Lists appeal reasons as checkable rows and keeps their checked state in a parallel boolean
 * array. The entry "无" is exclusive: it is checked by default, and checking any other reason
 * unchecks it. The holder's onNoneChecked callback resets the rows to only "无". Every change
 * redraws all rows through notifyDataSetChanged, and getSelectedReasons joins the checked reasons
 * with commas.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.AppResources;

import java.util.ArrayList;

public class ReasonAdapter extends RecyclerView.Adapter<AppealReasonHolder> implements AppealReasonHolder.AppealReasonListener{
	private ArrayList<String> reasons;
	/**
	 * Sized to the reasons list at construction and indexed by row position, so the list must keep
	 * that length.
	 */
	private boolean[] checked;
	private LayoutInflater inflater;
	private int noneIndex = -1;

	ReasonAdapter(Context context, ArrayList<String> reasons) {
		inflater = LayoutInflater.from(context.getApplicationContext());
		this.reasons = reasons;
		checked = new boolean[reasons.size()];
		applyNoneDefault();
	}

	@NonNull
	@Override
	public AppealReasonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = inflater.inflate(AppResources.Layout.paper_apply_dialog_appeal_reson_item, parent, false);
		return new AppealReasonHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull AppealReasonHolder holder, int position) {
		holder.bind(position, reasons.get(position), this);
		if (checked[position]) {
			holder.select();
		} else {
			holder.deselect();
		}
	}

	@Override
	public int getItemCount() {
		return reasons != null ? reasons.size() : 0;
	}

	// Checks only the "无" (none) entry and remembers its position
	private void applyNoneDefault() {

		// If no entry is "无", every row starts unchecked and noneIndex stays -1.
		for (int i=0; i<reasons.size(); i++) {
			if (reasons.get(i).equals("无")) {
				checked[i] = true;
				noneIndex = i;
			} else {
				checked[i] = false;
			}
		}
	}

	/**
	 * Example: reasons ["A", "无", "B"] with A and B checked give "A,B", because substring(1) drops
	 * the leading comma. With nothing checked, the result is "".
	 */
	public String getSelectedReasons() {
		StringBuilder result = new StringBuilder();
		for (int i=0; i<checked.length; i++) {
			boolean item = checked[i];
			if (item) {
				result.append("," + reasons.get(i));
			}
		}

		return result.toString().length() == 0 ? "" : result.toString().substring(1);
	}

	@Override
	public void onNoneChecked() {
		applyNoneDefault();
		notifyDataSetChanged();
	}

	/**
	 * Example: with ["A", "无", "B"] at [false, true, false], checking A gives [true, false,
	 * false]. Unchecking A then leaves every row unchecked; "无" is not restored.
	 */
	@Override
	public void onReasonChecked(int position, boolean checked) {

		if (noneIndex != -1) {
			this.checked[noneIndex] = false;
		}

		this.checked[position] = checked;

		notifyDataSetChanged();
	}

	private boolean isAllUnchecked() {
		int count = 0;
		for (int i=0; i<checked.length; i++) {
			if (!checked[i]) {
				count ++;
			}
		}

		return count == checked.length;
	}
}
