/*
 * Shows the user's growth record: a header with rank, course, minutes and homework-answer counts,
 * a cut-off date and a sideways subject strip, above a pull-to-refresh ranking list. onCreate
 * wires the DropdownFreshManager and starts a refresh; onRefresh calls CourseApi.fetchGrowthRecord
 * with requestCallback, which hands the JSON to showData. showData parses it into a UserGrowUp,
 * fills the hidden header and binds the ranking entries to the list adapter. The header stays GONE
 * until a non-empty record arrives, and the full-page loading shown in onCreate is stopped only on
 * a successful response.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.manager.DropdownFreshManager;
import com.iflytek.elpmobile.pocket.ui.adapter.GrowthRecordAdapter;
import com.iflytek.elpmobile.pocket.ui.adapter.GrowthSubjectAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.SpaceItemDecoration;
import com.iflytek.elpmobile.pocket.ui.model.UserGrowUp;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.GrowthRecordStatisticsView;

/**
* INTRODUCTION: 我的成长记录页面
*/
public class MyGrowthRecordActivity extends BaseLoadingActivity implements View.OnClickListener, DropdownFreshManager.PullRefreshListener {

    /** 数据截止时间显示的日期格式 */
    private static final String DATE_PATTERN = "yyyy.MM.dd";

    /** 成长记录列表管理对象 */
    private DropdownFreshManager listManager = null;

    /** 我的排名视图容器 */
    private View rankContainer;

    /** 排名 */
    private TextView rankText;

    /** 数据截止时间 */
    private TextView cutOffTimeText;

    /** 科目列表 */
    private RecyclerView subjectRecycler;

    /** 课程统计数据 */
    private GrowthRecordStatisticsView courseStats;

    /** 时间总和统计数据 */
    private GrowthRecordStatisticsView timeStats;

    /** 作业回答统计数据 */
    private GrowthRecordStatisticsView answerStats;

    /** 成长记录顶部视图 */
    private View topView;

    /** 页面启动入口 */
    public final static void start(Context context) {
        // Does nothing when context is null.
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MyGrowthRecordActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_pocket_my_growth_record);

        findViewById(PocketResources.Id.img_head_back).setOnClickListener(this);
        ((TextView) findViewById(PocketResources.Id.txt_head_title)).setText(PocketResources.StringRes.str_p_my_growth_record);

        // The manager owns the list view, its empty and failure prompts and the refresh state, so
        // it must exist before the header layout and adapter are attached below.
        listManager = new DropdownFreshManager(this);
        listManager.getContentView().setBackgroundColor(0xFFFFFFFF);
        listManager.setPullRefreshListener(this);
        listManager.getDropdownFreshView().setDropMode(DropdownFreshView.DropMode.HEAD);
        listManager.getListView().setDivider(getResources().getDrawable(PocketResources.DrawableRes2.pocket_growth_record_list_divider));

        // Leaves 70dp of padding above the first list row.
        listManager.setListPadding(0, OSUtils.dpToPx(70f), 0, 0);
        listManager.setEmptyPrompts(PocketResources.StringRes.str_p_empty_growth_record, PocketResources.StringRes.str_request_data_failure);

        // The header is inflated into the list and kept hidden, so an empty or failed load shows
        // only the list's prompt; showData makes it visible.
        topView = listManager.addHeaderLayout(PocketResources.Layout.view_growth_record_top_view);
        topView.setVisibility(View.GONE);

        GrowthRecordAdapter adapter = new GrowthRecordAdapter(this);
        listManager.setAdapter(adapter);

        //初始化顶部视图控件
        rankContainer = findViewById(PocketResources.Id.rl_my_rank_view);
        rankText = (TextView) findViewById(PocketResources.Id.txt_my_ranking);
        DefaultImageLoader.loadBackground(this, rankContainer, PocketResources.DrawableRes2.p_growth_top_background);

        cutOffTimeText = (TextView) findViewById(PocketResources.Id.txt_cut_off_time);
        subjectRecycler = (RecyclerView) findViewById(PocketResources.Id.rec_course_subject_list);
        LinearLayoutManager subjectLayoutManager = new LinearLayoutManager(this);
        // Subjects scroll sideways with 4dp of spacing between items.
        subjectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        subjectRecycler.addItemDecoration(new SpaceItemDecoration(OSUtils.dpToPx(4.0f), 0));
        subjectRecycler.setLayoutManager(subjectLayoutManager);

        GrowthSubjectAdapter subjectAdapter = new GrowthSubjectAdapter(this);
        subjectRecycler.setAdapter(subjectAdapter);
        courseStats = (GrowthRecordStatisticsView) findViewById(PocketResources.Id.grsv_course);
        timeStats = (GrowthRecordStatisticsView) findViewById(PocketResources.Id.grsv_time);
        answerStats = (GrowthRecordStatisticsView) findViewById(PocketResources.Id.grsv_answer);
        // Each statistics view is tagged with its kind before showData sets any count on it.
        courseStats.setStatisticsType(GrowthRecordStatisticsView.StatisticsType.COURSE);
        timeStats.setStatisticsType(GrowthRecordStatisticsView.StatisticsType.TIME);
        answerStats.setStatisticsType(GrowthRecordStatisticsView.StatisticsType.ANSWER);

        // Full-page loading stays up until onRequestSuccess calls stopPageLoading; on failure,
        // showNetworkErrorWithRefresh is called and stopPageLoading is not.
        showPageLoading();
        listManager.startRefresh();
        // Turns off the divider that the divider drawable set above would otherwise draw under the
        // header view.
        listManager.getListView().setHeaderDividersEnabled(false);
        StatisticsUtils.recordPageView();
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (PocketResources.Id.img_head_back == id) {
            finish();
        }
    }

    /**
     * 根据排名显示对应的字体大小
     */
    private void showRank(int rank) {
        // Text size steps down as the digit count grows, in pixels converted from dp: rank 57 has
        // 2 characters and gets 80dp,
        // 12345 gets 60dp, 1234567 gets 40dp; a minus sign counts as a character.
        String rankStr = String.valueOf(rank);
        if (!TextUtils.isEmpty(rankStr)) {
            int rankLength = rankStr.length();
            if (rankLength <= 3) {          //三位数以内
                rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, OSUtils.dpToPx(80f));
            } else if (rankLength <= 6) {   //四到六位
                rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, OSUtils.dpToPx(60f));
            } else {                        //七位数及以上
                rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, OSUtils.dpToPx(40f));
            }
        }
        rankText.setText(rankStr);
    }

    /**
     * 是否没有成长记录数据
     */
    private boolean hasNoData(UserGrowUp userGrowUp) {
        // The record counts as empty when there are no subject names or the lesson count is zero
        // or negative; setState is called with true here and with false on failure, matching the
        // two prompts given to setEmptyPrompts.
        boolean noData = ListUtils.isEmpty(userGrowUp.getSubjectNames()) || userGrowUp.getLessionCount() <= 0;
        if (noData) {
            listManager.finishLoading(true, 0);
        }
        return noData;
    }

    /**
     * 展示成长记录数据
     */
    private void showData(String result) {
        UserGrowUp userGrowUp = null;
        try {
            // Malformed JSON throws JsonSyntaxException and leaves userGrowUp null, so the finally
            // block reports a load error; the early return for empty data still runs finally but
            // skips that branch because userGrowUp is non-null.
            userGrowUp = new Gson().fromJson(result, UserGrowUp.class);
            if (userGrowUp == null || hasNoData(userGrowUp)) {
                return;
            }
            topView.setVisibility(View.VISIBLE);
            showRank(userGrowUp.getMyRank());
            courseStats.setCount(userGrowUp.getLessionCount());
            timeStats.setCount(userGrowUp.getMinutes());
            answerStats.setCount(userGrowUp.getHwAnswerCount());
            // The cut-off line is the string resource filled with the end time formatted as
            // year.month.day.
            cutOffTimeText.setText(getResources().getString(PocketResources.StringRes.str_p_data_end_time, DateTimeUtils.formatDate(userGrowUp.getEndTime(), DATE_PATTERN)));
            // Reuses the adapters created in onCreate; the casts hold because onCreate installed
            // exactly these types.
            GrowthSubjectAdapter subjectAdapter = (GrowthSubjectAdapter) subjectRecycler.getAdapter();
            subjectAdapter.setData(userGrowUp.getSubjectNames());
            subjectAdapter.notifyDataSetChanged();
            GrowthRecordAdapter listAdapter = (GrowthRecordAdapter) listManager.getAdapter();
            // The ranking entries are handed to ToastUtils.bindListData together with the adapter
            // and manager rather than set on the adapter here.
            ToastUtils.bindListData(this, userGrowUp.getUserGrowUpRanks(), listAdapter, listManager);
        } catch (JsonSyntaxException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } finally {
           if (userGrowUp == null) {
               ToastUtils.showLoadError(this);
               listManager.finishLoading(false, 0);
           }
        }
    }

    /**
     * 下拉刷新时加载数据
     */
    @Override
    public void onRefresh(int resId) {
        // resId is ignored: every refresh refetches the whole record with the shared
        // requestCallback.
        CourseApi.fetchGrowthRecord(this, requestCallback);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(int resId) {

    }

    /**
     * 加载失败后重试时，重新刷新数据
     */
    @Override
    public void onTryRefreshAgain() {
        // A retry after failure takes the same refresh path as the first load in onCreate.
        listManager.startRefresh();
    }

    /**
     * Held in a field so the instance is created with the activity, before onCreate can trigger
     * onRefresh, and the same one serves every fetch.
     */
    private HttpRequest.RequestCallback requestCallback = new HttpRequest.RequestCallback() {

        /**
         * 请求成功时回调
         */
        @Override
        public void onRequestSuccess(HttpRequest request, String result) {
            // showData runs before loading is stopped, so the header and list are already filled
            // when the page appears.
            showData(result);
            stopPageLoading();
        }

        /**
         * 请求失败时回调
         */
        @Override
        public void onRequestFailure(HttpRequest request, int errorCode, String errorMessage) {
            // A failure marks the list as failed and shows the retryable network error, and hides
            // the header only if no rows remain from an earlier load, so earlier data stays
            // visible.
            listManager.finishLoading(false, 0);
            showNetworkErrorWithRefresh();
            if (listManager.isListEmpty()) {
                topView.setVisibility(View.GONE);
            }
        }
    };
}
