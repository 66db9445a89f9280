/*
 * Lays out one horizontal row of cards and lets the user drag past either end against resistance.
 * Each show method clears the row, then inflates one card per item into it. It binds the item and
 * adds the card with a wider left margin for the first card than for the rest. overScrollBy halves
 * each drag step, except a step that lands exactly on an edge, and allows up to 200 pixels of
 * overscroll.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.model.VideoPositionInfo;
import com.iflytek.elpmobile.paper.ui.individualization.model.IndividualizationResult;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.ImproveStudyPlanItemView;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.ImproveStudyVolumeView;

import java.util.List;

public class ImproveStudyHorizontalScrollView extends HorizontalScrollView{

	private static final int MAX_OVER_SCROLL = 200;
	private static final float SCROLL_DAMPING = 0.5F;
	/**
	 * Field initializers run after the super constructor, so getContext() is already valid here.
	 * Each constructor adds this row as the single child that a HorizontalScrollView allows.
	 */
	private LinearLayout contentLayout = new LinearLayout(getContext());
	
	public ImproveStudyHorizontalScrollView(Context context) {
		super(context);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(contentLayout);
		setHorizontalScrollBarEnabled(false);
	}

	public ImproveStudyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(contentLayout);
		setHorizontalScrollBarEnabled(false);
	}


	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			// Example: at scrollX 50, a drag of deltaX 40 becomes 20. At scrollX 10, a drag of -10
			// ends exactly at 0, so the full -10 is kept.
			int canScroll = deltaX;
		  
			// Damp the scroll unless it lands exactly on either edge
			if (scrollX + deltaX == 0 || scrollX - scrollRangeX + deltaX == 0)
			{
				canScroll = deltaX;
			}
			else
			{
				// The int cast truncates toward zero, so a one-pixel step becomes 0 and -3 becomes
				// -1.
				canScroll = (int) (deltaX * SCROLL_DAMPING);
			}
		  
			// The maxOverScrollX passed in is replaced by MAX_OVER_SCROLL, so the row can be
			// pulled up to 200 pixels past either end.
			return super.overScrollBy(canScroll, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, MAX_OVER_SCROLL, maxOverScrollY, isTouchEvent);
		  
	}

	@Override  
	public boolean dispatchTouchEvent(MotionEvent ev) {  
	return super.dispatchTouchEvent(ev);  
	}

	/**
	 * Shows at most the first three volumes. For example, five volumes give three cards, with
	 * positions 0 to 2 passed to bindVolume.
	 */
	public void showVolumes(String subjectName, List<VolumeInfo> volumes) {
		contentLayout.removeAllViews();
		LinearLayout.LayoutParams params = null;
		int count = volumes.size() > 3 ? 3 : volumes.size();
		for (int i = 0; i < count; i++) {
			// Inflating against contentLayout with attachToRoot false gives the card
			// LinearLayout.LayoutParams without adding it yet, and the cast below relies on that.
			ImproveStudyVolumeView volumeView = (ImproveStudyVolumeView)LayoutInflater.from(getContext()).inflate(AppResources.Layout.improve_study_volumehorizontal_view, contentLayout, false);
			volumeView.bindVolume(subjectName, volumes.get(i), i);
			params = (LinearLayout.LayoutParams) volumeView.getLayoutParams();
			if (i == 0) {
				params.setMargins(getResources().getDimensionPixelSize(AppResources.Dimen.px40), 0, 0, 0);
			} else {
				params.setMargins(getResources().getDimensionPixelSize(AppResources.Dimen.px30), 0, 0, 0);
			}
			contentLayout.addView(volumeView, params);
		}
	}

    /**
     * Adds one card per video with no cap. The layout must inflate to ImproveStudyHorizontalView,
     * or the cast fails.
     */
    public void showVideos(List<VideoPositionInfo> videos) {
        contentLayout.removeAllViews();

        LinearLayout.LayoutParams params = null;
        for (int i = 0; i < videos.size(); i++) {
            ImproveStudyHorizontalView videoView = (ImproveStudyHorizontalView)LayoutInflater.from(getContext()).
                    inflate(AppResources.Layout.improve_study_horizontal_view, contentLayout, false);

            videoView.bindVideo(videos.get(i));

            params = (LinearLayout.LayoutParams) videoView.getLayoutParams();
            if (0 == i) {
                params.setMargins(getResources().getDimensionPixelSize(AppResources.Dimen.px40), 0, 0, 0);
            } else {
                params.setMargins(getResources().getDimensionPixelSize(AppResources.Dimen.px30), 0, 0, 0);
            }

            contentLayout.addView(videoView, params);
        }
    }

	/**
	 * Follows the same pattern with plan cards. An empty list leaves the row empty.
	 */
	public void showStudyPlans(List<IndividualizationResult.Individualization> individualizationList) {
		contentLayout.removeAllViews();
		LinearLayout.LayoutParams params = null;
		for (int i = 0; i < individualizationList.size(); i++) {
            ImproveStudyPlanItemView planView = (ImproveStudyPlanItemView) LayoutInflater.from(getContext()).
                    inflate(AppResources.Layout.paper_improve_study_plan_item_view, contentLayout, false);
			planView.bind(individualizationList.get(i));
			params = (LinearLayout.LayoutParams) planView.getLayoutParams();
			if (i == 0) {
				params.setMargins(getResources().getDimensionPixelSize(AppResources.Dimen.px40), 0, 0, 0);
			} else {
				params.setMargins(getResources().getDimensionPixelSize(AppResources.Dimen.px30), 0, 0, 0);
			}
			contentLayout.addView(planView, params);
		}
	}

}
