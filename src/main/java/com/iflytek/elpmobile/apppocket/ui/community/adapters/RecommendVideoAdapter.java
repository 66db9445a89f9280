/*
 * Lists recommended videos, each row showing a course's subject, name, time range and grade, and
 * passes the video's click value to PlugActivator when a row is tapped. getView inflates or
 * recycles a row, stores its holder in the shared viewHolder field and calls bindView. bindView
 * fills that holder and tags the row layout with its VideoRecommendInfo for onClick to read.
 */
package com.iflytek.elpmobile.apppocket.ui.community.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.community.model.VideoRecommendInfo;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendVideoAdapter extends BaseAdapter implements android.view.View.OnClickListener {
    /**
     * The constructor replaces this with the caller's list, which the adapter reads directly.
     */
    private List<VideoRecommendInfo> videos = new ArrayList<VideoRecommendInfo>();
    private Context context;
    /**
     * Holder for the row being bound; getView sets it right before bindView reads it.
     */
    private RecommendVideoViewHolder viewHolder;

    public RecommendVideoAdapter(Context ctx, List<VideoRecommendInfo> videos) {
        this.videos = videos;
        this.context = ctx;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.post_detail_recommend_video_item, null);
            viewHolder = new RecommendVideoViewHolder();
            viewHolder.subjectText = (TextView) convertView.findViewById(R.id.txt_subject_name);
            viewHolder.courseText = (TextView) convertView.findViewById(R.id.txt_course_name);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
            viewHolder.dashLine = convertView.findViewById(R.id.post_detail_item_dashline);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.post_detail_layout);
            // The listener is attached once per inflated row, and the tag that bindView sets
            // identifies the tapped video.
            viewHolder.layout.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecommendVideoViewHolder) convertView.getTag();
        }
        viewHolder.position = position;
        bindView(position);
        return convertView;
    }

    private void bindView(int position) {
        VideoRecommendInfo video = videos.get(position);
        // A row is filled only when the item and its course both exist; otherwise nothing is
        // bound.
        if (video != null && video.getCourse() != null) {
            // An empty subject name hides the subject view.
            if (!TextUtils.isEmpty(video.getCourse().getSubjectName())) {
                viewHolder.subjectText.setVisibility(View.VISIBLE);
                viewHolder.subjectText.setText(video.getCourse().getSubjectName());
            } else {
                viewHolder.subjectText.setVisibility(View.GONE);
            }
            viewHolder.courseText.setText(video.getCourse().getName());
            viewHolder.layout.setTag(video);
            // The time line joins the formatted begin-to-end range, two spaces and the course's
            // grade name.
            viewHolder.timeText.setText(DateTimeUtils.formatTimeRange(video.getCourse().getBeginTime(),
                    video.getCourse().getEndTime()) + "  " + video.getCourse().getGradeName());
            // The dashed separator shows under every row but the last; with 2 videos, only row 0
            // shows it.
            if (position != videos.size() - 1) {
                viewHolder.dashLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dashLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        VideoRecommendInfo video = (VideoRecommendInfo) v.getTag();
        switch (v.getId()) {
            case R.id.post_detail_layout:
                // The click value of the tagged item goes to PlugActivator.open, together with the
                // adapter's context.
                PlugActivator.getInstance().launchPlugin(context, video.getClickValue());
            default:
                break;
        }
    }


    class RecommendVideoViewHolder {
        TextView subjectText;        // 科目名称
        TextView courseText;        // 课程名称
        TextView timeText;       //时间
        View dashLine;
        LinearLayout layout;
        public int position;
    }
}
