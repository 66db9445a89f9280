/*
 * Hosts one tab of enrolled courses in a ReportedCourseView set up from the ReportedCourseTab in
 * the arguments. The view is reloaded when message 3004 arrives.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.model.ReportedCourseTab;
import com.iflytek.elpmobile.pocket.ui.widget.ReportedCourseView;

/**
 * 已报名课程的一个标签页：0待上课，1已上课，2课程包
 */
public class ReportedCourseFragment extends BaseFragment {

    private static final String KEY_TAB = "tab";

    private ReportedCourseView courseView;

    /**
     * The tab travels in the arguments bundle, so a recreated fragment can read it back in
     * onCreateView.
     */
    public static ReportedCourseFragment newInstance(ReportedCourseTab tab) {
        ReportedCourseFragment fragment = new ReportedCourseFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_TAB, tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments must hold a tab, as newInstance provides.
        ReportedCourseTab tab = (ReportedCourseTab) getArguments().getSerializable(KEY_TAB);
        courseView = new ReportedCourseView(inflater.getContext());
        courseView.setFromOtherModule(tab.isFromOther());
        // Only type 1 is marked finished; query status is 1 only for type 2 and 0 otherwise.
        // Example: type 0 gives finished false and status 0.
        courseView.setFinish(tab.getType() == 1);
        courseView.setCourseType(tab.getType());
        courseView.setQueryStatus(tab.getType() == 2 ? 1 : 0);
        courseView.loadingData();
        return courseView;
    }

    /** 3004：课程状态变化，重新加载 */
    @Override
    public boolean onMessage(Message msg) {
        // Before the view exists, the message is left unhandled and false is returned.
        if (msg != null && msg.what == 3004 && courseView != null) {
            courseView.refresh();
            return true;
        }
        return false;
    }
}
