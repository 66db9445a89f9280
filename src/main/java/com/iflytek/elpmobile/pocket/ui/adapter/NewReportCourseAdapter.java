/*
 * Binds ReportedCourseInfo items into course rows through the VHBaseAdapter hooks: initViewHolder
 * attaches one shared click listener, and bindViewHolder fills each row and tags its root view
 * with the row position. A click reads that tag, looks up the item and opens
 * CourseHomepageActivity for the course id. The adapter-wide displayMode, set through
 * setDisplayMode, decides which of the live mark, state layout, progress and unwatched views are
 * visible. The mode is read only while binding, so a change shows on rows bound after it.
 * bindTitle builds the title and, when a subject is known, draws the first subject character as a
 * TagSpan badge.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.CourseHomepageActivity;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.ReportedCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;
import com.iflytek.elpmobile.pocket.ui.widget.TagSpan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewReportCourseAdapter extends VHBaseAdapter<ReportedCourseInfo, NewReportCourseAdapter.CourseViewHolder>
        implements View.OnClickListener
{
    /**
     * 普通模式
     */
    public static final int MODE_NORMAL = 0;

    /**
     * 编辑模式
     */
    public static final int MODE_EDIT = 1;

    /**
     * 不需要考虑是否直播
     */
    public static final int MODE_NO_CONSIDER_IS_LIVE = 2;

    /**
     * Built once in the constructor and reused for every cover load, with
     * PocketConstants.DEFAULT_HEAD_IMG_RES_ID as the default image.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Starts at 0, which is MODE_NORMAL. A value outside the three MODE_ constants matches no
     * switch case, so the state views keep whatever visibility the recycled row last had.
     */
    private int displayMode;

    public NewReportCourseAdapter(Context context)
    {
        super(context);
        setLayoutId(R.layout.item_pocket_new_report_course_layout);
        imageOptions = ImageLoader2.createOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID, true, true);
    }

    @Override
    protected void initViewHolder(CourseViewHolder holder, int viewType)
    {
        // The adapter is the one listener for every row, so the position tag set in bindViewHolder
        // is the only link from a clicked view back to its item.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The tag is the Integer stored by bindViewHolder, so a row must have been bound before it
        // can be clicked. Only a non-null item opens the homepage.
        ReportedCourseInfo courseInfo = getItem((Integer) v.getTag());
        if (courseInfo != null) {
            CourseHomepageActivity.start(mContext, courseInfo.getId());
        }
    }

    @Override
    protected void bindItem(CourseViewHolder holder, ReportedCourseInfo courseInfo, int position)
    {
        // The tag is reset on every bind because a recycled row can show a different position each
        // time.
        holder.itemView.setTag(position);

        bindTitle(courseInfo, holder);
        holder.subtitle.setText(TimeFormatUtils.formatTimeRange(courseInfo.getBeginTime(), courseInfo.getEndTime()));

        // grade
        if (!TextUtils.equals(courseInfo.getGradeCode(), "-1") && !TextUtils.isEmpty(courseInfo.getGradeName())) {
            // Reached only when the grade code isn't "-1" and a grade name exists. Otherwise the
            // label is hidden so a recycled row never keeps an earlier grade.
            holder.grade.setVisibility(View.VISIBLE);
            holder.grade.setText(courseInfo.getGradeName());
        } else {
            holder.grade.setVisibility(View.GONE);
        }

        // lesson number
        if (courseInfo.getTotalLessionCount() > 1) {
            // The label appears only above one lesson. For example, a total of 1 hides it, and a
            // total of 3 formats 3 into str_pocket_lesson_num.
            holder.lessonNum.setVisibility(View.VISIBLE);
            holder.lessonNum.setText(mContext.getString(R.string.str_pocket_lesson_num, courseInfo.getTotalLessionCount()));
        } else {
            holder.lessonNum.setVisibility(View.GONE);
        }

        // A course with no lectures gets the default loading drawable. Otherwise the first
        // lecture's avatar is used as the cover.
        if (ListUtils.isEmpty(courseInfo.getLectures())) {
            DefaultImageLoader.displayDefault(getContext(), holder.cover, R.drawable.p_loading_default_img);
        } else {
            ImageLoader.getInstance().displayImage(courseInfo.getLectures().get(0).getAvatar(), holder.cover, imageOptions);
        }

        // Each branch sets the visibility of the views it depends on, because rows are recycled
        // and would otherwise keep the previous mode's state.
        switch (displayMode) {
            case MODE_NORMAL: {
                // A live course shows only the live mark. A course that isn't live shows the state
                // layout with the unwatched count and the progress.
                if (courseInfo.isLive()) {
                    holder.stateLayout.setVisibility(View.GONE);
                    holder.liveMark.setVisibility(View.VISIBLE);
                } else {
                    holder.stateLayout.setVisibility(View.VISIBLE);
                    holder.liveMark.setVisibility(View.GONE);
                    // The unwatched count is shown only when it is positive. A count of 0 hides
                    // the label.
                    if (courseInfo.getNotToWatchLessionCount() > 0) {
                        holder.unwatchedNum.setVisibility(View.VISIBLE);
                        holder.unwatchedNum.setText(mContext.getString(R.string.str_pocket_unwatched_num, courseInfo.getNotToWatchLessionCount()));
                    } else {
                        holder.unwatchedNum.setVisibility(View.GONE);
                    }
                    // progress
                    holder.progressLabel.setVisibility(View.VISIBLE);
                    holder.progressNum.setVisibility(View.VISIBLE);
                    // Progress is formatted from the ended and total lesson counts. For example, 2
                    // ended out of 5 total gives str_pocket_progress_num filled with 2 and 5.
                    holder.progressNum.setText(mContext.getString(R.string.str_pocket_progress_num, courseInfo.getEndLessionCount(), courseInfo.getTotalLessionCount()));
                }
            }
            break;

            case MODE_NO_CONSIDER_IS_LIVE: {
                holder.stateLayout.setVisibility(View.GONE);
                holder.liveMark.setVisibility(View.GONE);
            }
            break;

            // Edit mode keeps the state layout but hides the progress and the live mark, leaving
            // only the unwatched count.
            case MODE_EDIT: {
                holder.stateLayout.setVisibility(View.VISIBLE);
                holder.progressLabel.setVisibility(View.GONE);
                holder.progressNum.setVisibility(View.GONE);
                holder.liveMark.setVisibility(View.GONE);
                if (courseInfo.getNotToWatchLessionCount() > 0) {
                    holder.unwatchedNum.setVisibility(View.VISIBLE);
                    holder.unwatchedNum.setText(mContext.getString(R.string.str_pocket_unwatched_num, courseInfo.getNotToWatchLessionCount()));
                } else {
                    holder.unwatchedNum.setVisibility(View.GONE);
                }
            }
            break;
        }
    }

    /**
     * Only stores the mode. Rows already on screen keep their look until they are bound again.
     */
    public void setDisplayMode(int mode)
    {
        displayMode = mode;
    }

    /**
     * Looks up every child view once at creation, so each of these ids must exist in
     * item_pocket_new_report_course_layout.
     */
    static class CourseViewHolder extends VHBaseAdapter.AdapterViewHolder
    {

        ImageView cover;

        TextView title;

        TextView subtitle;

        TextView progressLabel;

        TextView progressNum;

        TextView grade;

        TextView lessonNum;

        TextView unwatchedNum;

        LinearLayout stateLayout;

        TextView liveMark;

        public CourseViewHolder(View view)
        {
            super(view);

            cover = (ImageView) view.findViewById(R.id.img_course);
            title = (TextView) view.findViewById(R.id.text_title);
            subtitle = (TextView) view.findViewById(R.id.text_subtitle);
            progressLabel = (TextView) view.findViewById(R.id.txt_course_pro_lab);
            progressNum = (TextView) view.findViewById(R.id.txt_course_pro_num);
            grade = (TextView) view.findViewById(R.id.txt_course_grade);
            lessonNum = (TextView) view.findViewById(R.id.txt_course_lesson_num);
            unwatchedNum = (TextView) view.findViewById(R.id.unwatched_num);
            stateLayout = (LinearLayout) view.findViewById(R.id.ll_course_state);
            liveMark = (TextView) view.findViewById(R.id.text_live_mark);
        }
    }

    /**
     * 绑定课程标题
     */
    private void bindTitle(ReportedCourseInfo courseInfo, CourseViewHolder holder)
    {
        Context context = holder.title.getContext();
        // The subject badge is drawn only when a subject name exists and the subject code isn't
        // "-1".
        if (!TextUtils.isEmpty(courseInfo.getSubjectName()) && !TextUtils.equals(courseInfo.getSubjectCode(), "-1")) {
            int subjectBgColor = context.getResources().getColor(R.color.subject_color);
            StringBuilder titleText = new StringBuilder();
            // Only the first character of the subject name becomes the badge. For example, subject
            // "Math" and course "Algebra" give the title "MAlgebra", with the badge over "M".
            String subjectText = courseInfo.getSubjectName().substring(0, 1);

            if (!TextUtils.isEmpty(courseInfo.getName())) {
                titleText.append(subjectText).append(courseInfo.getName());
            }

            int textSize = context.getResources().getDimensionPixelSize(R.dimen.px22);
            int radius = context.getResources().getDimensionPixelSize(R.dimen.px10);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.px5);

            TagSpan tagSpan = new TagSpan(subjectBgColor, textSize, padding, radius);
            SpannableString spannableText = new SpannableString(titleText.toString());
            // 课程名为空时标题为空，没有可标记的科目字
            if (spannableText.length() > 0) {
                // The span runs from 0 to subjectText.length(), which is 1, so only the prefixed
                // subject character is styled.
                spannableText.setSpan(tagSpan, 0, subjectText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.title.setText(spannableText);
        } else {
            // With no subject the plain course name is used. An empty name clears the title text.
            if (!TextUtils.isEmpty(courseInfo.getName())) {
                holder.title.setText(courseInfo.getName());
            } else {
                holder.title.setText("");
            }
        }
    }
}
