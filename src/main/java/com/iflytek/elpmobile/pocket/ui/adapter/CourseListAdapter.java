/*
 * RecyclerView adapter with a fixed header row at position 0, drawn by HeaderRvAdapter from the
 * title, subtitle and highlight text. Course rows follow, and adapter position p maps to items[p -
 * 1]. Each course row is filled in by a shared ShowSpecialCourseHelper. The adapter itself is the
 * click listener for every row: it finds the row's course through the view tag and opens its
 * detail page.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.helper.ShowSpecialCourseHelper;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;

import java.util.List;

/**
 * 超值课程包：头部的问候和文案，下面是课程，点击打开课程详情
 */
public class CourseListAdapter extends HeaderRvAdapter<SpecialCourseInfo> implements View.OnClickListener {

    private final Context context;
    private final ShowSpecialCourseHelper courseHelper;

    public CourseListAdapter(Context context, String title, String subtitle, SpannableString highlight, List<SpecialCourseInfo> items) {
        super(context, title, subtitle, highlight, items);
        this.context = context;
        courseHelper = new ShowSpecialCourseHelper(context);
    }

    @Override
    public void setData(Context context, String title, String subtitle, SpannableString highlight, List<SpecialCourseInfo> items) {
        super.setData(context, title, subtitle, highlight, items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 is a course row; onCreateViewHolder and onBindViewHolder
        // rely on this split.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // The header always counts, so a null list gives 1 row and 3 courses give 4 rows.
        return items == null ? 1 : items.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 0 ? createHeaderHolder(parent) : createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            bindHeader(holder);
        } else {
            bindItemHolder(holder, position);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, PocketResources.Layout.item_pocket_special_course, null);
        // The view is inflated without a parent, so layout params are set here to make the row
        // full width.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CourseHolder(view);
    }

    @Override
    protected void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // Shifts past the header: position 1 binds items.get(0), and position 3 binds
        // items.get(2).
        SpecialCourseInfo course = items.get(position - 1);
        CourseHolder courseHolder = (CourseHolder) holder;
        courseHelper.bindTitle(course, courseHolder.card);
        courseHelper.bindTime(course, courseHolder.card);
        courseHelper.bindGrade(course, courseHolder.card);
        // This list always shows the lesson count.
        courseHelper.bindLessonNum(true, course, courseHolder.card);
        courseHelper.bindPrice(course, courseHolder.card);
        // The course is stored on the row so that the single listener can tell which course was
        // tapped.
        holder.itemView.setTag(course);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SpecialCourseInfo course = (SpecialCourseInfo) v.getTag();
        // Opens the detail page with only the course id; no source or recommend flag is passed.
        PocketCourseDetailActivity.launch(context, course.getId(), null);
    }

    static class CourseHolder extends RecyclerView.ViewHolder {
        final ShowSpecialCourseHelper.SpecialCourseViewHolder card;

        CourseHolder(View itemView) {
            super(itemView);
            card = new ShowSpecialCourseHelper.SpecialCourseViewHolder(itemView);
        }
    }
}
