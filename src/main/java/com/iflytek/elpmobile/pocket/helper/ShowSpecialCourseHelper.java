/*
 * Fills the common parts of a special-course card from a SpecialCourseInfo into a
 * SpecialCourseViewHolder: title, grade, lesson count, time range and prices. The bind methods are
 * independent and can be called in any order from an adapter. They share only the Context, which
 * supplies strings, colors and dimensions. Catalog and top-scholar items get a title built as
 * styled spans: a red recommend label, then for top-scholar items an optional bordered subject
 * label, then the name. All other items are handed to CourseCardBinder. TrolleyInfo.CourseGood
 * items take their name from getCourseName instead of getName.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialLabelUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.iflytek.elpmobile.framework.utils.DisplayUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.BaseRoleInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;

import java.text.DecimalFormat;

import java.util.List;

/**
 * 展示特殊课程 -- 提取共用部分
 */
public class ShowSpecialCourseHelper {

    private Context context;

    public ShowSpecialCourseHelper(Context ctx){
        this.context = ctx;
    }

    public Context getContext() {
        return context;
    }

    public void bindGrade(SpecialCourseInfo specialCourseInfo, SpecialCourseViewHolder vh) {
        // A grade code of "-1" or an empty grade name hides the view with GONE, so the card does
        // not keep an empty gap.
        if (TextUtils.equals(specialCourseInfo.getGradeCode(), "-1") || TextUtils.isEmpty(specialCourseInfo.getGradeName())) {
            vh.gradeText.setVisibility(View.GONE);
        } else {
            vh.gradeText.setVisibility(View.VISIBLE);
            vh.gradeText.setText(specialCourseInfo.getGradeName());
        }
    }

    public void bindLessonNum(boolean showLessonNum, SpecialCourseInfo specialCourseInfo, SpecialCourseViewHolder vh) {
        // Shown when the count is above 1 or the lesson list has more than one entry. The text is
        // formatted from getLessionCount when it is above 1, otherwise from the lesson list size.
        if (showLessonNum && (specialCourseInfo.getLessionCount() > 1 || (!ListUtils.isEmpty(specialCourseInfo.getLessions()) && specialCourseInfo.getLessions().size() > 1))) {
            vh.lessonNumText.setVisibility(View.VISIBLE);
            vh.lessonNumText.setText(context.getString(PocketResources.StringRes.str_pocket_lesson_num, specialCourseInfo.getLessionCount() > 1 ? specialCourseInfo.getLessionCount() : specialCourseInfo.getLessions().size()));
        } else {
            vh.lessonNumText.setVisibility(View.GONE);
        }
    }

    public void bindTitle(SpecialCourseInfo specialCourseInfo, SpecialCourseViewHolder vh) {
        // 绑定标题：目录或学霸推荐课程使用带标签的富文本标题
        boolean concatYearScope = specialCourseInfo.isCatalog() || specialCourseInfo.isSuperScholarRecommend();
        // Either flag leads to the span-built title. In the else branch concatYearScope is false,
        // so CourseCardBinder always receives true.
        if (concatYearScope) {
            SimplifySpanBuild build = new SimplifySpanBuild();
            appendRecommendLabel(build, vh);
            // Top-scholar items can get a subject label before the name. Catalog items get only
            // the name after the recommend label.
            if (specialCourseInfo.isSuperScholarRecommend()) {
                // 学霸推荐的课程处理方式
                appendCourseName(build, specialCourseInfo, vh);
            } else {
                // The px dimension is converted with px2sp before it is used as the text size, the
                // same as in the other title parts.
                int textStyle = context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px30);
                if (specialCourseInfo instanceof TrolleyInfo.CourseGood) {
                    TrolleyInfo.CourseGood courseGood = (TrolleyInfo.CourseGood) specialCourseInfo;
                    build.append(new SpecialTextUnit(courseGood.getCourseName())
                            .setTextSize(DisplayUtils.px2sp(context, textStyle))
                            .setGravity(vh.nameText, 2)
                            .setTextColor(context.getResources().getColor(PocketResources.Color2.subject_black_color)));
                } else {
                    build.append(new SpecialTextUnit(specialCourseInfo.getName())
                            .setTextSize(DisplayUtils.px2sp(context, textStyle))
                            .setGravity(vh.nameText, 2)
                            .setTextColor(context.getResources().getColor(PocketResources.Color2.subject_black_color)));
                }
            }
            // The spans are turned into text only after every unit has been appended, so units
            // added after this call would not appear.
            vh.nameText.setText(build.build());
        } else {
            CourseCardBinder.setCourseTitle(vh.nameText, specialCourseInfo, !concatYearScope);
        }
    }

    private void appendRecommendLabel(SimplifySpanBuild build, SpecialCourseViewHolder vh) {
        // The same px30 dimension is used for every text unit in the title, so the label's spacer
        // and the name line up in size.
        int textStyle = context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px30);
        int bgColor = getContext().getResources().getColor(PocketResources.Color2.subject_red_color);

        build.append(new SpecialLabelUnit(context.getString(PocketResources.StringRes.str_p_txt_recommend), Color.WHITE, OSUtils.dpToPx(21f), bgColor)
                .setLabelBgRadius(6f)
                .setPadding(7)
                .setGravity(2));
        // A single-space unit keeps the label apart from the name. Its white color has no visible
        // effect on a space.
        build.append(new SpecialTextUnit(" ")
                .setTextSize(DisplayUtils.px2sp(context, textStyle))
                .setGravity(vh.nameText, 2)
                .setTextColor(Color.WHITE));
    }

    private void appendCourseName(SimplifySpanBuild build, SpecialCourseInfo specialCourseInfo, SpecialCourseViewHolder vh) {
        int textStyle = context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px30);

        String courseName;
        // Same name choice as the catalog branch of bindTitle: CourseGood items use getCourseName,
        // all others use getName.
        if (specialCourseInfo instanceof TrolleyInfo.CourseGood) {
            TrolleyInfo.CourseGood courseGood = (TrolleyInfo.CourseGood) specialCourseInfo;
            courseName = courseGood.getCourseName();
        } else {
            courseName = specialCourseInfo.getName();
        }

        // The subject label is dropped when the subject name is empty or the subject code is "-1",
        // and the name is then shown alone.
        if (TextUtils.isEmpty(specialCourseInfo.getSubjectName()) || TextUtils.equals(specialCourseInfo.getSubjectCode(), "-1")) {
            // 直接显示名称
            build.append(new SpecialTextUnit(courseName)
                    .setTextSize(DisplayUtils.px2sp(context, textStyle))
                    .setGravity(vh.nameText, 2)
                    .setTextColor(context.getResources().getColor(PocketResources.Color2.subject_black_color)));
        } else {
            // 学科标签
            int bgColor = getContext().getResources().getColor(PocketResources.Color2.subject_color);

            // Only the first character of the subject name becomes the label. The check above
            // guarantees the name is non-empty, so substring(0, 1) cannot throw; for example,
            // "Math" gives "M". The background is transparent, with a border in the subject color.
            build.append(new SpecialLabelUnit(specialCourseInfo.getSubjectName().substring(0, 1), bgColor, OSUtils.dpToPx(18f), Color.TRANSPARENT)
                    .showBorder(bgColor, 3f)
                    .setLabelBgRadius(6f)
                    .setPadding(6)
                    .setGravity(2));
            // The leading space takes the place of the separate spacer unit used after the
            // recommend label.
            build.append(new SpecialTextUnit(" " + courseName)
                    .setTextSize(DisplayUtils.px2sp(context, textStyle))
                    .setGravity(vh.nameText, 2)
                    .setTextColor(context.getResources().getColor(PocketResources.Color2.subject_black_color)));
        }
    }

    public void bindTime(SpecialCourseInfo specialCourse, SpecialCourseViewHolder vh) {
        // A densityType of 2 is formatted as a date range. Every other value is formatted as a
        // time range from the same begin and end times.
        if (specialCourse.getDensityType() == PocketConstants.COURSE_SYSTEM_COURSE_DENSITY_TYPE) {
            vh.timeText.setText(TimeFormatUtils.formatDateRange(specialCourse.getBeginTime(), specialCourse.getEndTime()));
        } else {
            vh.timeText.setText(TimeFormatUtils.formatTimeRange(specialCourse.getBeginTime(), specialCourse.getEndTime()));
        }
    }

    public void bindPrice(SpecialCourseInfo dataOrDefault, SpecialCourseViewHolder vh) {
        // "##0.00" always prints two decimals and at least one integer digit, so 5 shows as "5.00"
        // and 0.5 as "0.50".
        DecimalFormat format = new DecimalFormat("##0.00");
        String nowPrice = format.format(dataOrDefault.getDiscountPrice());
        String oldPrice = format.format(dataOrDefault.getPrice());
        vh.priceText.setText(nowPrice);
        // 折扣价与原价相同时隐藏原价
        if (Math.abs(dataOrDefault.getDiscountPrice() - dataOrDefault.getPrice()) <= 0.00000001) {
            vh.oriPriceText.setVisibility(View.GONE);
        } else {
            vh.oriPriceText.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden, so a caller that makes it visible later
        // still sees the current price.
        vh.oriPriceText.setText(context.getString(PocketResources.StringRes.str_pocket_money) + oldPrice);
    }

    public void bindPriceWithOriginal(SpecialCourseInfo dataOrDefault, SpecialCourseViewHolder vh, boolean showOriginal) {
        // bindPrice runs first and decides visibility. This method can only hide the original
        // price further; it never shows one that bindPrice hid.
        bindPrice(dataOrDefault, vh);
        if (!showOriginal) {
            vh.oriPriceText.setVisibility(View.GONE);
        }
    }

    /** 主讲老师，没有时隐藏 */
    public void bindLecturers(SpecialCourseInfo specialCourseInfo, SpecialCourseViewHolder vh) {
        bindNames(vh.lecturerText, PocketResources.StringRes.str_p_lecturer_format, specialCourseInfo.getLectures());
    }

    /** 辅导老师，show为false或没有时隐藏 */
    public void bindAssistants(boolean show, SpecialCourseInfo specialCourseInfo, SpecialCourseViewHolder vh) {
        bindNames(vh.assistantText, PocketResources.StringRes.str_p_assistant_format, show ? specialCourseInfo.getAssistants() : null);
    }

    private void bindNames(TextView view, int formatRes, List<? extends BaseRoleInfo> roles) {
        if (view == null) {
            return;
        }
        StringBuilder names = new StringBuilder();
        if (roles != null) {
            for (BaseRoleInfo role : roles) {
                if (!TextUtils.isEmpty(role.getName())) {
                    names.append(names.length() > 0 ? "、" : "").append(role.getName());
                }
            }
        }
        if (names.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(context.getString(formatRes, names));
        }
    }

    public static class SpecialCourseViewHolder extends VHBaseAdapter.AdapterViewHolder {
        public TextView nameText;
        public TextView lecturerText;
        public TextView assistantText;
        public TextView timeText;
        public TextView gradeText;
        public TextView lessonNumText;
        public TextView oriPriceText;
        public TextView priceText;

        /**
         * Any id missing from the row layout leaves its field null. Only oriPriceText is checked
         * for null here, so the bind methods need the other views present.
         */
        public SpecialCourseViewHolder(View rootView) {
            super(rootView);
            nameText = (TextView) rootView.findViewById(PocketResources.Id.txt_course_name);
            timeText = (TextView) rootView.findViewById(PocketResources.Id.txt_course_time);
            gradeText = (TextView) rootView.findViewById(PocketResources.Id.txt_course_grade);
            lessonNumText = (TextView) rootView.findViewById(PocketResources.Id.txt_course_lesson_num);
            oriPriceText = (TextView) rootView.findViewById(PocketResources.Id.txt_course_oriprice);
            priceText = (TextView) rootView.findViewById(PocketResources.Id.txt_course_price);
            lecturerText = (TextView) rootView.findViewById(PocketResources.Id.txt_course_lecturer);
            assistantText = (TextView) rootView.findViewById(PocketResources.Id.txt_course_assistant);
            if (oriPriceText != null) {
                // setFlags replaces all paint flags with strike-through only, which clears
                // anti-aliasing. That is why the next line turns anti-aliasing back on.
                oriPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                oriPriceText.getPaint().setAntiAlias(true);
            }
        }
    }
}
