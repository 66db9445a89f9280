/*
 * Shows a subject that has categories as a tab strip over a pager. NormalSubjectPagerAdapter
 * supplies the pages from the subject, the stage code and the detail flag. These three values are
 * kept in the arguments bundle and restored in setArguments, so a recreated instance rebuilds the
 * same pages.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.adapter.NormalSubjectPagerAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.widget.adtab.indicator.CustomPagerSlidingTabStrip;

/**
 * 有分类的学科标签：上面是分类标签，每个分类一页课程
 */
public class PocketNormalSubjectTabFragment extends BaseFragment {

    private SubjectInfo subject;
    private String stageCode;
    /**
     * True unless the bundle says otherwise; handed to the adapter as its enabled flag.
     */
    private boolean showDetail = true;

    public PocketNormalSubjectTabFragment() {
    }

    public PocketNormalSubjectTabFragment(SubjectInfo subject, String stageCode, int position, boolean showDetail) {
        // 放进参数：系统重建本页时用空构造再交回这些参数
        Bundle args = new Bundle();
        args.putSerializable("subject", subject);
        args.putString("stageCode", stageCode);
        args.putBoolean("showDetail", showDetail);
        setArguments(args);
    }

    @Override
    public void setArguments(Bundle args) {
        // Reads back what the constructor stored; a missing showDetail keeps the default true.
        super.setArguments(args);
        subject = (SubjectInfo) args.getSerializable("subject");
        stageCode = args.getString("stageCode");
        showDetail = args.getBoolean("showDetail", true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(PocketResources.Layout.fragment_pocket_subject_tab, container, false);
        // Uses the child fragment manager because the pager's pages are fragments nested inside
        // this one.
        NormalSubjectPagerAdapter adapter = new NormalSubjectPagerAdapter(mContext, getChildFragmentManager());
        adapter.setSubject(subject);
        // The stage code is handed over through setSubjectCode.
        adapter.setSubjectCode(stageCode);
        adapter.setEnabled(showDetail);
        ViewPager pager = (ViewPager) view.findViewById(PocketResources.Id.vp_sub_content);
        pager.setAdapter(adapter);
        ((CustomPagerSlidingTabStrip) view.findViewById(PocketResources.Id.pst_tab)).setViewPager(pager);
        return view;
    }
}
