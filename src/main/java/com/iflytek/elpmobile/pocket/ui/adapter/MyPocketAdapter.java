/*
 * Plain BaseAdapter over a raw list of PocketCourse objects that shows each course's name, time
 * range, teacher grid and a special marker. Views are recycled through a holder stored in the
 * convertView's tag. Each row's teacher grid gets its own TeacherInfoGridAdapter.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.model.PocketCourse;
import com.iflytek.elpmobile.pocket.ui.widget.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyPocketAdapter extends BaseAdapter {

    /**
     * Raw list; getCourse casts each element to PocketCourse. A null list counts as empty.
     */
    private List courses;

    private Context context;

    public MyPocketAdapter(Context context) {
        this.context = context;
    }

    public void setCourses(List courses) {
        this.courses = courses;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not asked for any row before setCourses.
        return this.courses == null ? 0 : this.courses.size();
    }

    @Override
    public Object getItem(int position) {
        return getCourse(position);
    }

    public PocketCourse getCourse(int position) {
        return (PocketCourse) this.courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PocketViewHolder holder;
        if (convertView == null) {
            // Inflating a new row and building its holder happen only when there is no view to
            // reuse; reused rows get their holder back from the tag.
            convertView = LayoutInflater.from(context).inflate(PocketResources.Layout.adapter_my_pocket_item, null);
            holder = new PocketViewHolder(convertView);

            // The teacher grid is made non-clickable, unpressed and disabled once, when the row is
            // inflated.
            holder.teacherGrid.setClickable(false);
            holder.teacherGrid.setPressed(false);
            holder.teacherGrid.setEnabled(false);
            convertView.setTag(holder);
        } else {
            holder = (PocketViewHolder) convertView.getTag();
        }

        PocketCourse course = getCourse(position);

        holder.nameView.setText(course.getName());

        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

        String startDate = "";
        String endDate = "";
        // Begin and end times are strings of epoch milliseconds shown as "MM-dd HH:mm". An empty
        // side stays blank, so two missing times give " ~ ".
        if (!TextUtils.isEmpty(course.getBeginTime()))
            startDate = format.format(new Date(Long.parseLong(course.getBeginTime())));
        if (!TextUtils.isEmpty(course.getEndTime()))
            endDate = format.format(new Date(Long.parseLong(course.getEndTime())));

        holder.timeView.setText(startDate + " ~ " + endDate);

        // A new grid adapter is attached only when the course has at least one teacher.
        if (course.getTeachers() != null && course.getTeachers().size() > 0) {
            TeacherInfoGridAdapter adapter = new TeacherInfoGridAdapter(context);
            adapter.setItems(course.getTeachers());
            holder.teacherGrid.setAdapter(adapter);
        } else {
            holder.teacherGrid.setAdapter(null);
        }

        // Only a density type of exactly "1" shows the special view; null or any other value hides
        // it.
        if ("1".equals(course.getDensityType())) {
            holder.specialView.setVisibility(View.VISIBLE);
        } else {
            holder.specialView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class PocketViewHolder {

        View rootView;
        NoScrollGridView teacherGrid;
        TextView nameView;
        TextView specialView;
        TextView timeView;

        PocketViewHolder(View view) {
            this.nameView = (TextView) view.findViewById(PocketResources.Id.tv_name);
            this.timeView = (TextView) view.findViewById(PocketResources.Id.tv_time);
            this.teacherGrid = (NoScrollGridView) view.findViewById(PocketResources.Id.gv_teacher);
            this.specialView = (TextView) view.findViewById(PocketResources.Id.tv_special);
        }
    }
}
