/*
 * Shows the student's homework in an unfinished tab and a finished tab, filtered by a subject
 * spinner, together with a pass-rate summary. WorkPresenter loads data with the user's token in
 * three cases: the first async load, pull-to-refresh, and each WorkRefreshEvent. The view
 * callbacks below fill the spinner, switch between the pager and the empty layout, and show the
 * pass-rate figures. A subject choice flows from the spinner into subjectCode and then to
 * WorkListFragmentPagerAdapter. The chosen spinner index is kept in SharedPreferences until
 * onDestroy clears it, and pendingTab records which tab to open the next time subjects arrive.
 */
package com.iflytek.app_student.modules.homepage.fragment;

import com.iflytek.app_student.utils.EventBusUtil;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.adapter.WorkListFragmentPagerAdapter;
import com.iflytek.app_student.modules.homepage.presenter.WorkPresenter;
import com.iflytek.app_student.modules.homepage.iview.WorkSubjectView;
import com.iflytek.app_student.modules.homepage.iview.QualifiedView;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkSubjectResponse;
import com.iflytek.app_student.modules.homepage.model.vo.StudentQualifiedResponse;
import com.iflytek.app_student.modules.study_situation.model.SubjectModel;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.upload.event.WorkRefreshEvent;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.spinnerView.StuSpinnerView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: HomeworkFragment
 * @Description 首页作业类
 */
public class HomeworkFragment extends BaseMvpFragment implements View.OnClickListener, WorkSubjectView, QualifiedView {
    /**
     * Preference key shared by initData, the spinner listener, onSubjectsLoaded and onDestroy.
     */
    private static final String REFRESH_POSITION_KEY = "refreshPosition";
    /**
     * The tab values equal the pager page indices, so they pass straight to setCurrentItem and
     * come back from onPageSelected unchanged.
     */
    public static final int TAB_NO_FINISH = 0;  //未完成
    public static final int TAB_FINISH = 1;     //已完成

    //ui
    private StuSpinnerView subjectSpinner;
    private TextView noFinishText, finishText, qualificationRateText, unqualifiedNumberText, noDataHintText;
    private View noFinishIndicator, finishIndicator;
    private ViewPager workPager;
    private TextPaint noFinishPaint, finishPaint;
    private WorkListFragmentPagerAdapter pagerAdapter;
    private SmartRefreshLayout refreshLayout;

    //data
    private int pendingTab = TAB_NO_FINISH;
    /**
     * Spinner index; 0 is the 全部 entry that onSubjectsLoaded always adds first.
     */
    private int selectedPosition = 0;  //选择第几个
    private List<SubjectModel> subjects = new ArrayList<>();
    /**
     * "-1" matches the code given to the 全部 entry, so the initial state asks the adapter for all
     * subjects.
     */
    private String subjectCode = "-1"; //科目code，用于切换科目查询
    private WorkPresenter workPresenter; //加载作业presenter

    public static HomeworkFragment newInstance() {
        Bundle args = new Bundle();
        HomeworkFragment fragment = new HomeworkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_homework;
    }

    @Override
    public void initData() {
        // Writes 0 to the stored position, so onSubjectsLoaded reads back a valid index even
        // before any spinner choice.
        SharedPreferencesHelper.putInt(getActivity(), REFRESH_POSITION_KEY, selectedPosition);
        workPresenter = new WorkPresenter(this);
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) $(R.id.refreshLayout);
        workPager = (ViewPager) $(R.id.vp_add_fragment);
        qualificationRateText = (TextView) $(R.id.tv_qualification_rate);
        unqualifiedNumberText = (TextView) $(R.id.tv_unqualified_number);
        subjectSpinner = (StuSpinnerView) $(R.id.ssv_subject_spinner);
        noFinishText = (TextView) $(R.id.tv_no_finish);
        noFinishIndicator = $(R.id.v_no_finish);
        finishText = (TextView) $(R.id.tv_finish);
        finishIndicator = $(R.id.v_finish);
        noDataHintText = (TextView) $(R.id.tv_no_data_hint);
        noFinishPaint = noFinishText.getPaint();
        finishPaint = finishText.getPaint();
        noFinishText.setSelected(true);
        noFinishPaint.setFakeBoldText(true);
        noDataHintText.setText(R.string.stu_no_finish_work);
        // The adapter starts with the default subject code. Later changes reach it through
        // setSubjectCode rather than through a new adapter.
        pagerAdapter = new WorkListFragmentPagerAdapter(getChildFragmentManager(), subjectCode);
        workPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void loadDataAsync() {
        // Runs the base class's async step first, then starts the first load; the view callbacks
        // below receive the results.
        super.loadDataAsync();
        //开始加载数据
        workPresenter.loadData(UserManager.INSTANCE.getToken());
    }

    @Override
    public void initEvent() {
        noFinishText.setOnClickListener(this);
        finishText.setOnClickListener(this);
        subjectSpinner.setOnItemSelectedListener(new StuSpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // A choice updates subjectCode, saves the index so a reload can show it again as
                // the hint, and pushes the new code to the pager adapter.
                subjectCode = subjectSpinner.getItemCode(position);
                selectedPosition = position;
                SharedPreferencesHelper.putInt(getActivity(), REFRESH_POSITION_KEY, selectedPosition);
                pagerAdapter.setSubjectCode(subjectCode);
            }
        });
        workPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes restyle the tab headers; only a tap in onClick changes the empty-data
                // hint text.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                workPresenter.loadData(UserManager.INSTANCE.getToken());
            }
        });
    }

    /**
     * @Description 切换未完成/已完成标签
     */
    @Override
    public void onClick(View view) {
        // The headers are styled here before setCurrentItem. When the page actually changes,
        // setCurrentItem fires onPageSelected, which repeats the same styling through selectTab.
        if (view.getId() == R.id.tv_no_finish) {
            noFinishPaint.setFakeBoldText(true);
            finishPaint.setFakeBoldText(false);
            noFinishText.setSelected(true);
            finishText.setSelected(false);
            noFinishIndicator.setVisibility(View.VISIBLE);
            finishIndicator.setVisibility(View.INVISIBLE);
            noDataHintText.setText("暂时还没有未完成的作业~"); //显示暂无数据
            workPager.setCurrentItem(TAB_NO_FINISH);
        } else if (view.getId() == R.id.tv_finish) {
            noFinishText.setSelected(false);
            finishText.setSelected(true);
            noFinishPaint.setFakeBoldText(false);
            finishPaint.setFakeBoldText(true);
            noFinishIndicator.setVisibility(View.INVISIBLE);
            finishIndicator.setVisibility(View.VISIBLE);
            noDataHintText.setText("暂时还没有完成的作业~"); //显示暂无数据
            workPager.setCurrentItem(TAB_FINISH);
        }
    }

    private void selectTab(int position) {
        // An IllegalStateException raised while restyling is only logged, not rethrown.
        try {
            if (position == TAB_NO_FINISH) {
                noFinishPaint.setFakeBoldText(true);
                finishPaint.setFakeBoldText(false);
                noFinishText.setSelected(true);
                finishText.setSelected(false);
                noFinishIndicator.setVisibility(View.VISIBLE);
                finishIndicator.setVisibility(View.INVISIBLE);
            } else if (position == TAB_FINISH) {
                noFinishText.setSelected(false);
                finishText.setSelected(true);
                noFinishPaint.setFakeBoldText(false);
                finishPaint.setFakeBoldText(true);
                noFinishIndicator.setVisibility(View.INVISIBLE);
                finishIndicator.setVisibility(View.VISIBLE);
            }
        } catch (IllegalStateException e) {
            MyLogUtil.d(e.getMessage());
        }
    }

    @Override
    public void onSubjectsLoaded(LoadWorkSubjectResponse loadWorkSubjectResponse) {
        refreshLayout.finishRefresh();
        // A null response shows the empty layout and leaves the spinner and pager as they were.
        if (loadWorkSubjectResponse == null) {
            showEmptyState();
        } else {
            // The list is rebuilt on every load and always starts with a 全部 entry coded "-1".
            // Server subjects follow in their returned order, so spinner index n is result item
            // n-1.
            subjects.clear();
            //默认显示 全部
            SubjectModel allSubject = new SubjectModel();
            allSubject.setSubjectCode("-1");
            allSubject.setSubjectName("全部");
            subjects.add(allSubject);
            if (!CommonUtils.isEmpty(loadWorkSubjectResponse.getResult())) {
                for (int i = 0; i < loadWorkSubjectResponse.getResult().size(); i++) {
                    SubjectModel subjectModel = new SubjectModel();
                    subjectModel.setSubjectCode(loadWorkSubjectResponse.getResult().get(i).getCodeX());
                    subjectModel.setSubjectName(loadWorkSubjectResponse.getResult().get(i).getName());
                    subjects.add(subjectModel);
                }
                //展示科目选择
                subjectSpinner.setDatas(subjects);
                // The stored index is used only for the spinner's hint text. subjectCode stays the
                // in-memory field and is not read back from preferences.
                selectedPosition = SharedPreferencesHelper.getInt(getActivity(), REFRESH_POSITION_KEY, 0);
                subjectSpinner.setHintText(selectedPosition);
                // When subjects exist, the refresh layout is hidden and the pager shown; when the
                // server returns no subjects, the reverse is set.
                refreshLayout.setVisibility(View.GONE);
                workPager.setVisibility(View.VISIBLE);
                pagerAdapter.setSubjectCode(subjectCode);
                // Opens the tab named by the last WorkRefreshEvent, or the unfinished tab when no
                // event has arrived.
                workPager.setCurrentItem(pendingTab); // 设置初始Tab 0:未完成 1:已完成
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                workPager.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @Description 显示空的布局
     */
    private void showEmptyState() {
        // Shows the refresh layout with the unfinished-homework hint; the pager's visibility is
        // not changed here.
        refreshLayout.setVisibility(View.VISIBLE);
        noDataHintText.setText("暂时还没有未完成的作业~");
    }

    @Override
    public void onLoadWorkFailed(ApiException e) {
        //加载作业失败
        refreshLayout.finishRefresh();
        showEmptyState();
        ToastHelper.showToast(getContext(), e.getDisplayMessage());
    }

    @Override
    public void onQualifiedLoaded(StudentQualifiedResponse response) {
        // A null result only shows a toast and keeps the figures already on screen.
        if (response.getResult() == null) {
            ToastHelper.showToast(getActivity(), "获取合格榜数据异常");
        } else {
            StudentQualifiedResponse.ResultBean traitResultBean = response.getResult();
            if (traitResultBean.getQualified() != null) {
                StudentQualifiedResponse.ResultBean.QualifiedBean traitQualifiedBean = traitResultBean.getQualified();
                // -1 means no value and is shown as "--". Otherwise the fraction becomes a percent
                // with one decimal, rounded half up: 0.8333 gives 83.33, then 83.3, shown as
                // "83.3%".
                if (traitQualifiedBean.getPassRate() != -1) {
                    float passRate = BigDecimal.valueOf(traitQualifiedBean.getPassRate() * 100.0).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    qualificationRateText.setText(String.valueOf(passRate) + "%");
                } else {
                    qualificationRateText.setText("--");
                }

                // -1 again means unknown; any other count fills 不合格作业N份.
                if (traitQualifiedBean.getUnPassCount() != -1) {
                    unqualifiedNumberText.setText("不合格作业" + traitQualifiedBean.getUnPassCount() + "份");
                } else {
                    unqualifiedNumberText.setText("不合格作业--份");
                }

            } else {
                qualificationRateText.setText("--");
                unqualifiedNumberText.setText("不合格作业--份");
            }
        }
    }

    @Override
    public void onQualifiedFailed(ApiException e) {
        //在合格榜加载数据失败
        ToastHelper.showToast(getContext(), e.getDisplayMessage());
    }

    /**
     * @param event
     * @Description 收到作业刷新事件后重新拉取数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshWorkBack(WorkRefreshEvent event) {
        // Saved so that the next onSubjectsLoaded opens the tab named by the event.
        pendingTab = event.type;
        // Builds a fresh presenter when none exists or the old one is detached, so the reload
        // below always has a presenter to call.
        if (workPresenter == null || workPresenter.isDetached()) { //isDetached 表示从视图上脱离了
            workPresenter = new WorkPresenter(this);
        }
        workPresenter.loadData(UserManager.INSTANCE.getToken());  //开始加载数据
    }


    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
        // Removing the stored index means a new instance starts again from the 0 written in
        // initData.
        SharedPreferencesHelper.clear(getActivity(), REFRESH_POSITION_KEY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
    }
}
