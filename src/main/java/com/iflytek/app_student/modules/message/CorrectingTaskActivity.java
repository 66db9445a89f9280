/*
 * Hosts NotCorrectingFragment and CorrectedFragment as two pages of a ViewPager driven by a
 * two-button RadioGroup, keeping tab and page in step. initData builds the fragment list, initView
 * attaches the pager adapter and checks the first tab, and initEvent wires a listener in each
 * direction. Radio child order must match fragment order, because a page position is used directly
 * as a child index.
 */
package com.iflytek.app_student.modules.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.message.fragment.CorrectedFragment;
import com.iflytek.app_student.modules.message.fragment.NotCorrectingFragment;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;

import java.util.ArrayList;

public class CorrectingTaskActivity extends BaseMvpActivity {

    private RadioGroup tabRadioGroup;
    private ViewPager viewPager;


    /**
     * This list is built once in initData, and the pager adapter returns these same instances.
     */
    private ArrayList<Fragment> fragments;


    @Override
    public int layoutId() {
        return R.layout.stu_activity_correcting_task;
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        fragments.add(new NotCorrectingFragment());
        fragments.add(new CorrectedFragment());

    }

    @Override
    public void initView() {
        tabRadioGroup = $(R.id.radio_group);
        viewPager = $(R.id.view_pager);
        viewPager.setAdapter(new CorrectingTaskPagerAdapter(getSupportFragmentManager()));
        // The pager starts on page 0, so checking child 0 makes the tabs agree with it.
        tabRadioGroup.check(tabRadioGroup.getChildAt(0).getId());
    }

    @Override
    public void initEvent() {
        super.initEvent();

        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.no_correcting) {
                    // These getCurrentItem checks stop a tab change that a swipe caused from
                    // calling setCurrentItem again for the page already shown.
                    if (viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(0);
                    }
                } else if (checkedId == R.id.end_corrected) {
                    if (viewPager.getCurrentItem() != 1) {
                        viewPager.setCurrentItem(1);
                    }
                }
            }

        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the page position to the radio child with the same index. For example,
                // swiping to page 1 checks child 1, which must be end_corrected.
                tabRadioGroup.check(tabRadioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }


    private class CorrectingTaskPagerAdapter extends FragmentStatePagerAdapter {

        public CorrectingTaskPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The adapter reports zero pages when the list is null, which avoids a null
            // dereference here.
            return fragments == null ? 0 : fragments.size();
        }
    }


}
