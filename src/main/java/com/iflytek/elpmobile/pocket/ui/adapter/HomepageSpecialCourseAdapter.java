/*
 * Shows teaching-video course cards on the homepage. bindItem fills each card through
 * CourseCardBinder and stores the item position as a tag on the card root and the teacher strip. A
 * card click, a teacher-strip click, or a teacher-head tap all reach openCourseDetail. That method
 * opens the detail screen and then calls logCourseClick. The mode flags and the values set through
 * setSubjectData, setChannel and setGroupIndex are read only when a click is logged. Set them
 * before the user can tap a card.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.PreferenceUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;

import java.util.List;

/**
 * 主页教学视频
 */
public class HomepageSpecialCourseAdapter extends VHBaseAdapter<SpecialCourseInfo, HomepageSpecialCourseAdapter.CourseViewHolder>
        implements View.OnClickListener {
    public static final int VIEW_TYPE_DEFAULT = 0;
    public static final int VIEW_TYPE_COMPACT = 1;

    protected SubjectInfo subject;
    protected String source;

    protected String referrer;

    /**
     * These flags choose which statistics event logCourseClick sends. subjectMode is checked
     * first, then payEnabled, then groupMode. payEnabled also decides whether openCourseDetail
     * writes the pay-source preference, and compactMode changes how bindItem fills the price and
     * tag views.
     */
    private boolean groupMode = false;
    private boolean payEnabled = false;
    private boolean compactMode = false;    // 精简教学视频显示模式
    private boolean subjectMode = false;

    /**
     * Only logCourseClick reads these. channel is used only in subject mode, and groupIndex is
     * used only in group mode.
     */
    private String channel;
    private int groupIndex;

    /**
     * The holder looks up every view once per inflated card. A layout without a given id leaves
     * that field null, so only the null-checked views (teacher strip, teacher container, original
     * price) can safely be missing.
     */
    static class CourseViewHolder extends VHBaseAdapter.AdapterViewHolder {
        TextView title;
        TextView subtitle;
        TextView price;
        TextView rmbIcon;
        TextView grade;
        TextView lessonNum;
        LinearLayout serviceTagsContainer;  // 服务类型视图容器
        TextView[] serviceTags;             // 服务类型文案
        RecyclerView teacherInfoList;
        View teacherInfoContainer;
        private TextView teachingMaterial; // 授课教材
        TextView groupTitle;
        TextView groupMoreCourse;
        TextView actTag;                 // 活动标签
        TextView oriPrice;                  // 原价
        TextView nameTag;
        TextView attendedNum;               // 参加人数
        TextView oriTag;                    // 原价标签


        public CourseViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(PocketResources.Id.text_title);
            subtitle = (TextView) v.findViewById(PocketResources.Id.text_subtitle);
            price = (TextView) v.findViewById(PocketResources.Id.text_price);
            attendedNum = (TextView) v.findViewById(PocketResources.Id.course_attended_num_tv);
            rmbIcon = (TextView) v.findViewById(PocketResources.Id.text_rmb_ic);
            grade = (TextView) v.findViewById(PocketResources.Id.txt_course_grade);
            lessonNum = (TextView) v.findViewById(PocketResources.Id.txt_course_lesson_num);
            actTag = (TextView) v.findViewById(PocketResources.Id.txt_act_tag);
            serviceTagsContainer = (LinearLayout) v.findViewById(PocketResources.Id.lv_service_tags_container);
            groupTitle = (TextView) v.findViewById(PocketResources.Id.txt_group_title);
            groupMoreCourse = (TextView) v.findViewById(PocketResources.Id.txt_group_more_course);

            teacherInfoList = (RecyclerView) v.findViewById(PocketResources.Id.rv_teacher_info);
            // A horizontal head-image strip and its adapter are created once per holder. bindItem
            // later takes this same adapter back with getAdapter and refills it, so each card
            // keeps its own adapter.
            if (teacherInfoList!=null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(teacherInfoList.getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                teacherInfoList.setLayoutManager(linearLayoutManager);
                TeacherHeadImgAdapter adapter = new TeacherHeadImgAdapter(v.getContext());
                adapter.setLayoutId(PocketResources.Layout.item_course_card_teacher_info);
                adapter.setClickable(false);
                teacherInfoList.setAdapter(adapter);
            }
            teacherInfoContainer = v.findViewById(PocketResources.Id.fl_teacher_info);

            serviceTags = new TextView[]{
                    (TextView) v.findViewById(PocketResources.Id.txt_service_tag0),
                    (TextView) v.findViewById(PocketResources.Id.txt_service_tag1),
                    (TextView) v.findViewById(PocketResources.Id.txt_service_tag2)};

            nameTag = (TextView) v.findViewById(PocketResources.Id.tv_name_tag);
            oriPrice = (TextView) v.findViewById(PocketResources.Id.txt_course_oriprice);
            if (oriPrice!=null) {
                // setFlags replaces the whole paint flag set with strike-through, which also
                // clears anti-aliasing. The next line turns anti-aliasing back on.
                oriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                oriPrice.getPaint().setAntiAlias(true);
            }
            oriTag = (TextView) v.findViewById(PocketResources.Id.tv_ori_tag);
            teachingMaterial = (TextView) v.findViewById(PocketResources.Id.tv_teaching_material);
        }
    }

    public HomepageSpecialCourseAdapter(Context context) {
        super(context);
        // Every card is inflated from this single homepage course layout, whatever mode is set.
        setLayoutId(PocketResources.Layout.item_pocket_spec_course_homepage_layout);
    }

    /**
     * 设置学科相关参数，用于点击统计
     * @param source 教学视频来源
     * @param referrer 来源页面
     */
    public void setSubjectData(SubjectInfo subject, String source, String referrer) {
        // These values are stored only for click statistics. A null subject makes logCourseClick
        // skip the events that need a subject code.
        this.subject = subject;
        this.source = source;
        this.referrer = referrer;
    }

    public void setPayEnabled(boolean enabled) {
        payEnabled = enabled;
    }

    public void setGroupMode(boolean enabled) {
        groupMode = enabled;
    }

    public boolean isGroupMode() {
        return groupMode;
    }

    public void setCompactMode(boolean enabled) {
        compactMode = enabled;
    }

    /**
     * 设置是否处于学科模式，默认false
     */
    public void setSubjectMode(boolean enabled) {
        subjectMode = enabled;
    }

    public boolean isSubjectMode() {
        return subjectMode;
    }

    /**
     * 设置教学视频频道，在{@link #setSubjectMode}时有效
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 设置分组索引，在{@link #setGroupMode}时有效
     */
    public void setGroupIndex(int index) {
        groupIndex = index;
    }

    @Override
    protected void initViewHolder(CourseViewHolder holder, int stayType) {
        // Both views share this listener. onClick casts their tag to Integer, so bindItem must set
        // the position tag on each view before a click can arrive.
        holder.rootView.setOnClickListener(this);
        if (holder.teacherInfoContainer!=null) {
            holder.teacherInfoContainer.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag holds the adapter position, and the item is looked up again at click time.
        // getItem may return null, which openCourseDetail ignores.
        int i = (Integer) v.getTag();
        SpecialCourseInfo course = getItem(i);
        openCourseDetail(course, i);
    }

    private void openCourseDetail(SpecialCourseInfo course, int i) {
        if (course!=null) {
            // On every open the source preference is reset to an empty string. The pay-source
            // value is written only after logging, and only when payEnabled is set.
            PreferenceUtils.putString("course_detail_from", "");  // 课程来源
            PocketCourseDetailActivity.launch(mContext, course.getId(), "");  // 打开课程详情
            logCourseClick(course, i);
            if (payEnabled) {
                PreferenceUtils.putString("course_pay_source", "11");
            }
        }
    }

    /**
     * 是否显示标签
     */
    private boolean isTagVisible() {
        // This always returns true, so CourseCardBinder.bindTitle always receives tagsVisible as
        // true.
        return true;
    }

    @Override
    protected void bindItem(CourseViewHolder holder, SpecialCourseInfo course, int position) {
        // The position tags are what onClick reads to find the clicked course.
        holder.rootView.setTag(position);
        if (holder.teacherInfoContainer!=null) {
            holder.teacherInfoContainer.setTag(position);
        }
        boolean tagsVisible = isTagVisible();
        CourseCardBinder.setCourseTitle(holder.title, course, tagsVisible);
        holder.subtitle.setText(TimeFormatUtils.formatTimeRange(course.getBeginTime(), course.getEndTime()));
        CourseCardBinder.setGradeName(holder.grade, course);

        CourseCardBinder.setLessonCount(holder.lessonNum, course);
        CourseCardBinder.setCardState(compactMode,holder.nameTag,holder.oriTag,holder.oriPrice,holder.rmbIcon,holder.price,holder.attendedNum, course);
        CourseCardBinder.setTeachingMaterial(holder.teachingMaterial, course);


        // Both branches hide the service-tag container. In compact mode the activity tag is also
        // hidden. Otherwise CourseCardBinder.bindActTag decides the activity tag together with the
        // attended-count view.
        if (!compactMode) {
            CourseCardBinder.setActivityTag(holder.attendedNum,holder.actTag, course);
            holder.serviceTagsContainer.setVisibility(View.GONE);
        } else {
            holder.serviceTagsContainer.setVisibility(View.GONE);
            holder.actTag.setVisibility(View.GONE);
        }

        // The lecture list is filtered by CourseCardBinder before display. Multiple-lecture mode
        // is off only when exactly one lecture remains. A null list, an empty list, or two or more
        // lectures all set it to true, so two lectures give true and one gives false.
        List<LectureInfo> lectures = CourseCardBinder.trimLectures(course.getLectures());
        RecyclerView.Adapter adapter = holder.teacherInfoList.getAdapter();
        if (adapter  instanceof TeacherHeadImgAdapter) {
            TeacherHeadImgAdapter headImgAdapter = (TeacherHeadImgAdapter) adapter;
            // 只有一位讲师时为false
            if (lectures !=null && lectures.size()==1) {
                headImgAdapter.setMultipleLectures(false);
            } else {
                headImgAdapter.setMultipleLectures(true);
            }
            // A new listener is created on each bind and captures this card's course and position.
            // A tap on a teacher head then opens and logs the same course as a tap on the card.
            headImgAdapter.setClickListener(new TeacherHeadImgAdapter.HeadImgClickListener() {
                @Override
                public void onTeacherHeadClick() {
                    openCourseDetail(course, position);
                }
            });
            headImgAdapter.setLectures(lectures);
            // The holder and its strip adapter are reused across positions, so the adapter is told
            // to redraw after the new lecture list is set.
            headImgAdapter.notifyDataSetChanged();
        }

    }

    protected void logCourseClick(SpecialCourseInfo course, int position) {
        // In subject mode, the channel event needs a non-null subject for its code. The
        // subject-course event is sent on every click.
        if (subjectMode) {
            if (subject != null) {
                StatisticsUtils.logChannelCourseClick(channel, subject.getCode(), position, referrer, course.getId(), source);
            }
            StatisticsUtils.logSubjectCourseClick(course.getId());
        } else {
            // The pay and group events exclude each other. In group mode, index 0 and index 1 get
            // their own events, while any other index, such as 2, gets neither. The group event
            // with subject code is sent whenever a subject is set, whatever the index.
            if (payEnabled) {
                StatisticsUtils.logPayCourseClick(course.getId());
            } else if (groupMode) {
                if (groupIndex==0) {
                    StatisticsUtils.logFirstGroupCourseClick(course.getId());
                } else if (groupIndex==1) {
                    StatisticsUtils.logSecondGroupCourseClick(course.getId());
                }
                if (subject!=null) {
                    StatisticsUtils.logGroupCourseClick(subject.getCode(), position, referrer, course.getId(), source);
                }
            }
        }
    }
}
