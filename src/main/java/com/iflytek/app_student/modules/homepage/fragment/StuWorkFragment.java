/*
 * Shows a student's homework grouped by subject: a tab row of subjects above a pager with one work
 * list per subject, all filtered by the completion status given at creation. initView must run
 * before loadDataAsync, because loadDataAsync uses loadStateWidget to show loading and then asks
 * the presenter for subjects with the current user token. The presenter answers through
 * showSubjects or showError, which either build the tabs and pages or switch to a pull-to-refresh
 * empty layout whose refresh repeats the same request. subjectList is shared by the tabs, the page
 * fragments and the adapter, index for index.
 */
package com.iflytek.app_student.modules.homepage.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.homepage.adapter.StuWorkListFragmentAdapter;
import com.iflytek.app_student.modules.homepage.presenter.StuWorkPresenter;
import com.iflytek.app_student.modules.homepage.iview.IStuWorkView;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkSubjectResponse;
import com.iflytek.app_student.modules.study_situation.model.SubjectModel;
import com.iflytek.app_student.widget.CustomTabLayoutNew;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class StuWorkFragment extends BaseMvpFragment implements IStuWorkView {

    private LinearLayout subjectContainer;
    private CustomTabLayoutNew subjectTabLayout;
    private ViewPager workListPager;
    private SmartRefreshLayout refreshLayout;
    private TextView noDataHint;
    private LinearLayout showDataLayout;

    private LoadStateWidget loadStateWidget;

    private StuWorkPresenter presenter;
    private StuWorkListFragmentAdapter listAdapter;
    /**
     * Holds the subjects in display order; entry i names tab i and page i, and after a successful
     * load index 0 is always the all-subjects entry.
     */
    private List<SubjectModel> subjectList = new ArrayList<>();

    /**
     * Read from the arguments in initData and passed unchanged to every page fragment; 0 and 1
     * also pick the empty-state hint.
     */
    private int completeStatus;
    private final static String completeStatusKey = "completeStatus";

    /**
     * Keeps the status in the argument bundle, which Android restores when it recreates the
     * fragment, so the status survives that recreation.
     */
    public static StuWorkFragment newInstance(int completeStatus) {
        Bundle bundle = new Bundle();
        StuWorkFragment fragment = new StuWorkFragment();
        bundle.putInt(completeStatusKey, completeStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_fragment_homework_finish;
    }

    @Override
    public void initData() {

        // A missing key reads as 0, and a fragment built without newInstance has no arguments, so
        // this line would throw.
        completeStatus = getArguments().getInt(completeStatusKey);

        presenter = new StuWorkPresenter(this);
    }

    @Override
    public void initView() {
        subjectContainer = (LinearLayout) $(AppResources.id.ll_subject);

        subjectTabLayout = (CustomTabLayoutNew) $(AppResources.id.tl_subject);
        workListPager = (ViewPager) $(AppResources.id.vp_work_list);

        refreshLayout = (SmartRefreshLayout) $(AppResources.id.srl_no_subject);
        noDataHint = (TextView) $(AppResources.id.tv_no_data_hint);

        showDataLayout = (LinearLayout) $(AppResources.id.ll_show_data);

        loadStateWidget = (LoadStateWidget) $(AppResources.id.lsw_loadState);
        loadStateWidget.setContextView(showDataLayout);
    }

    @Override
    protected void loadDataAsync() {
        super.loadDataAsync();

        // The loading state stays up until showSubjects or showError calls hideState.
        loadStateWidget.showEmbedLoading();

        presenter.loadWorkSubjects(UserManager.INSTANCE.getToken());
    }

    @Override
    public void initEvent() {

        // The refresh layout is visible only in the empty state, so this retries the subject
        // request from there; both response paths call finishRefresh to stop the spinner.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadWorkSubjects(UserManager.INSTANCE.getToken());
            }
        });

        workListPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the page index and its fractional offset so the tab row follows a swipe
                // as it happens.
                subjectTabLayout.setScrollOffset(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showSubjects(LoadWorkSubjectResponse response) {

        // The response can arrive after the fragment is detached; the views and
        // getChildFragmentManager must not be touched then.
        if (isAdded()) {

            loadStateWidget.hideState();

            // An empty result leads to the same empty layout that an error does.
            if (CommonUtils.isEmpty(response.getResult())) {
                showEmptyState();
            } else {

                refreshLayout.finishRefresh();

                subjectContainer.setVisibility(View.VISIBLE);
                // Hides pull-to-refresh, so a refresh is offered only while no subjects are shown.
                refreshLayout.setVisibility(View.GONE);

                subjectList.clear();

                // "-1" stands for all subjects
                SubjectModel defaultSubject = new SubjectModel();
                defaultSubject.setSubjectCode("-1");
                defaultSubject.setSubjectName("全部");
                subjectList.add(defaultSubject);

                List<LoadWorkSubjectResponse.ResultBean> list = response.getResult();
                for (int i = 0; i < list.size(); i++) {
                    SubjectModel bean = new SubjectModel();
                    bean.setSubjectCode(list.get(i).getCodeX());
                    bean.setSubjectName(list.get(i).getName());
                    subjectList.add(bean);
                }

                List<Fragment> fragmentList = new ArrayList<>();
                for (int i = 0; i < subjectList.size(); i++) {
                    subjectTabLayout.addTab(subjectTabLayout.newTab().setText(subjectList.get(i).getSubjectName()));
                    // Each page gets -1, its subject code and the shared status. With three
                    // subjects from the server this builds four tabs and four pages, and the first
                    // page gets code "-1".
                    fragmentList.add(WorkListFragment.newInstance(-1, subjectList.get(i).getSubjectCode(), completeStatus));
                }
                listAdapter = new StuWorkListFragmentAdapter(getChildFragmentManager(), subjectList, fragmentList);
                workListPager.setAdapter(listAdapter);

                // The count includes the all-subjects entry.
                subjectTabLayout.setTabsPerScreen(subjectList.size());
                subjectTabLayout.setupWithViewPager(workListPager);
            }
        }
    }

    @Override
    public void showError(ApiException responeThrowable) {
        loadStateWidget.hideState();
        // An error is not shown as such; the user sees the same hint as when there are no
        // subjects.
        showEmptyState();
    }

    private void showEmptyState() {

        refreshLayout.finishRefresh();

        subjectContainer.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        // Any other status leaves the hint text unchanged.
        switch (completeStatus) {
            case 0:
                noDataHint.setText("暂时还没有未完成的作业");
                break;
            case 1:
                noDataHint.setText("暂时还没有已完成的作业");
                break;
        }
    }

    // Shrinks each tab to its text width and applies fixed side margins, via reflection on the tab views
    public void adjustTabWidths(TabLayout tabLayout) {

        // Posting defers the work until after layout, when the tab text views usually have a real
        // width.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {

                try {

                    // Treats the layout's first child as the strip that holds one view per tab.
                    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int padding = CommonUtils.dip2px(tabLayout.getContext(), 40.0F);

                    for (int i = 0; i < tabStrip.getChildCount(); i++) {

                        View tabView = tabStrip.getChildAt(i);
                        // The field is read from each tab view's runtime class; if it is absent,
                        // the exception ends the whole loop, and later tabs keep their default
                        // size.
                        Field textViewField = tabView.getClass().getDeclaredField("mTextView");
                        textViewField.setAccessible(true);

                        TextView mTextView = (TextView) textViewField.get(tabView);

                        // Padding is cleared so that the tab's width equals its text width alone.
                        tabView.setPadding(0, 0, 0, 0);

                        int width = mTextView.getWidth();
                        if (width == 0) {
                            // A measure spec of 0 is UNSPECIFIED, so this yields the text's
                            // natural width when no layout pass has run yet.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        lp.width = width;
                        // The same dip2px value for 40dp goes on both sides, so neighbouring tabs
                        // sit two margins apart.
                        lp.leftMargin = padding;
                        lp.rightMargin = padding;
                        tabView.setLayoutParams(lp);

                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
