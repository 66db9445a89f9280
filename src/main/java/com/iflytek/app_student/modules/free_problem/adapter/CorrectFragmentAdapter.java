/*
 * Builds the correction pages eagerly: one StuCorrectFragment per big question in mainList, all
 * sharing one stuHwId, created in list order so that pager position i always holds mainList
 * element i.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import java.util.List;
import java.util.ArrayList;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.app_student.modules.free_problem.fragment.StuCorrectFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 自由练习订正：每道需订正的大题一页
 */
public class CorrectFragmentAdapter extends FragmentPagerAdapter {

    private final List<StuCorrectFragment> fragments = new ArrayList<>();

    public CorrectFragmentAdapter(FragmentManager fm, String stuHwId,
                                  List<CustomTopicResponse.ResultBean.MainListBean> mainList) {
        super(fm);
        // A null mainList throws here; an empty list gives zero pages.
        for (CustomTopicResponse.ResultBean.MainListBean topic : mainList) {
            fragments.add(StuCorrectFragment.newInstance(stuHwId, topic));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
