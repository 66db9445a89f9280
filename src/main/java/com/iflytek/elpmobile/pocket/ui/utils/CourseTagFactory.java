/*
 * Builds the tag pieces shown with course titles: a subject tag, a folder tag, and a "新" marker
 * after a report title. Each build method returns a Truss whose text is wrapped in a TextTagSpan
 * styled from dimension, colour and drawable resources. When nothing applies it returns null, so
 * callers must check for null before joining the pieces. The create methods return bare spans so
 * that callers can reuse the same styles; every tag is px30 tall.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.model.CourseFolders;
import com.iflytek.elpmobile.pocket.ui.model.LessonReport;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.TextTagSpan;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.Truss;

public class CourseTagFactory {

    /**
     * 创建系统课程科目标签
     */
    public static Truss buildSubjectTag(Context context, SpecialCourseInfo specialCourse, boolean isParent) {
        // Parent mode uses createSpecialTagSpan with the whole subject name. Otherwise only the
        // first character is shown in the course-tag style, so "Math" becomes "M". With a null
        // course, or in non-parent mode with an empty subject name, no span is made and null is
        // returned.
        Truss firstTruss = null;

        if (specialCourse != null) {
            TextTagSpan courseTag = null;
            String subjectName = "";

            if (isParent) {
                courseTag = createSpecialTagSpan(context);
                subjectName = specialCourse.getSubjectName();
            } else {
                if (!TextUtils.isEmpty(specialCourse.getSubjectName())) {
                    subjectName = specialCourse.getSubjectName().substring(0, 1);
                    courseTag = createCourseTagSpan(context);
                }
            }
            if (courseTag != null) {
                firstTruss = new Truss();
                firstTruss.pushSpan(courseTag)
                        .append(subjectName)
                        .popSpan();
            }
        }

        return firstTruss;
    }

    /**
     * Gives white text (-1 is opaque white as a packed ARGB int) on bg_p_subject_tag_span, with a
     * px11 right margin and px9 side padding.
     */
    public static TextTagSpan createSpecialTagSpan(Context context) {
        return new TextTagSpan(context, context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px30))
                .setRightMargin(context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px11))
                .setLeftAndRightPadding(context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px9))
                .setTextColor(Color.WHITE)
                .setTextSize(context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px20))
                .setBackground(PocketResources.DrawableRes2.bg_p_subject_tag_span);
    }

    /**
     * Gives subject_color text at px22 on bg_course_card_subject_tag, with a px15 right margin.
     */
    public static TextTagSpan createCourseTagSpan(Context context) {
        return new TextTagSpan(context, context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px30))
                .setRightMargin(context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px15))
                .setTextColor(context.getResources().getColor(PocketResources.Color2.subject_color))
                .setLeftAndRightPadding(context.getResources().getDimensionPixelOffset(PocketResources.DimenRes.px4))
                .setTextSize(context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px22))
                .setBackground(PocketResources.DrawableRes2.bg_course_card_subject_tag);
    }

    /**
     * Only a densityType of 2 yields a tag, styled like createCourseTagSpan; any other value
     * returns null. specialCourse is dereferenced, so it must not be null.
     */
    public static TextTagSpan createDensityTagSpan(Context context, SpecialCourseInfo specialCourse) {
        TextTagSpan densityTag = null;
        if (specialCourse.getDensityType() == PocketConstants.COURSE_SYSTEM_COURSE_DENSITY_TYPE) {
            densityTag = new TextTagSpan(context, context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px30))
                    .setRightMargin(context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px15))
                    .setTextColor(context.getResources().getColor(PocketResources.Color2.subject_color))
                    .setLeftAndRightPadding(context.getResources().getDimensionPixelOffset(PocketResources.DimenRes.px4))
                    .setTextSize(context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px22))
                    .setBackground(PocketResources.DrawableRes2.bg_course_card_subject_tag);
        }
        return densityTag;
    }

    /**
     * Matches the folder's pName against localized strings and relabels it. The special-course
     * name stays as it is, the long-class name is shown as the system-course name, and both the
     * experience and public names are shown as the experience name. Any other name, including
     * null, leaves bg at -1 and text empty, so null is returned.
     */
    public static Truss buildFolderTag(Context context, CourseFolders couse) {
        Truss secondTruss = null;
        if (couse != null) {
            int bg = -1;
            String text = couse.getpName();
            // The resource string is the receiver of equals, so a null pName simply fails every
            // match instead of throwing.
            if (context.getResources().getString(PocketResources.StringRes.str_p_special_course).equals(text)) {
                // 单独处理专题课
                bg = PocketResources.DrawableRes2.bg_course_folder_tag;
            } else if (context.getResources().getString(PocketResources.StringRes.str_p_long_class_course).equals(text)) {
                // 长期班课程显示为系统课
                bg = PocketResources.DrawableRes2.bg_course_folder_tag;
                text = context.getResources().getString(PocketResources.StringRes.str_p_system_course);
            } else if (context.getResources().getString(PocketResources.StringRes.str_p_experience_course).equals(text) ||
                    context.getResources().getString(PocketResources.StringRes.str_p_public_course).equals(text)) {
                bg = PocketResources.DrawableRes2.bg_course_folder_tag;
                text = context.getResources().getString(PocketResources.StringRes.str_p_experience_course);
            } else {
                bg = -1;
                text = "";
            }

            // A bg of -1 means no branch matched; both checks must pass before a Truss is built.
            if (!TextUtils.isEmpty(text) && bg != -1) {
                secondTruss = new Truss();
                secondTruss.pushSpan(new TextTagSpan(context, context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px30))
                        .setRightMargin(context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px16))
                        .setLeftAndRightPadding(context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px6))
                        .setTextColor(Color.WHITE)
                        .setTextSize(context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px22))
                        .setBackground(bg))
                        .append(text)
                        .popSpan();
            }

        }
        return secondTruss;
    }

    /**
     * 创建评测报告新标签
     */
    public static Truss buildNewReportTag(Context context, LessonReport report) {
        Truss thirdTruss = null;
        if (report != null && report.hasReportGened() && !report.isViewed()) {
            String title = report.getTitle();
            SpannableStringBuilder ssb = new SpannableStringBuilder(title);
            /*在标题后增加'新'标签*/
            thirdTruss = new Truss();
            thirdTruss.append(ssb);
            // The tag is pushed after the title with a px8 left margin, so it follows the title
            // with a gap.
            thirdTruss.pushSpan(new TextTagSpan(context, context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px30))
                    .setLeftMargin(context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px8))
                    .setLeftAndRightPadding(context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px7))
                    .setTextColor(Color.WHITE)
                    .setTextSize(context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px22))
                    .setBackground(PocketResources.DrawableRes2.bg_pocket_new_report_tag))
                    .append("新")
                    .popSpan();
        }
        return thirdTruss;
    }
}
