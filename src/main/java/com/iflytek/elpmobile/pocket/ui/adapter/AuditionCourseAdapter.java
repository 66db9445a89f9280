/*
 * Lists trial lessons under one header row for a course that hasn't been paid for. Position 0 is
 * the header, which is built and bound by the HeaderRvAdapter parent class, and positions 1 and up
 * map to lessons[position - 1]. Each lesson row shows a subject-tagged title, a time range, a
 * grade and a horizontal strip of lecturer avatars. A tap opens playback through
 * PocketPlayBackActivity using the first room attachment. getItemViewType returns the position
 * itself, so view type 0 always means the header.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayBackActivity;
import com.iflytek.elpmobile.pocket.ui.model.AuditionLessions;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.RoomAttachment;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.TextTagSpan;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.Truss;

import java.util.List;

/**
 * 未支付课程子项adapter
 */
public class AuditionCourseAdapter extends HeaderRvAdapter {
    /**
     * A context of its own is kept for inflating item rows and building the title span.
     */
    private Context context;
    private List<AuditionLessions> lessons;

    public AuditionCourseAdapter(Context context, String textContent, String titleStyleText, SpannableString spannable, List datas) {
        super(context, textContent, titleStyleText, spannable, datas);
        this.context = context;
        // The raw datas list is cast without a check. An element that isn't an AuditionLessions
        // fails only when bindItem reads it.
        this.lessons = (List<AuditionLessions>) datas;
    }

    @Override
    public void setData(Context context, String textContent, String titleStyleText, SpannableString spannable, List datas) {
        super.setData(context, textContent, titleStyleText, spannable, datas);
        this.lessons = (List<AuditionLessions>) datas;
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, PocketResources.Layout.adapter_not_pay_course, null);
        NotPayViewHolder viewHolder = new NotPayViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the header, so position 1 maps to lesson index 0.
        final AuditionLessions lesson = lessons.get(position - 1);
        NotPayViewHolder viewHolder = (NotPayViewHolder) holder;
        bindTitle(((NotPayViewHolder) holder).titleView, lesson);
        viewHolder.subtitleView.setText(TimeFormatUtils.formatTimeRange(lesson.getBeginTime(), lesson.getEndTime()));
        viewHolder.gradeView.setText(lesson.getGradeName());
        List<LectureInfo> lectrueList
                = CourseCardBinder.trimLectures(lesson.getLectures());
        // The avatar adapter is created once per holder, with a fixed item layout, hidden info and
        // clicks off. When the holder is rebound, only its lecturer list is swapped and refreshed.
        if (viewHolder.teacherListView.getAdapter() == null) {
            TeacherHeadImgAdapter adapter = new TeacherHeadImgAdapter(context);
            adapter.setLayoutId(PocketResources.Layout.recycle_item_homepage_course_folder);
            adapter.setHideInfo(true);
            adapter.setClickable(false);
            adapter.setLectures(lectrueList);
            viewHolder.teacherListView.setAdapter(adapter);
        } else {
            RecyclerView.Adapter adapter = viewHolder.teacherListView.getAdapter();
            if (adapter instanceof TeacherHeadImgAdapter) {
                TeacherHeadImgAdapter headImgAdapter = (TeacherHeadImgAdapter) adapter;
                headImgAdapter.setLectures(lectrueList);
                headImgAdapter.notifyDataSetChanged();
            }
        }
        // The listener is set on every bind and captures this lesson, so a recycled row always
        // opens the lesson it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a room attachment the tap does nothing.
                if(!ListUtils.isEmpty(lesson.getRoomAttachment())){
                    RoomAttachment roomAttachment = lesson.getRoomAttachment().get(0);
                    String genseeRootUrl = lesson.getGenseeRootUrl();
                    if (!TextUtils.isEmpty(genseeRootUrl) && genseeRootUrl.startsWith("http://")) {
                        genseeRootUrl = genseeRootUrl.substring("http://".length(), genseeRootUrl.length());
                    }
                    // The tap is logged with the course id before the player starts.
                    StatisticsUtils.logEvent("1016", lesson.getCourseId());
                    PocketPlayBackActivity.start(context, lesson.getTitle(), roomAttachment.getNumber(),
                            genseeRootUrl, roomAttachment.getToken(), lesson.getRefreshTimeout(),
                            lesson.getLessonId(), lesson.getBeginTime(), lesson.getEndTime(), "", "notPay");
                }

            }
        });
    }
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Because getItemViewType returns the position, a type of 0 can only be the header. Every
        // other type is a lesson row.
        if (viewType == 0)
            return createHeaderHolder(parent);
        else return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position == 0) {
            bindHeader(holder);
        } else {
            bindItemHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has its own view type, so holders are never reused across different
        // positions.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list still gives one row, the header. Otherwise the count is the lessons plus
        // one.
        return lessons == null ? 1 : lessons.size() + 1;
    }

    public static class NotPayViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView gradeView;
        RecyclerView teacherListView;

        public NotPayViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(PocketResources.Id.not_pay_text_title);
            subtitleView = (TextView) itemView.findViewById(PocketResources.Id.not_pay_text_subtitle);
            gradeView = (TextView) itemView.findViewById(PocketResources.Id.not_pay_txt_course_grade);
            teacherListView = (RecyclerView) itemView.findViewById(PocketResources.Id.not_pay_rv_teacher_info);
            // The avatar strip gets a horizontal LinearLayoutManager only if the layout contains
            // that RecyclerView.
            if (teacherListView != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(teacherListView.getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                teacherListView.setLayoutManager(layoutManager);
            }
        }
    }

    /**
     * When a subject name exists, it is drawn as a tag span with white text, sized from dimension
     * resources, ahead of the lesson title. Otherwise only the title is shown.
     */
    private void bindTitle(TextView textView, AuditionLessions auditionLessions) {
        if (!TextUtils.isEmpty(auditionLessions.getSubjectName())) {
            Truss truss = new Truss();
            truss.pushSpan(new TextTagSpan(context, context.getResources()
                    .getDimensionPixelSize(PocketResources.DimenRes.px30))
                    .setRightMargin(context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px11))
                    .setLeftAndRightPadding(context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px9))
                    .setTextColor(0xffffffff)
                    .setTextSize(context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px20))
                    .setBackground(PocketResources.DrawableRes2.bg_p_subject_tag_span))
                    .append(auditionLessions.getSubjectName())
                    .popSpan()
                    .append(auditionLessions.getTitle());
            textView.setText(truss.build());
        } else {
            textView.setText(auditionLessions.getTitle());
        }
    }
}
