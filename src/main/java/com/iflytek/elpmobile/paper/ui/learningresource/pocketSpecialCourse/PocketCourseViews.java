/*
 * Stateless helpers that fill one course row's views from a CourseListBean. Each hides its view
 * when the data is empty or carries a -1 sentinel code. Prices arrive in fen and are shown as yuan
 * with two decimals. PocketSpecialCourseView calls these while binding each row.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.pocketSpecialCourse;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PocketSpecialCourseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.SubjectTagSpan;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PocketCourseViews {


    /**
     * A code of -1 marks a course with no grade or no subject.
     */
    public static final String NO_GRADE_CODE = "-1";
    public static final String NO_SUBJECT_CODE = "-1";

    /**
     * With a known subject and addSubjectMark true, the text becomes the subject's first character
     * followed by the course name, and SubjectTagSpan styles that one character as a tag;
     * otherwise the plain name is shown.
     */
    public static void setCourseName(TextView tv, PocketSpecialCourseInfo.CourseListBean courseListBean, boolean addSubjectMark) {
        Context context = tv.getContext();
        String courseName = courseListBean.getName();
        if (!TextUtils.isEmpty(courseListBean.getSubjectName())
                && !TextUtils.equals(courseListBean.getSubjectCode(), NO_SUBJECT_CODE)
                && addSubjectMark) {
            if (!TextUtils.equals(courseListBean.getSubjectCode(), NO_SUBJECT_CODE)) {
                int tagTextColor = context.getResources().getColor(R.color.subject_color);
                StringBuilder sb = new StringBuilder();
                String selectedSubjectInitial = courseListBean.getSubjectName().substring(0, 1);
                sb.append(selectedSubjectInitial).append(courseName);
                int tagWidth = context.getResources().getDimensionPixelSize(R.dimen.px22);
                int tagRightMargin = context.getResources().getDimensionPixelSize(R.dimen.px10);
                int tagHeight = context.getResources().getDimensionPixelSize(R.dimen.px5);
                SubjectTagSpan subjectTagSpan = new SubjectTagSpan(tagTextColor, tagWidth, tagHeight, tagRightMargin);
                // The span runs from index 0 to the initial's length, which covers just the
                // prepended character; the exclusive flags keep it from spreading over text
                // inserted at its edges.
                SpannableString spannableTitle = new SpannableString(sb.toString());
                // 学科首字作为标签显示在课程名前
                spannableTitle.setSpan(subjectTagSpan, 0, selectedSubjectInitial.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(spannableTitle);
            } else {
                tv.setText(courseName);
            }
        } else {
            tv.setText(courseName);
        }
    }

    public static void setGradeText(TextView tv, PocketSpecialCourseInfo.CourseListBean courseListBean) {
        // A -1 code or an empty grade name hides the view.
        if (TextUtils.equals(courseListBean.getGradeCode(), NO_GRADE_CODE)
                || TextUtils.isEmpty(courseListBean.getGradeName())) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(courseListBean.getGradeName());
        }
    }

    public static void setLessonCount(TextView tv, PocketSpecialCourseInfo.CourseListBean courseListBean) {
        // Only multi-lesson courses show a count; a course with 0 or 1 lessons hides the view.
        if (courseListBean.getLessionCount() > 1) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(tv.getContext().getString(R.string.str_pocket_lesson_num, courseListBean.getLessionCount()));
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    public static void setPriceText(TextView textRmb, TextView textPrice, PocketSpecialCourseInfo.CourseListBean courseListBean) {
        // A bought course hides the currency sign and shows the bought mark in place of a number.
        if (courseListBean.isBuy()) {
            textRmb.setVisibility(View.GONE);
            textPrice.setText(textPrice.getContext().getString(R.string.str_pocket_bought_mark));
        } else {
            // For example, a discountPrice of 990 gives 9.9f, formatted as "9.90".
            textRmb.setVisibility(View.VISIBLE);
            // 价格以分为单位，显示时换算为元
            textPrice.setText(String.format("%.2f", courseListBean.getDiscountPrice() * 1.0f / 100));
        }
    }

    public static void setBoughtCount(TextView tv, PocketSpecialCourseInfo.CourseListBean courseListBean) {
        // A zero or negative count hides the view.
        if (courseListBean.getBuyCount() <= 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(tv.getContext().getString(R.string.str_p_already_bug_course, courseListBean.getBuyCount()));
        }
    }

    public static void loadCourseImage(ImageView iv, PocketSpecialCourseInfo.CourseListBean courseListBean) {
        // Without lecturers, the default loading image is shown; otherwise the first lecturer's
        // avatar loads with options built around pocket_default_head.
        if (courseListBean.getLectures() == null || courseListBean.getLectures().size() == 0) {
            DefaultImageLoader.displayDefault(iv.getContext(), iv, R.drawable.p_loading_default_img);
        } else {
            PocketSpecialCourseInfo.CourseListBean.LecturesBean lecturesBean = courseListBean.getLectures().get(0);
            ImageLoader.getInstance().displayImage(lecturesBean.getAvatar(), iv,
                    ImageLoader2.createOptions(R.drawable.pocket_default_head, true, true));
        }
    }
}
