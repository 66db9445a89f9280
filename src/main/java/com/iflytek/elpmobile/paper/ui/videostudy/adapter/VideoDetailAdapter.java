/*
 * Binds each VideoDetailInfo to one RecyclerView row through the BaseRecyclerAdapter template. The
 * constructor fixes the row layout, and convert fills title, play count, duration and thumbnail.
 * Unlike the inner list adapter, it keeps one title colour for every row.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.adapter;

import android.widget.ImageView;

import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseTagViewHolder;

import java.util.List;

/**
 *
 * 视频列表数据适配器
 */
public class VideoDetailAdapter extends BaseRecyclerAdapter<VideoDetailInfo, BaseTagViewHolder> {

    public VideoDetailAdapter(List<VideoDetailInfo> data) {
        super(com.iflytek.elpmobile.AppResources.Layout.layout_video_study_list_detail, data);
    }

    @Override
    protected void convert(BaseTagViewHolder helper, VideoDetailInfo item) {
        helper.setText(com.iflytek.elpmobile.AppResources.Id.tv_video_study_play_name, item.getTitle())
                .setText(com.iflytek.elpmobile.AppResources.Id.tv_video_study_play_times, com.iflytek.elpmobile.paper.ui.videostudy.util.PlayCountFormatter.format(item.getPlayCount()));
        int length = item.getLength();
        // A length of 0 hides the duration field. Both branches set visibility because a recycled
        // row keeps its previous state.
        if (length == 0) {
            helper.setVisible(com.iflytek.elpmobile.AppResources.Id.tv_video_study_sum_time, false);
        } else {
            helper.setVisible(com.iflytek.elpmobile.AppResources.Id.tv_video_study_sum_time, true)
                    .setText(com.iflytek.elpmobile.AppResources.Id.tv_video_study_sum_time, DateTimeUtils.formatDuration(length));
        }
        ImageView imageView = helper.getView(com.iflytek.elpmobile.AppResources.Id.iv_video_study_thumbnail);
        // The display options are built from the default video icon drawable.
        ImageLoader2.displayImage(item.getThumbnailUrl(), imageView, ImageLoader2.createOptions(com.iflytek.elpmobile.AppResources.Drawable2.video_study_default_ic));
    }
}
