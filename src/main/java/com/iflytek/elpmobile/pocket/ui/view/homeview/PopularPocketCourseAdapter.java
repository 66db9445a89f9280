/*
 * Adapter that binds each course in a caller-supplied list to a row showing its name, formatted
 * begin and end time, and teacher, and forwards row clicks to one optional listener. The list is
 * kept by reference, not copied.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.model.HomeCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;

import java.util.List;

/**
 * 首页卡片中的课程：名称、时间和老师
 */
public class PopularPocketCourseAdapter extends RecyclerView.Adapter<PopularPocketCourseAdapter.CourseHolder> {

    /**
     * Receives the clicked course object itself, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(HomeCourseInfo.Course course);
    }

    private final Context context;
    private final List<HomeCourseInfo.Course> courses;
    private OnItemClickListener listener;

    public PopularPocketCourseAdapter(Context context, List<HomeCourseInfo.Course> courses) {
        this.context = context;
        this.courses = courses;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent is still
        // passed so the row's layout params are resolved against it.
        return new CourseHolder(LayoutInflater.from(context).inflate(PocketResources.Layout.item_home_pocket_course, parent, false));
    }

    @Override
    public void onBindViewHolder(CourseHolder holder, int position) {
        final HomeCourseInfo.Course course = courses.get(position);
        holder.name.setText(course.name);
        holder.time.setText(TimeFormatUtils.formatTimeRange(course.beginTime, course.endTime));
        holder.teacher.setText(course.teacherName);
        // Rows are recycled, so a new listener is set on every bind and captures the course now at
        // this position. The listener field is read at click time, so a listener set after binding
        // still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(course);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before data arrives.
        return courses == null ? 0 : courses.size();
    }

    /**
     * Holds the three text views so binding does not search the row each time.
     */
    static class CourseHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final TextView teacher;

        CourseHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(PocketResources.Id.txt_course_name);
            time = (TextView) itemView.findViewById(PocketResources.Id.txt_course_time);
            teacher = (TextView) itemView.findViewById(PocketResources.Id.txt_teacher_name);
        }
    }
}
