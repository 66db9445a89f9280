/*
 * Shows special courses as cards in a RecyclerView, opens a course's detail screen when a card is
 * tapped, and logs that click for statistics. Most card content, meaning title, grade, price
 * state, activity and service tags and the chapter list, is bound through CourseCardBinder. The
 * adapter itself sets the time range and manages a nested horizontal RecyclerView of teacher head
 * images. Each card's root view carries its position as a tag and shares this adapter as its click
 * listener, so onClick maps a tapped view back to a course through that tag. The view holder finds
 * all sub-views once and copes with a layout that lacks the teacher list, the teacher container or
 * the original price text.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;

import java.util.List;

public class SpecialCourseAdapter extends RecyclerView.Adapter<SpecialCourseAdapter.SpecialCourseViewHolder> implements View.OnClickListener {

    private Context context;

    /**
     * May be null, which gives zero items; it is kept by reference and this class has no setter
     * for it, so a caller that changes its contents must notify the adapter.
     */
    private List<SpecialCourseInfo> courses;
    private String statPage; // 页面名称（统计用）

    public SpecialCourseAdapter(Context context, List<SpecialCourseInfo> courses, String statPage) {
        this.context = context;
        this.courses = courses;
        this.statPage = statPage;
    }

    /**
     * Affects only clicks made after the call, since onClick reads the field when it runs.
     */
    public void setStatPage(String statPage) {
        this.statPage = statPage;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer that bindCourse stored, auto-unboxed here; a view reaching this
        // listener without that tag would throw.
        int position = (int) v.getTag();
        SpecialCourseInfo info = courses.get(position);
        PocketCourseDetailActivity.launch(context, info.getId(), null);

        // Logs the position as 1-based text, so the first card reports "1" and the third "3".
        StatisticsUtils.logCourseItemClick(statPage, (position + 1) + "");
    }

    @NonNull
    @Override
    public SpecialCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateCourseHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull SpecialCourseViewHolder holder, int position) {
        bindCourse(holder, position);
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    @NonNull
    public SpecialCourseViewHolder inflateCourseHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, PocketResources.Layout.item_search_result_course, null);
        return new SpecialCourseViewHolder(itemView);
    }

    public void bindCourse(@NonNull SpecialCourseViewHolder holder, int position) {
        final SpecialCourseInfo course = courses.get(position);
        // Refreshed on every bind because a recycled holder may now show another course, and
        // onClick finds its course by this tag.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        // The teacher container gets the same position tag, but only when that view exists in the
        // layout.
        if (holder.teacherContainer != null) {
            holder.teacherContainer.setTag(position);
        }

        CourseCardBinder.setCourseTitleCompact(holder.titleText, course, true);
        holder.subtitleText.setText(TimeFormatUtils.formatTimeRange(course.getBeginTime(), course.getEndTime()));
        CourseCardBinder.setGradeName(holder.gradeText, course);
        // CourseCardBinder fills the name tag, both price texts, the original-price tag, the
        // currency icon and the attended-number text from the course in one call; the leading
        // false is passed through unchanged.
        CourseCardBinder.setCardStateCompact(false, holder.teacherNameTag, holder.originalPriceTag, holder.originalPriceText, holder.rmbIconText, holder.priceText, holder.attendedNumText, course);
        // Receives attendedNumText again after setCardStateCompact, so whatever this call writes
        // to it is what remains shown.
        CourseCardBinder.setActivityTagText(holder.attendedNumText, holder.activityTagText, course);

        CourseCardBinder.setServiceTags(holder.serviceTagsContainer, holder.serviceTags, course.getServiceItems());

        // Lectures pass through CourseCardBinder.trimLectures first, and only the trimmed list
        // reaches the teacher head adapter.
        List<LectureInfo> lectureInfoList = CourseCardBinder.trimLectures(course.getLectures());
        // The nested adapter is created and configured only on a holder's first bind, with its own
        // item layout and clicks off. Later binds reuse it, swap in the new lectures and call
        // notifyDataSetChanged so a recycled card drops the previous course's teachers. An adapter
        // of any other type is left untouched.
        if (holder.teacherRecycler.getAdapter() == null) {
            TeacherHeadImgAdapter teacherHeadImgAdapter = new TeacherHeadImgAdapter(context);
            teacherHeadImgAdapter.setLayoutId(PocketResources.Layout.recycle_item_homepage_course_folder);
            teacherHeadImgAdapter.setShowAssistantTag(false);
            teacherHeadImgAdapter.setClickable(false);
            teacherHeadImgAdapter.setLectures(lectureInfoList);
            holder.teacherRecycler.setAdapter(teacherHeadImgAdapter);
        } else if (holder.teacherRecycler.getAdapter() instanceof TeacherHeadImgAdapter) {
            TeacherHeadImgAdapter teacherHeadImgAdapter = (TeacherHeadImgAdapter) holder.teacherRecycler.getAdapter();
            teacherHeadImgAdapter.setLectures(lectureInfoList);
            teacherHeadImgAdapter.notifyDataSetChanged();
        }

        // Runs last and gets both the search course layout and the chapter layout, so the binder
        // can fill the chapter rows into them.
        CourseCardBinder.fillChapterList(context, course, holder.searchCourseLayout, holder.chapterLayout);
    }

    /**
     * Static holder that looks up all views once; any of them may be null when the layout lacks
     * it, which is why the teacher recycler and the original price text are checked before use.
     */
    static class SpecialCourseViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView subtitleText;
        TextView gradeText;
        TextView priceText;
        TextView attendedNumText;
        TextView rmbIconText;
        TextView groupTitleText;
        TextView lessonNumText;
        TextView groupMoreCourseText;
        LinearLayout searchCourseLayout;
        RecyclerView teacherRecycler;
        View teacherContainer;
        TextView teacherNameTag;

        LinearLayout chapterLayout;

        TextView originalPriceText;
        TextView originalPriceTag;

        TextView activityTagText;

        // 课程服务标签.
        TextView[] serviceTags;
        LinearLayout serviceTagsContainer;


        public SpecialCourseViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(PocketResources.Id.text_title);
            subtitleText = (TextView) itemView.findViewById(PocketResources.Id.text_subtitle);
            priceText = (TextView) itemView.findViewById(PocketResources.Id.text_price);
            attendedNumText = (TextView) itemView.findViewById(PocketResources.Id.course_attended_num_tv);
            rmbIconText = (TextView) itemView.findViewById(PocketResources.Id.text_rmb_ic);
            gradeText = (TextView) itemView.findViewById(PocketResources.Id.txt_course_grade);
            lessonNumText = (TextView) itemView.findViewById(PocketResources.Id.txt_course_lesson_num);
            activityTagText = (TextView) itemView.findViewById(PocketResources.Id.txt_act_tag);
            serviceTagsContainer = (LinearLayout) itemView.findViewById(PocketResources.Id.lv_service_tags_container);
            // Three fixed service-tag slots that bindCourse hands, with their container, to
            // CourseCardBinder.setServiceTags.
            serviceTags = new TextView[]{
                    (TextView) itemView.findViewById(PocketResources.Id.txt_service_tag0),
                    (TextView) itemView.findViewById(PocketResources.Id.txt_service_tag1),
                    (TextView) itemView.findViewById(PocketResources.Id.txt_service_tag2),
            };
            groupTitleText = (TextView) itemView.findViewById(PocketResources.Id.txt_group_title);
            groupMoreCourseText = (TextView) itemView.findViewById(PocketResources.Id.txt_group_more_course);
            teacherRecycler = (RecyclerView) itemView.findViewById(PocketResources.Id.rv_teacher_info);
            // The horizontal layout manager is set once per holder, so binds only need to change
            // the adapter.
            if (teacherRecycler != null) {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(teacherRecycler.getContext());
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                teacherRecycler.setLayoutManager(mLayoutManager);
            }

            teacherContainer = itemView.findViewById(PocketResources.Id.fl_teacher_info);
            teacherNameTag = (TextView) itemView.findViewById(PocketResources.Id.tv_name_tag);

            originalPriceText = (TextView) itemView.findViewById(PocketResources.Id.txt_course_oriprice);
            // setFlags replaces every flag on the paint with strike-through alone, which is why
            // anti-aliasing is switched back on right after.
            if (originalPriceText != null) {
                originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                originalPriceText.getPaint().setAntiAlias(true);
            }
            originalPriceTag = (TextView) itemView.findViewById(PocketResources.Id.tv_ori_tag);

            searchCourseLayout = (LinearLayout) itemView.findViewById(PocketResources.Id.search_course_ll);
            chapterLayout = (LinearLayout) itemView.findViewById(PocketResources.Id.search_chapter_ll);
        }
    }
}
