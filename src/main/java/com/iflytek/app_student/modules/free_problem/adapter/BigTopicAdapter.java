/*
 * Builds one answering page per big question at construction, in mainList order, and serves those
 * prebuilt pages to a ViewPager. Every page gets the same stuHwId and canAnswer flag plus its own
 * big question, so page i always shows mainList element i.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import java.util.List;
import java.util.ArrayList;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.app_student.modules.free_problem.fragment.TopicAnswerFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 自由练习作答：每道大题一页
 */
public class BigTopicAdapter extends FragmentPagerAdapter {

    private final List<TopicAnswerFragment> fragments = new ArrayList<>();

    public BigTopicAdapter(FragmentManager fm, String stuHwId, boolean canAnswer,
                           List<CustomTopicResponse.ResultBean.MainListBean> mainList) {
        super(fm);
        // A null mainList throws here; an empty one gives a pager with no pages.
        for (CustomTopicResponse.ResultBean.MainListBean topic : mainList) {
            TopicAnswerFragment fragment = TopicAnswerFragment.newInstance(stuHwId, canAnswer, topic);
            fragment.setTopic(topic);
            fragments.add(fragment);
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
