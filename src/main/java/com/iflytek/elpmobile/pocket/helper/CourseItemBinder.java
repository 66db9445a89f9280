/*
 * Binds plan-title rows and course rows for a BaseAdapter's views and handles clicks on course
 * rows. Each row view caches its sub-views in a ViewHolder2 stored as the view tag, together with
 * the adapter position from the latest bind. The shared click listener uses that position to fetch
 * the CourseInfo and open PocketCourseChapterActivity. The adapter is notified of a data change
 * when a course is marked viewed or when refreshIfStale finds the last refresh old enough, so the
 * rows are rebound with current state.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.PocketCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;
import com.iflytek.elpmobile.pocket.ui.widget.TextSelectorTextView;

public class CourseItemBinder {

    private Context context;
    private BaseAdapter adapter;
    private boolean showChapter = false;
    private String planTitle;
    /**
     * Time of the last adapter refresh, in the same unit that callers pass to refreshIfStale. It
     * starts at 0 until setRefreshTime or a refresh sets it.
     */
    private long lastRefreshTime = 0;
    private ChapterClickListener chapterListener;

    public CourseItemBinder(Context context, BaseAdapter adapter, boolean showChapter, String planTitle) {
        this.context = context;
        this.adapter = adapter;
        this.showChapter = showChapter;
        this.planTitle = planTitle;
    }

    public void setChapterListener(ChapterClickListener chapterListener) {
        this.chapterListener = chapterListener;
    }

    public void setRefreshTime(long time) {
        lastRefreshTime = time;
    }

    /**
     * Refreshes only when at least 60 * 1000 has passed. With lastRefreshTime at 100000, a time of
     * 150000 does nothing, while 160000 refreshes and stores 160000.
     */
    public void refreshIfStale(long time) {
        if (time - lastRefreshTime >= PocketConstants.COURES_STATU_LOCAL_TIME_UPDATE_INTERVAL) {
            lastRefreshTime = time;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Casts every adapter item to CourseInfo. It flags only the first item with a matching id and
     * notifies the adapter once; when nothing matches, the adapter is left unchanged.
     */
    public void markViewed(String courseId) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CourseInfo courseInfo = (CourseInfo) adapter.getItem(i);
            if (TextUtils.equals(courseInfo.getId(), courseId)) {
                courseInfo.setViewed(true);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Shared by all course rows. It reacts only to the two course container ids and reads the
     * row's current position from its ViewHolder2 tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (PocketResources.Id.item_plan_course_container == id
                    || PocketResources.Id.item_plan_course_main_container == id) {
                ViewHolder2 holder = (ViewHolder2) v.getTag();

                CourseInfo courseInfo = (CourseInfo) adapter.getItem(holder.position);
                if (courseInfo != null) {
                    // A non-empty planTitle takes precedence over the course's own title.
                    String title = TextUtils.isEmpty(planTitle) ? courseInfo.getTitle() : planTitle;
                    // The viewed flag passed on is true only when the see-status view is both
                    // visible and selected.
                    PocketCourseChapterActivity.start(context,
                            title,
                            courseInfo.getId(),
                            holder.position,
                            holder.seeStatusView.getVisibility() == View.VISIBLE && holder.seeStatusView.isSelected());
                    if (chapterListener != null) {
                        chapterListener.onChapterClick(holder.position);
                    }
                }
            }

        }
    };

    /**
     * Reuses the holder in the view tag, creating it and looking up the title view on first use.
     */
    public void bindPlanTitle(int cycle, View view, String title) {
        ViewHolder2 holder = (ViewHolder2) view.getTag();
        if (holder == null) {
            holder = new ViewHolder2();
            holder.titleView = (TextView) view.findViewById(PocketResources.Id.txt_plan_course_title);
            view.setTag(holder);
        }

        holder.titleView.setText(title);
    }

    /**
     * Binds one course row. Sub-views are looked up and the click listener is attached only when
     * the view has no holder yet. position is updated on every bind, so clicks on recycled views
     * use the new index. liveStatus 2 shows the playback or not-seen state depending on isViewed,
     * 3 shows about-to-start, 1 shows live, and any other value shows not-updated.
     */
    public <T extends CourseInfo> void bindCourseItem(int chapter, int position, View view, T courseInfo) {
        ViewHolder2 holder = (ViewHolder2) view.getTag();
        if (holder == null) {
            holder = new ViewHolder2();
            if (showChapter) {
                holder.chapterView = (TextView) view.findViewById(PocketResources.Id.txt_course_chapter);
            }

            holder.nameView = (TextView) view.findViewById(PocketResources.Id.txt_plan_course_name);
            holder.timeView = (TextView) view.findViewById(PocketResources.Id.txt_plan_course_time);
            holder.stateView = (TextView) view.findViewById(PocketResources.Id.txt_plan_course_state);
            holder.seeStatusView = (TextSelectorTextView) view.findViewById(PocketResources.Id.txt_plan_course_see_status);
            holder.seeStatusView.setSelectorText(PocketResources.StringRes.str_pocket_course_not_see,
                    PocketResources.StringRes.str_pocket_course_already_see
            );

            view.setOnClickListener(itemClickListener);

            view.setTag(holder);
        }
        holder.position = position;

        if (showChapter) {
            // The chapter index is zero-based, so chapter 0 is displayed as 1.
            holder.chapterView.setText(context.getString(PocketResources.StringRes.str_pocket_chapter_des, (chapter + 1)));
        }

        holder.nameView.setText(courseInfo.getTitle());
        holder.timeView.setText(TimeFormatUtils.formatTimeRange(courseInfo.getBeginTime(),
                courseInfo.getEndTime()));

        if (courseInfo.getLiveStatus() == 2) {
            if (courseInfo.isViewed()) {
                holder.stateView.setTextColor(context.getResources().getColor(PocketResources.Color2.subject2_color));
                holder.stateView.setText(context.getString(PocketResources.StringRes.str_pocket_see_play_back));
            } else {
                holder.stateView.setTextColor(context.getResources().getColor(PocketResources.Color2.pocket_class_is_having_color));
                holder.stateView.setText(context.getString(PocketResources.StringRes.str_pocket_course_not_see));
            }

            // The selection follows isViewed even though the view is then hidden.
            holder.seeStatusView.setSelected(courseInfo.isViewed());
            holder.seeStatusView.setVisibility(View.GONE);
        } else if (courseInfo.getLiveStatus() == 3) {
            holder.stateView.setTextColor(context.getResources().getColor(PocketResources.Color2.subject2_color));
            holder.stateView.setText(context.getString(PocketResources.StringRes.str_pocket_course_is_about_to_start));
            holder.seeStatusView.setVisibility(View.GONE);
        } else if (courseInfo.getLiveStatus() == 1) {
            holder.stateView.setTextColor(context.getResources().getColor(PocketResources.Color2.subject2_color));
            holder.stateView.setText(context.getString(PocketResources.StringRes.str_pocket_course_is_live));
            holder.seeStatusView.setVisibility(View.GONE);
        } else {
            holder.stateView.setTextColor(context.getResources().getColor(PocketResources.Color2.pocket_class_not_live_color));
            holder.stateView.setText(context.getString(PocketResources.StringRes.str_pocket_course_not_updated));
            holder.seeStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * One holder type serves both title rows and course rows; each kind fills only its own fields.
     */
    public static class ViewHolder2 {
        TextView titleView;
        TextView chapterView;
        TextView nameView;
        TextView timeView;
        TextView stateView;
        TextSelectorTextView seeStatusView;
        int position;
    }

    /**
     * Receives the adapter position of a course row after its chapter activity has been started.
     */
    public interface ChapterClickListener {
        void onChapterClick(int position);
    }
}
