/*
 * Presents a grade picker dialog as a three-column grid. setCoursePhases flattens the course
 * phases into one list: a leading blank item, then each phase's title item followed by its grades.
 * The span lookup makes grade cells one column wide and lets every other item fill a row. Tapping
 * a grade dismisses the dialog and reports the grade's code to the listener. setSelectedGradeCode
 * tells the adapter which grade to mark as selected.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Window;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.adapter.SelectGradeGridAdapter;
import com.iflytek.elpmobile.pocket.ui.model.BaseBeanStudyInfo;
import com.iflytek.elpmobile.pocket.ui.model.CourseUserIndex;
import com.iflytek.elpmobile.pocket.ui.model.GradeInfo;
import com.iflytek.elpmobile.pocket.ui.model.PhaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择年级 Dialog
 */
public class SelectGradeDialog extends Dialog {

	private RecyclerView mRecGrade;
	private SelectGradeGridAdapter mSelectGradeGridAdapter;

	/**
	 * Holds the last code reported by a tap or set from outside, so setSelectedGradeCode can skip
	 * repeat calls.
	 */
	private String mSelectedGradeCode;
	private OnSelectGradeDialogListener mOnSelectGradeDialogListener;

	public SelectGradeDialog(Context context) {
		super(context, PocketResources.Style.TransparentAlertDlgStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		getWindow().setWindowAnimations(PocketResources.Style.PocketDialogWindowAnim);
		setContentView(PocketResources.Layout.dialog_pocket_select_dialog);

		mRecGrade = (RecyclerView) findViewById(PocketResources.Id.rec_grade);
		mRecGrade.setHasFixedSize(true);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
		mRecGrade.setLayoutManager(gridLayoutManager);
		// The lookup reads from mSelectGradeGridAdapter, which is assigned a few lines below; it
		// is first used only after setAdapter, so the field is filled by then.
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// View type 2 takes one of three columns; everything else, such as the blank item
				// and the phase titles, takes all three. Example: title, then grades 01 and 02,
				// gives one full row followed by a row of two cells and a free cell.
				int viewType = mSelectGradeGridAdapter.getItemViewType(position);
				// 年级项占一格，其余占满一行
				return viewType == 2 ? 1 : 3;
			}
		});
		mSelectGradeGridAdapter = new SelectGradeGridAdapter(getContext());
		mSelectGradeGridAdapter.setListener(new SelectGradeGridAdapter.OnGradeItemClickListener() {
			@Override
			public void onGradeItemClick(int position) {
				// The dialog closes on every tap, even when no listener is set.
				SelectGradeDialog.this.dismiss();
				if (mOnSelectGradeDialogListener != null) {
					BaseBeanStudyInfo baseBeanStudyInfo = mSelectGradeGridAdapter.getItem(position);
					// The stored code is updated only when a listener exists.
					mSelectedGradeCode = baseBeanStudyInfo.getCode();
					mOnSelectGradeDialogListener.onSelectGrade(mSelectedGradeCode);
				}
			}
		});
		mRecGrade.setAdapter(mSelectGradeGridAdapter);
	}

	public void setOnSelectGradeDialogListener(OnSelectGradeDialogListener listener) {
		mOnSelectGradeDialogListener = listener;
	}

	public void setCoursePhases(CourseUserIndex courseUserIndex) {
		if (courseUserIndex != null) {
			final List<BaseBeanStudyInfo> studyGradeContent = new ArrayList<>();
			// The blank item of type 0 always sits at position 0, ahead of the first phase title.
			BaseBeanStudyInfo blankBaseBeanStudyInfo = new BaseBeanStudyInfo();
			blankBaseBeanStudyInfo.setBaseBeanType(0);
			studyGradeContent.add(blankBaseBeanStudyInfo);
			List<PhaseInfo> coursePhases = courseUserIndex.getCoursePhases();
			// Each phase adds one type-1 title item carrying its name and code, then its grades.
			// Example: a phase with grades 00, 01 and 02 adds the title, 01 and 02.
			for (PhaseInfo phaseInfo : coursePhases) {
				BaseBeanStudyInfo titleBaseBeanStudyInfo = new BaseBeanStudyInfo();
				titleBaseBeanStudyInfo.setBaseBeanType(1);
				titleBaseBeanStudyInfo.setName(phaseInfo.getName());
				titleBaseBeanStudyInfo.setCode(phaseInfo.getCode());
				studyGradeContent.add(titleBaseBeanStudyInfo);
				List<GradeInfo> courseGrades = phaseInfo.getCourseGrades();

				for (GradeInfo gradeInfo : courseGrades) {
					if (!TextUtils.equals("00", gradeInfo.getCode())) { // 不显示学年年级
						// GradeInfo is added directly to the BaseBeanStudyInfo list, so it must be
						// a subtype of BaseBeanStudyInfo.
						studyGradeContent.add(gradeInfo);
					}
				}
			}
			mSelectGradeGridAdapter.setData(studyGradeContent);
		}
	}

	public void setSelectedGradeCode(String selectedGradeCode) {
		// A code equal to the current one, or null when none is set, does nothing, so the adapter
		// is not asked to reselect.
		if (!TextUtils.equals(selectedGradeCode, mSelectedGradeCode)) {
			mSelectedGradeCode = selectedGradeCode;
			mSelectGradeGridAdapter.selectGradeByCode(mSelectedGradeCode);
		}
	}

	public interface OnSelectGradeDialogListener {
		void onSelectGrade(String gradeCode);
	}
}
