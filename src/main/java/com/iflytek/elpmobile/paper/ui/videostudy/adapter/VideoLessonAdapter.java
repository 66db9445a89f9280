/*
 * Binds each VideoLessonInfo to one RecyclerView row, filling the lesson text and loading its
 * thumbnail. The row layout is fixed in the constructor, and convert runs per item through the
 * BaseRecyclerAdapter template.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.adapter;

import android.widget.ImageView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoLessonInfo;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseTagViewHolder;

import java.util.List;

public class VideoLessonAdapter  extends BaseRecyclerAdapter<VideoLessonInfo, BaseTagViewHolder> {

    public VideoLessonAdapter(List<VideoLessonInfo> data) {
        super(com.iflytek.elpmobile.AppResources.Layout.layout_video_study_list_lesson, data);
    }

    @Override
    protected void convert(BaseTagViewHolder helper, VideoLessonInfo item) {
        helper.setText(com.iflytek.elpmobile.AppResources.Id.tv_video_study_lesson, item.getLesson());
        ImageView imageView = helper.getView(com.iflytek.elpmobile.AppResources.Id.iv_video_study_thumbnail);
        // The display options are built from the default video icon drawable.
        ImageLoader2.displayImage(item.getThumbnail(), imageView, ImageLoader2.createOptions(com.iflytek.elpmobile.AppResources.Drawable2.video_study_default_ic));
    }
}
