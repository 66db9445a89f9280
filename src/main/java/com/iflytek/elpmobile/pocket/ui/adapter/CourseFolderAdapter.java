/*
 * Binds course folder cards with a title, a sale or schedule time, a starting price, a strip of
 * lecturer avatars and a buyer count. Clicking the card or its teacher area reads the position
 * from the view tag and opens SpecialCourseActivity for the folder's course type, using the
 * account's grade and subject codes. It then records a pay source. Each holder builds its own
 * horizontal RecyclerView with a non-clickable TeacherHeadImgAdapter, which bindItem refills on
 * every bind.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.manager.AccountManager;
import com.iflytek.elpmobile.pocket.ui.SpecialCourseActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.CourseFolders;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.PreferenceUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.List;

/**
 * Course folder Adapter
 *
 */
public class CourseFolderAdapter extends VHBaseAdapter<CourseFolders, CourseFolderAdapter.CourseFolderViewHolder>
        implements View.OnClickListener {

    public static final int TYPE_CODE_ONE = 1;
    public static final int TYPE_CODE_TWO = 2;
    public final static int TYPE_CODE_MEDIUM = 400000000;
    public final static int TYPE_CODE_LARGE = 800000000;

    protected SubjectInfo subjectInfo;
    protected String subjectName;

    public CourseFolderAdapter(Context context) {
        super(context);
        setLayoutId(PocketResources.Layout.layout_item_course_folder);
    }

    @Override
    protected void initViewHolder(CourseFolderViewHolder holder, int position) {
        holder.itemView.setOnClickListener(this);
        holder.teacherInfoView.setOnClickListener(this);
    }

    @Override
    protected void bindItem(CourseFolderViewHolder holder, CourseFolders item, int position) {
        // Pos
        holder.itemView.setTag(position);
        // The teacher area gets the same position tag as the card, so tapping it opens the same
        // folder.
        holder.teacherInfoView.setTag(position);
        // Course title
        CourseCardBinder.setFolderTitle(holder.titleView, item);

        // Binding time
        bindSaleTime(holder.timeView, item);
        // Price
        holder.priceView.setText(ToastUtils.formatPrice(item.getStartPrice()));

        // Teacher picture
        List<LectureInfo> lectureInfoList = CourseCardBinder.trimLectures(item.getLectures());
        // Show teacher info only when there is a single lecturer
        if (lectureInfoList == null || lectureInfoList.size() != 1) {
            holder.teacherAdapter.setHideInfo(true);
        } else {
            holder.teacherAdapter.setHideInfo(false);
        }

        // The avatars are set on every bind because holders are reused across folders.
        holder.teacherAdapter.setLectures(lectureInfoList);
        holder.teacherAdapter.notifyDataSetChanged(); // 通知RecyclerView的adapter刷新数据，
        // Service tags are not shown
        holder.serviceTagsContainer.setVisibility(View.GONE);
        // Number of users participating in the course
        int buyCount = item.getBuyCount();
        // A zero count hides the line rather than showing zero; otherwise the count, e.g. 25,
        // fills the format string.
        if (buyCount == 0) {
            holder.attendedNumView.setVisibility(View.GONE);
        } else {
            holder.attendedNumView.setVisibility(View.VISIBLE);
            holder.attendedNumView.setText(String.format(mContext.getResources()
                            .getString(PocketResources.StringRes.course_card_already_buy_count),
                    buyCount));
        }
    }

    /**
     * A positive sale time means presale, and the text wraps the short-format date in the presale
     * string. A zero or negative sale time falls back to the folder's begin-to-end range.
     */
    private void bindSaleTime(TextView saleTimeTextView, CourseFolders folders) {
        if (folders == null || saleTimeTextView == null) {
            return;
        }

        // Get the display time string
        String timeStr;
        if (folders.getSaleTime() > 0) {
            Context context = saleTimeTextView.getContext();
            String dateStr = TimeFormatUtils.formatTime(context.getString(PocketResources.StringRes.str_short_date_format),
                    folders.getSaleTime());
            timeStr = context.getString(PocketResources.StringRes.str_p_pres_sale, dateStr);
        } else {
            timeStr = TimeFormatUtils.formatDateRange(folders.getBeginTime(), folders.getEndTime());
        }

        saleTimeTextView.setText(timeStr);
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer position set in bindItem; only the card and teacher area use this
        // listener.
        int pos = (int) v.getTag();
        CourseFolders folders = getItem(pos);
        if (folders != null) {
            openCourseFolder(v.getContext(), folders);
            // Log statistics
            StatisticsUtils.logCourseFolderClick(String.valueOf(folders.getDensityType()), String.valueOf(pos));
        }
    }

    private void openCourseFolder(Context context, CourseFolders folders) {
        if (folders == null) {
            return;
        }

        // Maps the folder's density code to a CourseType and keeps the raw code on it through
        // setOriginType.
        CourseType type = CourseType.codeToCourseType(folders.getDensityType(), true);
        type.setOriginType(folders.getDensityType());
        // Prefers the name; an empty or null name falls back to the title.
        String realTitle = TextUtils.isEmpty(folders.getName()) ? folders.getTitle() : folders.getName();
        // Open course folder
        SpecialCourseActivity.start(context, type,
                AccountManager.getInstance(context).getGradeCode(), AccountManager.getInstance(context).getSubjectCode(), realTitle);
        // Count from here
        PreferenceUtils.putString("course_pay_source", "10");
    }

    /**
     * Bind tags for course
     *
     * @param boxTag   tips of course
     * @param priceTag view showing the tag
     */
    private void bindCourseTag(String boxTag, TextView priceTag) {
        // Matches the tag text against localized strings. The special tag is shown as is, the
        // long-class tag is relabelled as a system course, and experience or public tags both show
        // as experience. Any other text leaves the view untouched.
        if (boxTag.equals(mContext.getResources().getString(PocketResources.StringRes.str_p_special_course))) {
            priceTag.setText(boxTag);
            priceTag.setBackgroundResource(PocketResources.DrawableRes2.bg_tag_course_type_special);

        } else if (boxTag.equals(mContext.getResources().getString(PocketResources.StringRes.str_p_long_class_course))) {
            priceTag.setText(mContext.getResources().getString(PocketResources.StringRes.str_p_system_course));
            priceTag.setBackgroundResource(PocketResources.DrawableRes2.bg_tag_course_type_system);

        } else if (boxTag.equals(mContext.getResources().getString(PocketResources.StringRes.str_p_experience_course))
                || boxTag.equals(mContext.getResources().getString(PocketResources.StringRes.str_p_public_course))) {
            priceTag.setText(mContext.getResources().getString(PocketResources.StringRes.str_p_experience_course));
            priceTag.setBackgroundResource(PocketResources.DrawableRes2.bg_tag_course_type_experience);

        }
    }

    static class CourseFolderViewHolder extends VHBaseAdapter.AdapterViewHolder {
        TextView titleView;
        TextView timeView;
        TextView priceView;
        TextView attendedNumView;
        TextView rmbView;
        TextView gradeView;
        TextView actTagView;

        TextView[] serviceTagViews;

        LinearLayout serviceTagsContainer;
        RecyclerView teacherRecycler;
        TeacherHeadImgAdapter teacherAdapter;
        TextView typeTagView;
        View teacherInfoView;

        public CourseFolderViewHolder(View itemView) {
            super(itemView);

            // Service tags

            serviceTagViews = new TextView[]{
                    (TextView) itemView.findViewById(PocketResources.Id.txt_service_tag0),
                    (TextView) itemView.findViewById(PocketResources.Id.txt_service_tag1),
                    (TextView) itemView.findViewById(PocketResources.Id.txt_service_tag2)
            };
            titleView = (TextView) itemView.findViewById(PocketResources.Id.text_title);
            timeView = (TextView) itemView.findViewById(PocketResources.Id.time);
            priceView = (TextView) itemView.findViewById(PocketResources.Id.text_price);
            attendedNumView = (TextView) itemView.findViewById(PocketResources.Id.course_attended_num_tv);
            rmbView = (TextView) itemView.findViewById(PocketResources.Id.text_rmb_ic);
            gradeView = (TextView) itemView.findViewById(PocketResources.Id.txt_course_grade);
            // Promotion label
            actTagView = (TextView) itemView.findViewById(PocketResources.Id.txt_act_tag);
            // Tag
            serviceTagsContainer = (LinearLayout) itemView.findViewById(PocketResources.Id.lv_service_tags_container);
            // Teacher picture
            teacherRecycler = (RecyclerView) itemView.findViewById(PocketResources.Id.rv_teacher_head);
            // Each holder owns a horizontal avatar list. The inner adapter starts with info hidden
            // and clicks disabled, and bindItem later decides whether the info shows.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            teacherRecycler.setLayoutManager(layoutManager);
            teacherAdapter = new TeacherHeadImgAdapter(itemView.getContext());
            teacherAdapter.setHideInfo(true);
            teacherAdapter.setClickable(false);
            teacherAdapter.setLayoutId(PocketResources.Layout.item_course_card_teacher_info);
            teacherRecycler.setAdapter(teacherAdapter);

            // Tag of course type
            typeTagView = (TextView) itemView.findViewById(PocketResources.Id.type_tag);
            teacherInfoView = itemView.findViewById(PocketResources.Id.fl_teacher_info);
        }
    }
}
