/*
 * Fills a vertical list with one course header row followed by one row per lesson report, taken
 * from the CourseReport handed over by the activity. Position 0 is always the header, and lesson i
 * sits at position i + 1, so every lookup into the lessons list subtracts one. The header button
 * and the lesson rows open report pages in PocketCourseDetailActivity, with the course or lesson
 * id added as a query parameter. Opening a lesson report also flags the lesson as viewed locally
 * and tells the server through a request whose result is ignored.
 */
package com.iflytek.elpmobile.pocket.ui.coursereport;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseReport;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.LessonReport;
import com.iflytek.elpmobile.pocket.ui.utils.CourseTagFactory;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.Truss;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CourseReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD      = 0;
    private static final int TYPE_LESSON    = 1;

    private CourseReport report;
    /**
     * Starts empty and is only ever replaced by a non-empty list, so the header row can be shown
     * before any report arrives.
     */
    private List<LessonReport> lessons = new ArrayList<>();
    private String courseId;

    public CourseReportAdapter(String courseId) {
        this.courseId = courseId;
    }

    public void setReport(CourseReport report) {
        // A null report is ignored. A report with an empty lesson list still replaces the header
        // data but keeps the lessons already held.
        if (report != null) {
            this.report = report;
            if (!ListUtils.isEmpty(this.report.getLessonReport())) {
                this.lessons = this.report.getLessonReport();
            }
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEAD:
                final HeadViewHolder headViewHolder = new HeadViewHolder(inflater.inflate(
                        PocketResources.Layout.item_pocket_report_head, parent, false));
                // The listener is attached once per holder and reads report and courseId at click
                // time, so it always uses the latest report.
                headViewHolder.reportButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link opens only when both the report URL and courseId are present;
                        // with URL "u" and courseId "c" it opens "u?courseId=c".
                        if (report != null && !TextUtils.isEmpty(report.getCourseReportUrl())
                                && !TextUtils.isEmpty(courseId)) {
                            PocketCourseDetailActivity.launch(parent.getContext(),
                                    null, report.getCourseReportUrl()
                                            + "?courseId=" + courseId);
                        }
                    }
                });
                return headViewHolder;
            case TYPE_LESSON:
                View lessonItemView = inflater.inflate(PocketResources.Layout.item_pocket_report_lesson,
                        parent, false);
                final LessonViewHolder lessonViewHolder = new LessonViewHolder(lessonItemView);
                // The click position is read when the click happens, not captured at bind time,
                // because rows can move after binding.
                lessonViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = lessonViewHolder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        // position 0 is the course header
                        LessonReport lesson = lessons.get(position - 1);
                        // The viewed flag is set before notifyItemChanged, so the rebind of this
                        // row already sees the new state.
                        if (lesson != null && !TextUtils.isEmpty(lesson.getReportUrl())) {
                            lesson.setViewed(true);
                            notifyItemChanged(position);
                            // The query key is spelled "lessionId" and carries the lesson id,
                            // giving for example "url?lessionId=42".
                            String reportUrl = lesson.getReportUrl() + "?lessionId=" + lesson.getId();
                            PocketCourseDetailActivity.launch(parent.getContext(), null, reportUrl);
                            // Fire-and-forget: the local flag was already changed, and a failed
                            // server call does not undo it.
                            markLessonViewed(lesson.getId());
                        }
                    }
                });
                return lessonViewHolder;
        }
        // Only reached for view types other than the two that getItemViewType can return.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            Context context = holder.itemView.getContext();
            Resources resources = context.getResources();
            switch (holder.getItemViewType()) {
                case TYPE_HEAD:
                    if (holder instanceof HeadViewHolder) {
                        HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                        // Until a report is set, the header row is bound with no data and its
                        // views keep their inflated contents.
                        if (report != null) {
                            headViewHolder.courseNameView.setText(report.getCourseName());

                            String courseTime = TimeFormatUtils.formatTimeRange(report.getBeginTime(),
                                    report.getEndTime());
                            headViewHolder.courseTimeView.setText(courseTime);

                            List<LectureInfo> lectures = report.getLectures();
                            String teacher = "";
                            // Only the first lecturer is named; with two or more, a fixed suffix
                            // is appended, and with none the text is empty.
                            if (!ListUtils.isEmpty(lectures)) {
                                teacher = lectures.get(0).getName();
                                if (lectures.size() > 1) {
                                    teacher += "等";
                                }
                            }
                            headViewHolder.teacherView.setText(String.format(
                                    resources.getString(PocketResources.StringRes.str_format_pocket_course_chapter_lecture),
                                    teacher));

                            // The course report button is shown only for this mode type on a long
                            // course; otherwise it is removed from layout.
                            if (report.getModeType() == 1 && report.isLongCourse()) {
                                headViewHolder.reportButton.setVisibility(View.VISIBLE);
                            } else {
                                headViewHolder.reportButton.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case TYPE_LESSON:
                    if (holder instanceof LessonViewHolder) {
                        LessonViewHolder lessonViewHolder = (LessonViewHolder) holder;
                        LessonReport lesson = lessons.get(position - 1);
                        if (lesson != null) {
                            boolean reportGenerated = lesson.hasReportGened();

                            // A disabled row does not deliver clicks, so only lessons with a
                            // generated report can reach the click listener above.
                            lessonViewHolder.itemView.setEnabled(reportGenerated);

                            // The pattern pads to two digits and always shows the trailing
                            // separator, so sort 3 becomes "03." and 12 becomes "12.".
                            DecimalFormat format = new DecimalFormat("00.");
                            String sort = format.format(lesson.getSort());
                            lessonViewHolder.sortView.setText(sort);

                            lessonViewHolder.reportView.setTextColor(reportGenerated ? resources.getColor(
                                    PocketResources.Color2.subject_color) : resources.getColor(
                                    PocketResources.Color2.subject_black_gray_color));

                            String reportStr = reportGenerated ? resources.getString(
                                    PocketResources.StringRes.str_pocket_show_lesson_report) : resources.getString(
                                    PocketResources.StringRes.str_pocket_no_lesson_report);
                            lessonViewHolder.reportView.setText(reportStr);

                            CharSequence title = lesson.getTitle();
                            // When the factory returns a tag builder, its styled text replaces the
                            // plain lesson title; otherwise the title is shown as is.
                            Truss truss = CourseTagFactory.buildNewReportTag(context, lesson);
                            if (truss != null) {
                                title = truss.build();
                            }
                            lessonViewHolder.titleView.setText(title);

                            long beginTime = lesson.getBeginTime();
                            long endTime = lesson.getEndTime();

                            // Fills the format string with the formatted time range and the
                            // duration computed from the same begin and end times.
                            String timeStr = String.format(
                                    resources.getString(PocketResources.StringRes.str_pocket_lesson_time_and_length),
                                    TimeFormatUtils.formatTimeRange(beginTime, endTime),
                                    DateTimeUtils.getDuration(beginTime, endTime));
                            lessonViewHolder.timeView.setText(timeStr);
                        }
                    }
                    break;
            }
        }
    }

    private void markLessonViewed(String reportId) {
        // Both callbacks are empty, so neither success nor failure changes the list.
        AppContext.getInstance().getNetworkManager().setLessonViewed(reportId, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object response) {}

            @Override
            public void onFailed(int status, String msg) {}
        });
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header. For example, 3 lessons give 4 rows, and no lessons still give
        // the single header row.
        return lessons == null ? 1 : lessons.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only two types exist: the header at position 0 and a lesson everywhere else.
        return position == 0 ? TYPE_HEAD : TYPE_LESSON;
    }

    /**
     * Holds the header views, looked up once when the row is inflated.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        private final TextView courseNameView;
        private final TextView courseTimeView;
        private final TextView teacherView;
        private final TextView reportButton;

        public HeadViewHolder(View itemView) {
            super(itemView);
            courseNameView = (TextView) itemView.findViewById(PocketResources.Id.tv_course_name);
            courseTimeView = (TextView) itemView.findViewById(PocketResources.Id.tv_course_time);
            teacherView = (TextView) itemView.findViewById(PocketResources.Id.tv_course_teacher);
            reportButton = (TextView) itemView.findViewById(PocketResources.Id.tv_show_course_report);
        }
    }

    /**
     * Holds one lesson row's views, looked up once so binding does no view searches.
     */
    class LessonViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView timeView;
        private final TextView reportView;
        private final TextView sortView;

        public LessonViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(PocketResources.Id.tv_report_title);
            timeView = (TextView) itemView.findViewById(PocketResources.Id.tv_lesson_time);
            reportView = (TextView) itemView.findViewById(PocketResources.Id.tv_show_report);
            sortView = (TextView) itemView.findViewById(PocketResources.Id.tv_lesson_sort);
        }
    }
}
