/*
 * Shows a lesson's title, play count, a detail panel and a list of its videos. bindData loads the
 * list and picks the starting item; selectItem is the single path used by that first pick, by list
 * clicks and by playNext. Each selection marks exactly one item, remembers its index in
 * currentIndex, refreshes the detail panel with the subject and grade info and tells the listener
 * which video to play.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.adapter.InnerVideoDetailAdapter;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.util.PlayCountFormatter;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseTagViewHolder;
import com.iflytek.elpmobile.utils.log.AppLogUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoBottomLayout extends LinearLayout {

    private RecyclerView recyclerView;
    private InnerVideoDetailAdapter adapter;
    private List<VideoDetailInfo> videoList;

    private VideoStudyJawView jawView;
    private LinearLayout aheadLayout;
    private TextView titleView;
    private TextView playTimesView;

    private VideoSubjectInfo subjectInfo;
    private VideoGradeInfo gradeInfo;

    private Context context;

    private int currentIndex;

    private VideoSelectedListener listener;

    /**
     * listener may be null; selections then only update the views.
     */
    public VideoBottomLayout(Context context, VideoSelectedListener listener) {
        super(context, null);
        this.context = context;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        addView(LayoutInflater.from(context).inflate(R.layout.video_bottom_layout, null));
        titleView = (TextView) findViewById(R.id.video_lesson_title);
        playTimesView = (TextView) findViewById(R.id.video_lesson_play_times);
        jawView = (VideoStudyJawView) findViewById(R.id.video_play_jaw);
        aheadLayout = (LinearLayout) findViewById(R.id.recycler_view_ahead);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        initAdapter();
    }

    private void initAdapter() {
        videoList = new ArrayList<>();
        adapter = new InnerVideoDetailAdapter(videoList);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<VideoDetailInfo>() {
            @Override
            public void onItemClick(BaseRecyclerAdapter<VideoDetailInfo, ? extends BaseTagViewHolder> baseAdapter, View view, int position) {
                AppLogUtils.VideoStudy.logVideoItemClick(context);
                selectItem(position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void bindData(List<VideoDetailInfo> videoList, VideoGradeInfo gradeInfo, VideoSubjectInfo subjectInfo,
                   String lessonTitle, int playTimes, String selectedId) {
        // Missing grade or subject info is replaced by empty objects so the detail panel is never
        // handed null.
        this.gradeInfo = new VideoGradeInfo();
        if (gradeInfo != null) {
            this.gradeInfo = gradeInfo;
        }

        this.subjectInfo = new VideoSubjectInfo();
        if (subjectInfo != null) {
            this.subjectInfo = subjectInfo;
        }

        // An empty or null title leaves the previous text in place.
        if (lessonTitle != null && !TextUtils.isEmpty(lessonTitle)) {
            titleView.setText(lessonTitle);
        }
        aheadLayout.setVisibility(VISIBLE);
        playTimesView.setText(PlayCountFormatter.format(playTimes));

        // The caller's list is kept and passed to the adapter as-is; if it is null or empty,
        // nothing is selected or shown.
        this.videoList = videoList;
        if (this.videoList != null && this.videoList.size() > 0) {
            int position = 0;
            // Ids are compared after trimming, so " b " matches "b" at index 1; the scan stops at
            // the first null entry, and with no match position stays 0.
            if (selectedId != null && !TextUtils.isEmpty(selectedId)) {
                for (int i = 0; i < this.videoList.size(); i++) {
                    VideoDetailInfo videoDetailInfo = this.videoList.get(i);
                    if (videoDetailInfo == null)
                        break;
                    if (videoDetailInfo.getId().trim().equals(selectedId.trim())) {
                        videoDetailInfo.setSelected(true);
                        position = i;
                        break;
                    }
                }
            } else {
                this.videoList.get(0).setSelected(true);
            }

            adapter.setData(this.videoList);
            recyclerView.setVisibility(VISIBLE);
            selectItem(position);
        } else {
            recyclerView.setVisibility(GONE);
        }
    }

    /**
     * At the last item the current video is selected again, which notifies the listener once more,
     * and false is returned.
     */
    public boolean playNext() {
        boolean hasNext = false;
        if (videoList == null || videoList.isEmpty()) {
            return false;
        }
        if (currentIndex < videoList.size() - 1) {
            selectItem(currentIndex + 1);
            hasNext = true;
        } else {
            selectItem(currentIndex);
        }
        return hasNext;
    }

    public interface VideoSelectedListener {
        void onVideoSelected(VideoDetailInfo videoDetailInfo);
    }

    /**
     * position must be a valid index; every item's flag is rewritten so only one stays selected.
     */
    private void selectItem(int position) {
        for (int i = 0; i < videoList.size(); i++) {
            VideoDetailInfo videoDetailInfo = videoList.get(i);
            videoDetailInfo.setSelected(i == position);
        }
        currentIndex = position;

        VideoDetailInfo videoDetail = videoList.get(position);
        jawView.setVideoInfo(videoDetail, subjectInfo, gradeInfo);
        if (listener != null)
            listener.onVideoSelected(videoDetail);
        // With a single video the adapter is not refreshed.
        if (videoList.size() >1) {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        }
    }
}
