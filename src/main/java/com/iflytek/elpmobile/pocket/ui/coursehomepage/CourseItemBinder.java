/*
 * Holds the shared binding and click logic for course rows in any list backed by a BaseAdapter.
 * The owning adapter calls bindPlanTitle or bindCourseItem from its getView. Each stores a
 * CourseItemHolder as the view's tag so later binds reuse the looked-up views. Row clicks read the
 * holder's stored index, fetch the CourseInfo from the adapter, open the chapter screen and then
 * notify the optional listener. refreshIfExpired and markViewed both work by notifying the
 * whole adapter of a data change so its rows rebind.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;

import java.text.DecimalFormat;

/**
 * 通用的 课程列表显示 的 数据绑定封装
 */
public class CourseItemBinder {

    public interface OnCourseItemClickListener {

        void onCourseItemClick(int position);
    }

    /**
     * position holds the adapter index used by clicks, not the displayed chapter number.
     * chapterView stays null unless chapter numbers are enabled.
     */
    public static class CourseItemHolder {
        int position;
        TextView titleView;
        TextView chapterView;
        TextView nameView;
        TextView timeView;
        TextView stateView;
        TextView progressView;
    }

    private Context context;
    private BaseAdapter adapter;

    private String courseTitle;

    private OnCourseItemClickListener listener;

    /**
     * Time of the last forced refresh in milliseconds. The starting 0 means the first
     * refreshIfExpired call refreshes for any current time of at least 60000.
     */
    private long lastRefreshTime = 0; // 上次刷新时间
    private boolean showChapterNumber = false;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the two container ids are handled, and the tag must be a CourseItemHolder set
            // by bindCourseItem.
            if (PocketResources.Id.item_plan_course_container == v.getId()
                    || PocketResources.Id.item_plan_course_main_container == v.getId()) {
                CourseItemHolder itemHolder = (CourseItemHolder) v.getTag();
                CourseInfo courseInfo = (CourseInfo) adapter.getItem(itemHolder.position);
                if (null != courseInfo) {
                    // An empty course title falls back to the item's own title, as in
                    // LessonInfoAdapter.
                    String title = TextUtils.isEmpty(courseTitle) ? courseInfo.getTitle( ) : courseTitle;
                    NewCourseChapterActivity.start( context, title, courseInfo.getId(), itemHolder.position, false );

                    if (null != listener) {
                        listener.onCourseItemClick(itemHolder.position);
                    }
                }
            }
        }
    };

    /**
     * @param context
     * @param adapter
     * @param showChapter
     * @param title 课程班标题
     */
    public CourseItemBinder(Context context, BaseAdapter adapter, boolean showChapter, String title) {
        this.context = context;
        this.adapter = adapter;
        this.showChapterNumber = showChapter;
        this.courseTitle = title;
    }

    public void setOnCourseItemClickListener(OnCourseItemClickListener listener) {
        this.listener = listener;
    }

    public void setRefreshTime(long time) {
        this.lastRefreshTime = time;
    }

    /**
     * Refreshes at most once per minute. With lastRefreshTime 100000, a call at 159999 does
     * nothing, while a call at 160000 stores the new time and notifies the adapter of a change.
     */
    public void refreshIfExpired(long currentTime) {
        if (currentTime - lastRefreshTime >= PocketConstants.COURES_STATU_LOCAL_TIME_UPDATE_INTERVAL) {
            lastRefreshTime = currentTime;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops at the first item whose id matches (TextUtils.equals, so null matches null). The whole
     * list is notified of a change because BaseAdapter offers no single-row notify.
     */
    public void markViewed(String id) {
        int itemCount = adapter.getCount();
        for (int i = 0; i < itemCount; i++) {
            CourseInfo info = (CourseInfo) adapter.getItem(i);
            if (TextUtils.equals(info.getId(), id)) {
                info.setViewed(true);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 绑定课程名称
     * @param position
     * @param convertView
     * @param courseTitle
     */
    public void bindPlanTitle( int position, View convertView, String courseTitle ){
        // Reuses a holder already on the view; a holder created here has only titleView filled.
        CourseItemHolder    holder  = ( CourseItemHolder )convertView.getTag( );
        if( null == holder ){
            holder  = new CourseItemHolder( );
            holder.titleView  = ( TextView )convertView.findViewById( PocketResources.Id.txt_plan_course_title );

            convertView.setTag( holder );
        }
        holder.titleView.setText( courseTitle );
    }

    /**
     * 绑定课程条目信息
     * @param position
     * @param convertView
     * @param courseInfo
     * @param <T>
     */
    public <T extends CourseInfo>void bindCourseItem( int position, int index, View convertView, T courseInfo) {
        // position drives the displayed chapter number while index is kept for click lookups, and
        // callers may pass different values for the two.
        CourseItemHolder holder = (CourseItemHolder)convertView.getTag();

        if (null == holder) {
            holder = new CourseItemHolder();
            if (showChapterNumber) {
                holder.chapterView = (TextView) convertView.findViewById(PocketResources.Id.txt_course_chapter);
            }
            holder.nameView = (TextView) convertView.findViewById( PocketResources.Id.txt_plan_course_name );
            holder.timeView = (TextView) convertView.findViewById( PocketResources.Id.txt_plan_course_time );
            holder.stateView= (TextView) convertView.findViewById( PocketResources.Id.txt_plan_course_state );
            holder.progressView= (TextView) convertView.findViewById( PocketResources.Id.txt_play_progress);

            // The click listener is attached only when the holder is first created. Reused views
            // keep it, and only the holder's index is updated below.
            convertView.setOnClickListener(itemClickListener);
            convertView.setTag(holder);
        }
        holder.position = index;
        if (showChapterNumber) {
            String pattern = "00.";
            DecimalFormat numFmt = new DecimalFormat(pattern);
            // Shows position plus one with two-digit padding and a trailing separator, so position
            // 0 shows "01.".
            holder.chapterView.setText(numFmt.format(position + 1));
        }
        holder.nameView.setText(courseInfo.getTitle());
        holder.timeView.setText(TimeFormatUtils.formatTimeRange(courseInfo.getBeginTime(), courseInfo.getEndTime()));

        // Status 2 shows viewed or not-viewed playback text with a progress line. Statuses 3 and 1
        // get their own upcoming and live texts, and anything else shows not updated. Every status
        // other than 2 hides the progress line.
        if(courseInfo.getLiveStatus() == 2 ){
            if (courseInfo.isViewed()) {
                holder.stateView.setTextColor(context.getResources().getColor(PocketResources.Color2.subject2_color));
                holder.stateView.setText(context.getString(PocketResources.StringRes.str_pocket_see_play_back));
            } else {
                holder.stateView.setTextColor(context.getResources().getColor(PocketResources.Color2.pocket_class_is_having_color));
                holder.stateView.setText(context.getString(PocketResources.StringRes.str_pocket_course_not_see));
            }
            // 显示播放进度
            holder.progressView.setVisibility(View.VISIBLE);
            String  viewedText      = context.getString(PocketResources.StringRes.course_homepage_playback_watch_progress_text);
            String progressValue= courseInfo.getProgress() == null ? "0" : courseInfo.getProgress();
            // Unlike LessonInfoAdapter, no padding follows the percent sign; a null progress shows
            // as "0".
            holder.progressView.setText(String.format(viewedText, progressValue, "%"));
        }else if( courseInfo.getLiveStatus() == 3) {
            holder.stateView.setTextColor(context.getResources().getColor(PocketResources.Color2.subject2_color));
            holder.stateView.setText(context.getString(PocketResources.StringRes.str_pocket_course_is_about_to_start));
            holder.progressView.setVisibility(View.GONE);
        }else if( courseInfo.getLiveStatus() == 1) {
            holder.stateView.setTextColor(context.getResources().getColor(PocketResources.Color2.subject2_color));
            holder.stateView.setText(context.getString(PocketResources.StringRes.str_pocket_course_is_live));
            holder.progressView.setVisibility(View.GONE);
        }else{
            holder.stateView.setTextColor(context.getResources().getColor(PocketResources.Color2.pocket_class_not_live_color));
            holder.stateView.setText(context.getString(PocketResources.StringRes.str_pocket_course_not_updated));
            holder.progressView.setVisibility(View.GONE);
        }
    }
}
