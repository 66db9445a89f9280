/*
 * Shows a user's courses as one scrolling list that can hold a statistics header, a today section,
 * a my-courses title, in-progress courses, a done-courses subtitle and finished courses.
 * refreshCourses flattens the model into the single courses list, mixing model objects with
 * private marker entries. getItemViewType picks a layout from each entry's runtime class.
 * onCreateViewHolder builds the row and its click handler, and onBindViewHolder fills it.
 * appendDoneCourses only adds to the end of that list, so it relies on refreshCourses having built
 * the sections first. Clicks read the entry at the holder's current position and open a chapter
 * page or a course homepage.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.independent.module.BaseApplicationLike;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.PocketCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.CourseHomepageActivity;
import com.iflytek.elpmobile.pocket.ui.model.Course;
import com.iflytek.elpmobile.pocket.ui.model.DoingCourse;
import com.iflytek.elpmobile.pocket.ui.model.DoneCourse;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.MyCourseList;
import com.iflytek.elpmobile.pocket.ui.model.TodayCourse;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;
import com.iflytek.elpmobile.pocket.ui.widget.CourseStatisticsView;

import java.util.ArrayList;
import java.util.List;

public class MyCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These three fields are passed to CourseStatisticsView only when its holder is created. A
     * later refreshCourses updates them, but a statistics view that already exists keeps the
     * values it was built with.
     */
    private String gradeId;
    private String subjectId;
    private boolean showStatistics;

    /**
     * getItemViewType derives these values from the class of each entry, and onCreateViewHolder
     * and onBindViewHolder switch on them.
     */
    public static final int TYPE_TODAY_COURSE = 0;//今日课程
    public static final int TYPE_DOING_COURSE = 1;//在学课程
    public static final int TYPE_DONE_COURSE = 2;//已学课程
    public static final int TYPE_TITLE = 3;
    public static final int TYPE_SUB_TITLE = 4;
    public static final int TYPE_STATISTICS = 5;

    private Context context;
    /**
     * A flat list whose index is the adapter position. Marker entries (StatisticsCourse,
     * TitleCourse, SubTitleCourse) sit between the real TodayCourse, DoingCourse and DoneCourse
     * items.
     */
    private List<Course> courses = new ArrayList<>();
    private long userId;

    public MyCourseAdapter(Context context, MyCourseList courseList, String gradeId, String subjectId, long userId, boolean showHeader) {
        this.context = context;
        refreshCourses(courseList, gradeId, subjectId, userId, showHeader);
    }

    /**
     * Rebuilds the whole list. For example, with the statistics entry on, two today courses, one
     * doing course and no done courses the list becomes [statistics, title, today, today, title,
     * doing, subtitle], which is seven rows. A null courseList yields only the statistics entry,
     * if any.
     */
    public void refreshCourses(MyCourseList courseList, String gradeId, String subjectId, long userId, boolean showHeader) {
        courses.clear();
        // The statistics marker is always at index 0 when present, so every section after it is
        // shifted by one.
        if (!BaseApplicationLike.eListenAndSpeaking)
            courses.add(new StatisticsCourse());
        this.gradeId = gradeId;
        this.subjectId = subjectId;
        this.showStatistics = showHeader;
        this.userId = userId;
        List<TodayCourse> todayCourses = null;
        List<DoingCourse> doingCourses = null;
        List<DoneCourse> doneCourses = null;
        if (courseList != null) {
            todayCourses = courseList.getTodayCourses();
            doingCourses = courseList.getDoingCourses();
            doneCourses = courseList.getDoneCourses();
        }

        // This local list shadows the field. The sections are collected here and then appended
        // after the statistics entry that may already be in the field.
        List<Course> courses = new ArrayList<>();
        if (!ListUtils.isEmpty(todayCourses)) {
            Course titleCourse = new TitleCourse();
            titleCourse.setName(context.getResources().getString(PocketResources.StringRes.today_course));
            courses.add(titleCourse);
            courses.addAll(todayCourses);
        }
        // One "my course" title covers both the doing and done groups, so it appears if either one
        // has items.
        if (!ListUtils.isEmpty(doingCourses) || !ListUtils.isEmpty(doneCourses)) {
            Course titleCourse = new TitleCourse();
            titleCourse.setName(context.getResources().getString(PocketResources.StringRes.str_pocket_my_course_title));
            courses.add(titleCourse);
        }
        if (!ListUtils.isEmpty(doingCourses)) {
            courses.addAll(doingCourses);
        }
        // The done subtitle is added whenever either group is non-empty, even if doneCourses
        // itself is empty, so the header stays in place for later appendDoneCourses calls.
        if (!ListUtils.isEmpty(doingCourses) || !ListUtils.isEmpty(doneCourses)) {
            Course subTitleCourse = new SubTitleCourse();
            subTitleCourse.setName(context.getResources().getString(PocketResources.StringRes.done_course));
            courses.add(subTitleCourse);
            if (!ListUtils.isEmpty(doneCourses)) {
                courses.addAll(doneCourses);
            }
        }
        this.courses.addAll(courses);
        notifyDataSetChanged();
    }

    /**
     * Appends at the end of the list whatever precedes it. With seven rows and three new courses,
     * the index is 7 and positions 7 to 9 are reported as inserted. A null or empty list changes
     * nothing and sends no notification.
     */
    public void appendDoneCourses(List<DoneCourse> courses) {
        if (!ListUtils.isEmpty(courses)) {
            int index = getItemCount();
            this.courses.addAll(courses);
            notifyItemRangeInserted(index, courses.size());
        }
    }

    /**
     * Caches the row's text views. It uses the same view ids as CourseViewHolder but a different
     * layout.
     */
    class TodayCourseViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView liveStatusView;
        TextView timeView;
        TextView teacherView;

        public TodayCourseViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(PocketResources.Id.txt_plan_course_name);
            liveStatusView = (TextView) itemView.findViewById(PocketResources.Id.txt_plan_course_state);
            timeView = (TextView) itemView.findViewById(PocketResources.Id.txt_plan_course_time);
            teacherView = (TextView) itemView.findViewById(PocketResources.Id.tv_teacher_info);
        }


    }

    class CourseViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView stateView;
        TextView timeView;
        TextView lectureView;

        public CourseViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(PocketResources.Id.txt_plan_course_name);
            stateView = (TextView) itemView.findViewById(PocketResources.Id.txt_plan_course_state);
            timeView = (TextView) itemView.findViewById(PocketResources.Id.txt_plan_course_time);
            lectureView = (TextView) itemView.findViewById(PocketResources.Id.tv_teacher_info);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public TitleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(PocketResources.Id.tv_title);
        }

    }

    /**
     * The item view is the self-contained CourseStatisticsView, so onBindViewHolder has nothing to
     * fill for this type.
     */
    class StatisticsViewHolder extends RecyclerView.ViewHolder {

        public StatisticsViewHolder(View itemView) {
            super(itemView);
        }
    }



    /**
     * Each course type gets its click listener once, at creation. The listener looks up the entry
     * when it is clicked, so a recycled holder always acts on the course it currently shows.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TODAY_COURSE: {
                View view = LayoutInflater.from(context).inflate(PocketResources.Layout.my_today_course_item, parent, false);
                final RecyclerView.ViewHolder holder = new TodayCourseViewHolder(view);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured, because inserts
                        // from appendDoneCourses or refreshes move rows after the holder was
                        // created.
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        Course course = courses.get(position);
                        // The instanceof check skips the click if the entry at this position is no
                        // longer a today course.
                        if (course instanceof TodayCourse) {
                            TodayCourse todayCourse = (TodayCourse) course;
                            StatisticsUtils.logTodayCourseClick(todayCourse.getId());
                            String title = todayCourse.getTitle();
                            // The adapter position is forwarded to the chapter page along with the
                            // course id and title.
                            PocketCourseChapterActivity.start(context, title, todayCourse.getId(), position, false);
                        }

                    }
                });
                return holder;
            }
            case TYPE_DOING_COURSE: {
                View view = LayoutInflater.from(context).inflate(PocketResources.Layout.my_course_list_item, parent, false);
                final RecyclerView.ViewHolder holder = new CourseViewHolder(view);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        Course course = courses.get(position);
                        if (course instanceof DoingCourse) {
                            DoingCourse doingCourse = (DoingCourse) course;
                            openCourseHomepage(doingCourse.getId());
                        }
                    }
                });
                return holder;
            }
            case TYPE_DONE_COURSE: {
                View view = LayoutInflater.from(context).inflate(PocketResources.Layout.my_course_list_item, parent, false);
                final RecyclerView.ViewHolder holder = new CourseViewHolder(view);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        Course course = courses.get(position);
                        if (course instanceof DoneCourse) {
                            DoneCourse doneCourse = (DoneCourse) course;
                            openCourseHomepage(doneCourse.getId());
                        }
                    }
                });
                return holder;
            }
            case TYPE_TITLE: {
                View titleView = LayoutInflater.from(context).inflate(PocketResources.Layout.item_title, parent, false);
                return new TitleViewHolder(titleView);
            }
            case TYPE_SUB_TITLE: {
                View titleView = LayoutInflater.from(context).inflate(PocketResources.Layout.item_sub_title, parent, false);
                return new TitleViewHolder(titleView);
            }
            case TYPE_STATISTICS: {
                // The statistics header is built in code with the grade, subject, user and show
                // flag as they are now, not inflated from a layout.
                View chartsView = new CourseStatisticsView(context, gradeId, subjectId, userId, showStatistics);
                return new StatisticsViewHolder(chartsView);
            }
            default:
                // The type -1 from getItemViewType lands here, and the null holder is skipped by
                // the check at the start of onBindViewHolder.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder == null){
            return;
        }
        // Switches on the holder's view type, then checks both the holder class and the entry
        // class before casting. A mismatch leaves the row as it was.
        switch (holder.getItemViewType()) {
            case TYPE_TODAY_COURSE: {
                if (holder instanceof TodayCourseViewHolder) {
                    TodayCourseViewHolder todayCourseViewHolder = (TodayCourseViewHolder) holder;
                    if (courses.get(position) instanceof TodayCourse) {
                        TodayCourse todayCourse = (TodayCourse) courses.get(position);
                        todayCourseViewHolder.titleView.setText(todayCourse.getTitle());
                        // The time text comes from the begin and end times via
                        // TimeFormatUtils.formatTimeRange.
                        todayCourseViewHolder.timeView.setText(TimeFormatUtils.formatTimeRange(todayCourse.getBeginTime(), todayCourse.getEndTime()));
                        todayCourseViewHolder.teacherView.setText(String.format(context.getResources().getString(
                                PocketResources.StringRes.str_format_pocket_course_chapter_lecture), todayCourse.getTeacherName()));
                        int liveStatus = todayCourse.getLiveStatus();
                        // The live-status label depends on both the live status value and whether
                        // the user has viewed the course.
                        CourseCardBinder.setLiveStatus(todayCourseViewHolder.liveStatusView, liveStatus, todayCourse.isViewed());
                    }
                }
                break;
            }
            case TYPE_DOING_COURSE: {
                if (holder instanceof CourseViewHolder) {
                    CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
                    if (courses.get(position) instanceof DoingCourse) {
                        DoingCourse doingCourse = (DoingCourse) courses.get(position);
                        courseViewHolder.nameView.setText(doingCourse.getName());
                        courseViewHolder.timeView.setText(TimeFormatUtils.formatTimeRange(doingCourse.getBeginTime(), doingCourse.getEndTime()));
                        List<LectureInfo> lectures = doingCourse.getLectures();
                        courseViewHolder.lectureView.setVisibility(View.VISIBLE);
                        if (!ListUtils.isEmpty(lectures)) {
                            // Only the first lecturer is named. If there are more, "等" is
                            // appended, so ["A","B"] becomes "A等", which then goes into the
                            // lecture format string.
                            String teacherName = lectures.get(0).getName();
                            if (lectures.size() > 1) {
                                teacherName += "等";
                            }
                            courseViewHolder.lectureView.setText(
                                    String.format(context.getResources().getString(PocketResources.StringRes.str_format_pocket_course_chapter_lecture), teacherName));
                        } else {
                            courseViewHolder.lectureView.setVisibility(View.GONE);
                        }
                        // Progress is shown as the progress label, a colon and ended/total. For
                        // example, 3 of 10 lessons gives "<label>:3/10". A total of zero or less
                        // hides the state view.
                        int totalLessionCount = doingCourse.getTotalLessionCount();
                        int endLessionCount = doingCourse.getEndLessionCount();
                        courseViewHolder.stateView.setVisibility(View.VISIBLE);
                        if (totalLessionCount > 0) {
                            String completionStatement = context.getResources().getString(PocketResources.StringRes.course_progress) + ":" +
                                    endLessionCount + "/" + totalLessionCount;
                            courseViewHolder.stateView.setText(completionStatement);
                        } else {
                            courseViewHolder.stateView.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }
            case TYPE_DONE_COURSE: {
                if (holder instanceof CourseViewHolder) {
                    CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
                    if (courses.get(position) instanceof DoneCourse) {
                        DoneCourse doneCourse = (DoneCourse) courses.get(position);
                        courseViewHolder.nameView.setText(doneCourse.getName());
                        List<LectureInfo> lectures = doneCourse.getLectures();
                        courseViewHolder.lectureView.setVisibility(View.VISIBLE);
                        if (!ListUtils.isEmpty(lectures)) {
                            String teacherName = lectures.get(0).getName();
                            if (lectures.size() > 1) {
                                teacherName += "等";
                            }
                            courseViewHolder.lectureView.setText(
                                    String.format(context.getResources().getString(PocketResources.StringRes.str_format_pocket_course_chapter_lecture), teacherName));
                        } else {
                            courseViewHolder.lectureView.setVisibility(View.GONE);
                        }
                        courseViewHolder.timeView.setText(TimeFormatUtils.formatTimeRange(doneCourse.getBeginTime(), doneCourse.getEndTime()));
                        // The unwatched-lesson count fills a format string. A count of exactly
                        // zero hides the state view instead.
                        int count = doneCourse.getNotToWatchLessionCount();
                        courseViewHolder.stateView.setVisibility(View.VISIBLE);
                        if (count == 0) {
                            courseViewHolder.stateView.setVisibility(View.GONE);
                        } else {
                            courseViewHolder.stateView.setText(
                                    String.format(context.getResources().getString(PocketResources.StringRes.str_pocket_unwatched_num),
                                            count));
                        }
                    }
                }
                break;
            }
            case TYPE_TITLE: {
                if (holder instanceof TitleViewHolder) {
                    TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                    // Titles and subtitles share TitleViewHolder and differ only in layout. The
                    // text is the name set on the marker in refreshCourses.
                    titleViewHolder.titleView.setText(courses.get(position).getName());
                }
                break;
            }
            case TYPE_SUB_TITLE: {
                if (holder instanceof TitleViewHolder) {
                    TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                    titleViewHolder.titleView.setText(courses.get(position).getName());
                }
                break;
            }
        }
    }

    /**
     * Shared by the doing and done click handlers: it logs the click with the course id and then
     * opens the course homepage.
     */
    private void openCourseHomepage(String courseId) {
        StatisticsUtils.logCourseClick(courseId);
        CourseHomepageActivity.start(context, courseId);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * The entry's class decides its view type. The order of the checks matters only if a model
     * class extends another one listed earlier. An entry of any other class gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        return courses.get(position) instanceof TodayCourse ? TYPE_TODAY_COURSE : courses.get(position) instanceof DoingCourse ? TYPE_DOING_COURSE :
                courses.get(position) instanceof DoneCourse ? TYPE_DONE_COURSE :
                        courses.get(position) instanceof TitleCourse ? TYPE_TITLE :
                                courses.get(position) instanceof SubTitleCourse ? TYPE_SUB_TITLE :
                                        courses.get(position) instanceof StatisticsCourse ? TYPE_STATISTICS : -1;
    }

    /**
     * Marker entries carry only a name, or nothing in the case of StatisticsCourse. They exist so
     * that headers can sit in the same list as courses.
     */
    class SubTitleCourse extends Course {
    }


    class TitleCourse extends Course {
    }

    class StatisticsCourse extends Course {
    }
}
