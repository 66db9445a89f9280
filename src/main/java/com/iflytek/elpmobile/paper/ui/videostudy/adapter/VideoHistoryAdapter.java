/*
 * Binds watch-history rows on top of MultiSelectAdapter, which supplies selection mode,
 * per-position selection state and header binding. Header rows show the item's headerTitle. Video
 * rows show a check mark in selection mode, the title, a formatted play count, an optional
 * duration and a thumbnail loaded from its URL.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.adapter;

import android.widget.ImageView;

import com.iflytek.elpmobile.AppResources.Drawable2;
import com.iflytek.elpmobile.AppResources.Id;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoItem;
import com.iflytek.elpmobile.paper.ui.videostudy.util.PlayCountFormatter;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseTagViewHolder;

import java.util.List;

public class VideoHistoryAdapter extends MultiSelectAdapter {

	public VideoHistoryAdapter(int layoutResId, int mode, List data) {
		super(layoutResId, mode, data);
	}

	@Override
	protected void convert(BaseTagViewHolder helper, VideoItem item) {
		bindHistoryItem(helper, item);
	}

	protected void bindHistoryHeader(BaseTagViewHolder helper, VideoItem item) {
		helper.setText(Id.tv_history_head, item.headerTitle);
	}

	protected void bindHistoryItem(BaseTagViewHolder helper, VideoItem item) {
		// The check image reflects the selection state the base adapter stores for this holder's
		// adapter position, and it is hidden outside selection mode.
		boolean isSel = isSelectionMode();
		if (isSel) {
			if (isSelected(helper.getAdapterPosition())) {
				helper.setVisible(Id.iv_video_study_history_check, true).setImageResource(Id.iv_video_study_history_check, Drawable2.icon_video_history_press);
			} else {
				helper.setVisible(Id.iv_video_study_history_check, true).setImageResource(Id.iv_video_study_history_check, Drawable2.icon_video_history_no_press);
			}
		} else {
			helper.setVisible(Id.iv_video_study_history_check, false);
		}
		 
		VideoDetailInfo detailInfo = item.detailInfo;
		helper.setText(Id.tv_video_study_play_name, detailInfo.getTitle())
				.setText(Id.tv_video_study_play_times, PlayCountFormatter.format(detailInfo.getPlayCount()));
		
		int length = detailInfo.getLength();
		// A length of 0 hides the duration label instead of showing a zero time.
		if (length == 0) {
			helper.setVisible(Id.tv_video_study_sum_time, false);
		} else {
			helper.setVisible(Id.tv_video_study_sum_time, true).setText(Id.tv_video_study_sum_time, DateTimeUtils.formatDuration(length));
		}
		
		ImageView iv_thumb = (ImageView) helper.getView(Id.iv_video_study_thumbnail);
		// Loads the thumbnail asynchronously, with the default video drawable shown until it
		// arrives or if it fails.
		ImageLoader2.displayImage(detailInfo.getThumbnailUrl(), iv_thumb, ImageLoader2.createOptions(Drawable2.video_study_default_ic));
	}
}
