/*
 * Shows one video as a card with a thumbnail, the lesson title and its play count. onFinishInflate
 * caches the child views once the XML is inflated, so bindVideo works only on an instance created
 * from a layout. Tapping the thumbnail opens the video detail screen with grade, subject, lesson
 * and id extras, then records the click.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.paper.model.VideoPositionInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoStudyDetailActivity;

public class ImproveStudyHorizontalView extends LinearLayout {

	private ImageView aboveImage;
	private RoundedImageView thumbImage;
	private TextView titleText;
	private TextView detailLeftText;
	private TextView detailRightText;
	private TextView bigTitle;
	private LinearLayout detailLayout;
	
	/**
	 * This is the only constructor, so the card must come from layout inflation.
	 */
	public ImproveStudyHorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		thumbImage = (RoundedImageView) findViewById(AppResources.Id.improve_iv);
		bigTitle = (TextView) findViewById(AppResources.Id.improve_title_big_txt);
		aboveImage = (ImageView) findViewById(AppResources.Id.improve_above_iv);
		titleText = (TextView) findViewById(AppResources.Id.improve_title_txt);
		detailLayout = (LinearLayout) findViewById(AppResources.Id.detail_ll);
		detailLeftText = (TextView) findViewById(AppResources.Id.improve_detail_left_txt);
		detailRightText = (TextView) findViewById(AppResources.Id.improve_detail_right_txt);
	}

	public void bindVideo(final VideoPositionInfo video) {
		// The large title is hidden, so this card always uses the small title line.
		bigTitle.setVisibility(View.GONE);
		titleText.setText(video.getLesson());
		// The count and its label sit in separate views. For example, a count of 120 shows "120"
		// on the left and "次播放" on the right.
		detailLeftText.setText(String.valueOf(video.getPlayCount()));
		detailRightText.setText("次播放");
	    // The default video drawable stands in until the thumbnail loads, or if it fails.
	    ImageLoader2.displayImage(video.getThumbnail(), thumbImage, ImageLoader2.createOptions(AppResources.Drawable2.video_tutorial_default_ic));
		thumbImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("GRADE_CODE", video.getGrade());
					intent.putExtra("SUBJECT_CODE", video.getSubject());
					intent.putExtra("LESSON_NAME", video.getLesson());
					intent.putExtra("VIDEO_ID", video.getId());
					VideoStudyDetailActivity.start(getContext(), intent);
					// The click is recorded after the screen is started, with the same id passed
					// in VIDEO_ID.
					OperateRecord.recordVideoClick(video == null ? "" : video.getId());
			}
		});
	}
}
