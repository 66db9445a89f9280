/*
 * The strip under the player: the title of the video playing, with its subject and grade.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoSubjectInfo;

public class VideoStudyJawView extends LinearLayout {

    private TextView titleView;
    private TextView subjectView;

    public VideoStudyJawView(Context context) {
        this(context, null);
    }

    public VideoStudyJawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true puts the layout's views inside this LinearLayout, where
        // the two lookups below find them by id.
        LayoutInflater.from(context).inflate(AppResources.Layout.video_study_jaw_view, this, true);
        titleView = (TextView) findViewById(AppResources.Id.tv_jaw_title);
        subjectView = (TextView) findViewById(AppResources.Id.tv_jaw_subject);
    }

    /**
     * videoInfo must not be null. Grade and subject may each be null or nameless and are then left
     * out. Example: grade "高一" and subject "数学" give "高一 · 数学". Only a subject gives "数学", and
     * neither gives an empty line.
     */
    public void setVideoInfo(VideoDetailInfo videoInfo, VideoSubjectInfo subjectInfo, VideoGradeInfo gradeInfo) {
        titleView.setText(videoInfo.getTitle());
        StringBuilder sb = new StringBuilder();
        if (gradeInfo != null && gradeInfo.getName() != null) {
            sb.append(gradeInfo.getName());
        }
        if (subjectInfo != null && subjectInfo.getName() != null) {
            // The separator is added only when a grade name was written first, so a lone subject
            // has no leading dot.
            if (sb.length() > 0) {
                sb.append(" · ");
            }
            sb.append(subjectInfo.getName());
        }
        subjectView.setText(sb.toString());
    }
}
