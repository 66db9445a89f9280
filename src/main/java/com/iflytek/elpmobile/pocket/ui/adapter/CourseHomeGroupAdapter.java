/*
 * Grouped course list for the course homepage: group headers carry String titles and children
 * carry course items. Both are bound by a single CourseItemBinder, built with this adapter, a
 * true flag and the keyword. The other methods forward to that binder.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.GroupBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.CourseItemBinder;
import com.iflytek.elpmobile.pocket.ui.model.CourseInfo;

public class CourseHomeGroupAdapter<T extends CourseInfo> extends GroupBaseAdapter<T, String> {
    private CourseItemBinder homepageHelper=null;

    public CourseHomeGroupAdapter(Context context, String keyword) {
        super(context);
        // The binder is created before setLayoutIds, and both are in place before any view is
        // bound.
        homepageHelper = new CourseItemBinder(context, this, true, keyword);

        setLayoutIds(PocketResources.Layout.item_plan_course_main_home, PocketResources.Layout.item_plan_course_main_home_title);
    }

    public void setRefreshTime(long time) {
        homepageHelper.setRefreshTime(time);
    }

    public void refreshIfExpired(long currentTime) {
        homepageHelper.refreshIfExpired(currentTime);
    }


    public void markViewed(String id) {
        homepageHelper.markViewed(id);
    }


    @Override
    public void bindChildView(int groupPosition, int childPosition, View convertView, T item) {
        // The group and child positions are passed to the binder unchanged.
        homepageHelper.bindCourseItem(groupPosition, childPosition, convertView, item);
    }

    @Override
    public void bindGroupView(int groupPosition, View convertView, String data) {
        // The group data is the title string held by the base adapter.
        homepageHelper.bindPlanTitle(groupPosition, convertView, data);
    }

    /**
     * There is a single group view type, so every group header uses the same layout.
     */
    @Override
    public int getGroupTypeCount() {
        return 1;
    }

}
