/*
 * ListView adapter for course cards. BaseListAdapter inflates or reuses each row and calls
 * setView, which binds the card fields through a lazily created ShowSpecialCourseHelper. getView
 * also tags each row with its position, makes the adapter its click listener and highlights the
 * row whose id matches the last course passed to notifyClickItemView. A tap on a catalog entry
 * opens the course list for its density type. A tap on any other course opens its detail page with
 * a source string chosen from the page flags.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.helper.ShowSpecialCourseHelper;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.SpecialCourseActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;

/**
 * 课程卡片列表（ListView），点击打开课程详情。各种set标记说明列表所在的页面，决定打开详情时的来源和是否推荐
 */
public class SpecialCourseAdapter2 extends BaseListAdapter<SpecialCourseInfo> implements View.OnClickListener {

    /**
     * Fixed at construction; decides whether cards show the lesson count.
     */
    private final boolean showLessonNum;
    private boolean dynamics;
    private boolean normalCourse;
    private boolean superScholarDetail;
    private boolean superScholarHisCourseList;
    private boolean recommend;
    private boolean dailyQuesRecommend;
    /**
     * Id of the row drawn as selected; it stays null until notifyClickItemView is called.
     */
    private String clickedCourseId;
    private ShowSpecialCourseHelper courseHelper;

    public SpecialCourseAdapter2(boolean showLessonNum) {
        this.showLessonNum = showLessonNum;
    }

    /** 首页动态加载的课程 */
    public void setDynamics(boolean dynamics) {
        this.dynamics = dynamics;
    }

    /** 学科标签下的普通课程 */
    public void setNormalCourse(boolean normalCourse) {
        this.normalCourse = normalCourse;
    }

    public void setSuperScholarDetail(boolean superScholarDetail) {
        this.superScholarDetail = superScholarDetail;
    }

    public void setSuperScholarHisCourseList(boolean superScholarHisCourseList) {
        this.superScholarHisCourseList = superScholarHisCourseList;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setDailyQuesRecommend(boolean dailyQuesRecommend) {
        this.dailyQuesRecommend = dailyQuesRecommend;
    }

    /** 用户刚查看过的课程，刷新列表 */
    public void notifyClickItemView(String courseId) {
        clickedCourseId = courseId;
        notifyDataSetChanged();
    }

    /**
     * Checks the flags in priority order, so the first match wins. With recommend and dynamics
     * both set, the result is "recommend". With only dynamics and normalCourse set, it is
     * "subject". With no flags set, it is null.
     */
    private String source() {
        if (dailyQuesRecommend) {
            return "dailyQuestion";
        }
        if (recommend) {
            return "recommend";
        }
        if (superScholarDetail || superScholarHisCourseList) {
            return "topStudent";
        }
        if (dynamics) {
            return normalCourse ? "subject" : "home";
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // onClick reads this position back to find the item; it is set on every bind, so recycled
        // rows stay correct.
        view.setTag(position);
        view.setOnClickListener(this);
        // Compares the ids with TextUtils.equals, so null values are handled without a crash.
        view.setSelected(TextUtils.equals(getItem(position).getId(), clickedCourseId));
        return view;
    }

    @Override
    public void setView(int position, View convertView, Object data) {
        // Created on first bind because the constructor takes no Context; mContext must be set
        // through setContext before the list is shown.
        if (courseHelper == null) {
            courseHelper = new ShowSpecialCourseHelper(mContext);
        }
        // A new holder is built on every bind, so the card's views are looked up each time.
        ShowSpecialCourseHelper.SpecialCourseViewHolder holder =
                new ShowSpecialCourseHelper.SpecialCourseViewHolder(convertView);
        SpecialCourseInfo course = (SpecialCourseInfo) data;
        courseHelper.bindTitle(course, holder);
        courseHelper.bindTime(course, holder);
        courseHelper.bindGrade(course, holder);
        courseHelper.bindLessonNum(showLessonNum, course, holder);
        courseHelper.bindPrice(course, holder);
        courseHelper.bindLecturers(course, holder);
    }

    @Override
    public void onClick(View v) {
        SpecialCourseInfo course = getItem((Integer) v.getTag());
        // getItem returns null for an out-of-range position.
        if (course == null) {
            return;
        }
        if (course.isCatalog()) {
            SpecialCourseActivity.start(mContext, course.getDensityType(), course.getName());
            // Logs the density type and the tapped row's position.
            StatisticsUtils.logCourseFolderClick(String.valueOf(course.getDensityType()), String.valueOf(v.getTag()));
            return;
        }
        // The fourth argument is false only on recommendation lists.
        PocketCourseDetailActivity.launch(mContext, course.getId(), null, !recommend, source());
        StatisticsUtils.logCourseClick(course.getId());
    }
}
