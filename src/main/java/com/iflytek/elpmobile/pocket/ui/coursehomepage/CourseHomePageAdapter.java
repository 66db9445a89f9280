/*
 * Supplies the course homepage pager with a fixed list of lesson fragments and titles each tab by
 * the fragment's type. The list and the context are kept only when the list is non-empty and the
 * context is non-null. Otherwise both fields stay null and getCount reports zero, so the pager
 * never asks for items or titles.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.List;

public class CourseHomePageAdapter extends FragmentStatePagerAdapter {

    private Context context;

    private List<Fragment> fragments;

    public CourseHomePageAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        if (!ListUtils.isEmpty(fragments) && context != null) {
            this.context = context;
            this.fragments = fragments;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The two known fragment types take their tab label from string resources. Any other
        // fragment gets an empty title.
        if (fragments.get(position) instanceof ToAttendLessonFragment) {
            return context.getResources().getString(PocketResources.StringRes.pocket_to_attend_lesson);
        } else if (fragments.get(position) instanceof AlreadyAttendLessonFragment){
            return context.getResources().getString(PocketResources.StringRes.pocket_already_attend_lesson);
        }
        return "";
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }


}
