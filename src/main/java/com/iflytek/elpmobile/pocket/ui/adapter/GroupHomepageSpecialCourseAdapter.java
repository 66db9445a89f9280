/*
 * Extends the homepage special-course list so that plain courses, group header rows and split rows
 * can be mixed. getItemViewType sorts each SpecialCourseInfo into one of these kinds.
 * bindCourseItem and onClick hand plain courses to the parent adapter and handle group headers
 * here, where a "more" link opens CoupletDiscountActivity for that group. The constructor adds the
 * group and split layouts and reuses the parent's CourseViewHolder for every row.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.manager.AccountManager;
import com.iflytek.elpmobile.pocket.ui.CoupletDiscountActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseGroupInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;

public class GroupHomepageSpecialCourseAdapter extends HomepageSpecialCourseAdapter {

    /**
     * Values that getItemViewType returns for plain courses, group headers and split rows.
     */
    private final int TYPE_COURSE = 0;
    private final int TYPE_GROUP = 1;
    private final int TYPE_SPLIT = 2;

    public GroupHomepageSpecialCourseAdapter(Context context) {
        super(context);
        addItemLayout(PocketResources.Layout.item_pocket_spec_course_homepage_group_layout);
        addItemLayout(PocketResources.Layout.item_split_view_layout);
        holderClass = HomepageSpecialCourseAdapter.CourseViewHolder.class;
    }

    @Override
    protected void initViewHolder(HomepageSpecialCourseAdapter.CourseViewHolder holder, int position) {
        if (position == 0) {
            super.initViewHolder(holder, position);
        } else if (TYPE_GROUP == position){
            holder.groupMoreCourse.setOnClickListener(this);
        }
    }

    /**
     * Split rows get no data. A group row shows its title, and its "more" link is hidden when
     * subTitle is empty; otherwise the link reads the subTitle plus ">", e.g. "Bundles>". The link
     * is tagged with its position so that onClick can fetch the group.
     */
    @Override
    protected void bindItem(HomepageSpecialCourseAdapter.CourseViewHolder holder, SpecialCourseInfo item, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_COURSE) {
            super.bindItem(holder, item, position);
        } else if (TYPE_GROUP == itemViewType) {
            CourseGroupInfo groupInfo = (CourseGroupInfo) item;
            if (TextUtils.isEmpty(groupInfo.subTitle)) {
                holder.groupMoreCourse.setVisibility(View.GONE);
            } else {
                holder.groupMoreCourse.setTag(position);
                holder.groupMoreCourse.setText(String.format("%s>", ((CourseGroupInfo) item).subTitle));
                holder.groupMoreCourse.setVisibility(View.VISIBLE);
            }
            holder.groupTitle.setText(groupInfo.title);
        }
    }

    /**
     * Only the more-course link is handled here; every other click goes to the parent. The
     * statistics event is logged only when subject is set, using its code.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (PocketResources.Id.txt_group_more_course == viewId) {
            int position = (Integer) v.getTag();
            CourseGroupInfo courseGroupInfo = (CourseGroupInfo) getItem(position);
            CoupletDiscountActivity.start(mContext, courseGroupInfo, subject, AccountManager.getInstance(mContext).getGradeCode());
            if (subject != null) {
                StatisticsUtils.logGroupMoreCourseClick(subject.getCode());
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * A CourseGroupInfo counts as a split row when isSplit is set and as a group header otherwise;
     * any other item is a plain course.
     */
    @Override
    public int getItemViewType(int position) {
        SpecialCourseInfo item = getItem(position);
        if (item instanceof CourseGroupInfo) {
            CourseGroupInfo groupInfo = (CourseGroupInfo) item;
            return groupInfo.isSplit ? TYPE_SPLIT : TYPE_GROUP;
        }
        return TYPE_COURSE;
    }
}
