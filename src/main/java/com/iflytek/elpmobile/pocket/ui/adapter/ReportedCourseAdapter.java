/*
 * Binds reported-course rows for a list adapter built on BaseListAdapter. Each row shows a title,
 * a time range, a round progress bar of studied over total count, and a horizontal RecyclerView of
 * teacher head images. Views are looked up once per row view and cached in a tag object stored on
 * that view, which also records the row's current position. Row clicks come back to this adapter's
 * onClick, which reads that position from the tag to find the item and open the course's home
 * screen. The locked field gates both attaching the listener and acting on a click.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.ui.CourseMainHomeActivity;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.ReportedCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;
import com.iflytek.elpmobile.pocket.ui.widget.CourseRoundProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ReportedCourseAdapter extends BaseListAdapter implements View.OnClickListener {
    private boolean locked = false;
    private DisplayImageOptions headImageOptions = ImageLoader2.createOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID, true, true);

    @Override
    public void setView(int position, View convertView, Object data) {
        // BaseListAdapter passes the item as Object, and it must be a ReportedCourseInfo or this
        // cast throws ClassCastException.
        bindItem(position, convertView, (ReportedCourseInfo) data);
    }

    public void setLocked(boolean locked) {

    }

    public void bindItem(int position, View convertView, ReportedCourseInfo info) {
        // A null tag means this view was never set up; recycled views already carry their tag, so
        // the lookups and listener setup run once per view.
        ReportedCourseViewTag tag = (ReportedCourseViewTag) convertView.getTag();
        if (tag == null) {
            tag = new ReportedCourseViewTag();
            tag.teacherList = (RecyclerView) convertView.findViewById(PocketResources.Id.rec_teacher_info);
            tag.titleText = (TextView) convertView.findViewById(PocketResources.Id.txt_course_title);
            tag.timeText = (TextView) convertView.findViewById(PocketResources.Id.txt_course_time);
            tag.progressBar = (CourseRoundProgressBar) convertView.findViewById(PocketResources.Id.bpr_course_progress);
            // The listener is attached only during first setup, so a later change to locked does
            // not add or remove it on existing views; onClick rechecks locked for that reason.
            if (!locked) {
                convertView.setOnClickListener(this);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tag.teacherList.setLayoutManager(layoutManager);
            convertView.setTag(tag);
        }
        // Updated on every bind because a recycled view may now show a different row, and onClick
        // finds its item by this value.
        tag.position = position;
        TeacherHeadImgAdapter adapter = (TeacherHeadImgAdapter) tag.teacherList.getAdapter();
        // The nested teacher adapter is created once per row view; later binds only swap in the
        // new lectures and refresh it, so a recycled row drops the previous course's teachers.
        if (tag.teacherList.getAdapter() == null) {
            adapter = new TeacherHeadImgAdapter(mContext);
            adapter.setShowAssistantTag(false);
            adapter.setClickable(true);
            tag.teacherList.setAdapter(adapter);
        }
        adapter.setLectures(info.getLectures());
        adapter.notifyDataSetChanged();


        tag.titleText.setText(info.getName());
        tag.timeText.setText(TimeFormatUtils.formatDateRange(info.getBeginTime(), info.getEndTime()));
        // The progress bar gets the study count and the total count, for example 3 studied out of
        // 12.
        tag.progressBar.setCourseInfoCount(info.getStudyCount(), info.getTotalCount());
    }

    /**
     * Per-row cache kept in the view's tag; position is the adapter position last bound to that
     * view.
     */
    private static class ReportedCourseViewTag {
        int position;
        RecyclerView teacherList;
        TextView titleText;
        TextView timeText;
        CourseRoundProgressBar progressBar;
    }

    @Override
    public void onClick(View v) {
        if (!locked) {
            int id = v.getId();
            // Only a clicked view with this container id opens a course, so the row root must
            // carry that id and the tag set in bindItem.
            if (PocketResources.Id.item_stay_on_course_container == id) {
                ReportedCourseViewTag tag = (ReportedCourseViewTag) v.getTag();
                ReportedCourseInfo info = (ReportedCourseInfo) getItem(tag.position);
                CourseMainHomeActivity.start(mContext, info.getId());
            }
        }
    }
}
