/*
 * Shows one subject's homework history as a paged list and opens a report or detail screen when a
 * row is tapped. ExamScoreAnalysisData fetches each page and answers through
 * onQueryExamListSuccessList or onQueryExamListFailedList. The paging state it returns (page
 * index, size, actual position, has-next flag) is stored and sent back on the next footer pull. A
 * tap first checks the H5 report setting in UserConfig, reloading it when unknown. It then opens
 * the web report or fetches the exam detail and routes on mFromPageInt. initParams must run before
 * the view is built, because the arguments it reads decide whether the first page loads at once.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.statistics.AppLogUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.grade.http.bean.HistoryExamInfos;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.TopicParseActivity;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamScoreAnalysisData;
import com.iflytek.elpmobile.paper.ui.exam.utils.Jump2ReportUtils;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.paper.utils.PaperJsonUtils;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeworkHistorySubjectFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, DropdownFreshView.OnFooterRefreshListener,
        ExceptionalSituationPromptView.OnPromptClickListener, ExamScoreAnalysisData.IQueryScoreAnalysisListenerList {

    /**
     * Sends every list request and reports the result back to this fragment through the listener
     * set in initParams.
     */
    private ExamScoreAnalysisData mAnalysisData;
    /**
     * 每页获取考试的条数
     */
    private int mPageSize = 10;
    /**
     * 第一次拉取数据时actualPosition为0，以后使用上次返回的actualPosition
     */
    private int mActualPosition = 0;
    /**
     * Never changed in this class, so every list request sends the same empty name.
     */
    private String mExamName = "";
    /* 数据显示适配器 */
    private ExamListAdapter mAdapter;
    /**
     * 考试信息数据
     */
    private List<WholeExamInfo> mWholeExamInfoList;
    /**
     * 是从那个入口进入的历史
     */
    private int mFromPageInt;
    /**
     * 该fragment界面的pageIndex
     */
    private int mFragmentViewPageIndex;
    /**
     * 空数据提示view
     */
    private ExceptionalSituationPromptView mPromptView;
    /**
     * Every outcome of a footer pull, whether success, failure or no next page, calls
     * onRefreshComplete on this view.
     */
    private DropdownFreshView mDropdownFreshView;
    private String mSubjectCode = "";
    /**
     * Built once and reused when the view is recreated, so the list, adapter and loaded rows are
     * kept.
     */
    private View mRootView = null;
    /**
     * Starts at 1, then takes the server's page index after each result that leaves the list
     * non-empty.
     */
    private int mPageIndex = 1;
    /**
     * Stays false until a successful result says otherwise, so a footer pull before that only
     * shows the "no more" toast.
     */
    private boolean mHasNextPage = false;

    /**
     * Sent as the report type with every list request from this fragment.
     */
    private final static String reportType = "homework";

    // 是否引导家长绑定
    private boolean mIsGuideBindParent;

    /**
     * Cleared after the first downgrade redirect, so that screen opens at most once per fragment
     * instance.
     */
    private boolean alert = true;

    /**
     * Set once a non-empty page arrives; after that getDatas does nothing.
     */
    private boolean isHasFirstData = false;

    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射清空 mChildFragmentManager
        try {
            // Sets the support Fragment's private child manager field to null after detach; a
            // missing field or denied access becomes a RuntimeException thrown out of onDetach.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

        initParams();
    }

    private void initParams() {

        // The listener must be registered before any request, because results arrive only through
        // it.
        mAnalysisData = new ExamScoreAnalysisData(mContext);
        mAnalysisData.setQueryScoreAnalysisListenerList(this);
        // getArguments must be set; a missing key falls back to null, 0 or false.
        Bundle intent = this.getArguments();
        mSubjectCode = intent.getString("subjectCode");
        // Selects the tap route in checkUserConfigThenJump and jump2Detail (0, 1 or 2) and the
        // score display in getView.
        mFromPageInt = intent.getInt("from_page");
        mIsGuideBindParent = intent.getBoolean("is_guide_bind_parent", false);
        // Only the fragment whose page index is 0 loads data while its view is created.
        mFragmentViewPageIndex = intent.getInt("page_index");
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {

        // Inflation, adapter setup and the first load happen only on the first call; later calls
        // return the cached view.
        if (mRootView == null) {
            mRootView = inflater.inflate(
                    AppResources.Layout.paper_fragment_exam_history, container, false);
            mDropdownFreshView = (DropdownFreshView) mRootView
                    .findViewById(AppResources.Id.list);
            mDropdownFreshView.setOnFooterRefreshListener(this);
            mDropdownFreshView.setDropMode(DropdownFreshView.DropMode.FOOTER);
            ListView listView = (ListView) mRootView
                    .findViewById(AppResources.Id.lv_list);
            mAdapter = new ExamListAdapter(getActivity());
            // Created in the same block as the adapter, which reads this list for every count and
            // row.
            mWholeExamInfoList = new ArrayList<WholeExamInfo>();
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(this);
            mPromptView = (ExceptionalSituationPromptView) mRootView
                    .findViewById(AppResources.Id.prompt_view);
            mPromptView.setPromptEnabled(true);
            mPromptView.setOnPromptClickListener(this);
            if (mFragmentViewPageIndex == 0) {
                mPromptView.showPrompt(
                        ExceptionalSituationPromptView.ExceptionType.LOADING,
                        "正在获取作业信息");
                // When offline, shows the network-error prompt with its refresh button in place of
                // sending a request.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    showNullBg(true);
                } else {
                    mAnalysisData.getExamInformationHistory(mPageIndex,
                            mPageSize, mActualPosition, mExamName, reportType,
                            mSubjectCode);
                }
            }
        }

        // A View can have only one parent, so the cached root is removed from its old container
        // before it is returned again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Lazy first load for fragments that are not page 0. It repeats until a non-empty page arrives
     * and does nothing before the view exists, because mPromptView is still null then.
     */
    public void getDatas() {
        if (!isHasFirstData) {
            if (mPromptView != null) {
                mPromptView.showPrompt(
                        ExceptionalSituationPromptView.ExceptionType.LOADING,
                        "正在获取作业信息");
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    showNullBg(true);
                } else {
                    mAnalysisData.getExamInformationHistory(mPageIndex,
                            mPageSize, mActualPosition, mExamName, reportType,
                            mSubjectCode);
                }
            }
        }
    }

    /**
     * 显示没有数据时候的界面
     */
    private void showNullBg(boolean isNetworkError) {
        // getResources needs the fragment to be attached, so a result that arrives after removal
        // is ignored.
        if (!isAdded()) {
            return;
        }
        if (isNetworkError) {
            mPromptView.showPrompt(getResources().getString(
                            AppResources.Strings.exception_network_error),
                    AppResources.Drawable2.excepion_network_error, "刷新",
                    HomeworkHistorySubjectFragment.this);
        } else {
            mPromptView.showPrompt(("该科目前还没有作业哦~"),
                    AppResources.Drawable2.paper_score_no_report);
        }
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    /*
     * 点击ListView的item跳转页面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // getView stores the row's exam and position in this tag.
        ExamListAdapter.ViewHolder holder = (ExamListAdapter.ViewHolder) view.getTag();
        // A setting of -1 is treated as not yet known: the config is fetched again under a loading
        // dialog before routing.
        if (UserConfig.getInstance().isOpenH5Report() == -1) {
            showSpecialLoading("请求数据…", false);
            reGetConfig(holder);
        } else {
            checkUserConfigThenJump(holder, false);
        }
    }

    /**
     * The web report is used only when the setting is 1 and mFromPageInt is 0. A VIP user's
     * no-scoring homework still goes through getExamDetail; every other case fetches the detail.
     * isNeedcloseLoading is true when reGetConfig left its dialog open.
     */
    private void checkUserConfigThenJump(final ExamListAdapter.ViewHolder holder, boolean isNeedcloseLoading) {

        if (UserConfig.getInstance().isOpenH5Report() == 1 && mFromPageInt == 0) {
            if ("homework_no_scoring".equals(holder.mSubjectInfor
                    .getExamType()) && UserConfig.getInstance().getVipInfo().isVIP()){
                getExamDetail(holder.mSubjectInfor.getExamId(), holder.position);
            } else {
                if (isNeedcloseLoading) {
                    dismissLoading();
                }
                Jump2ReportUtils.openNewReport(getContext(), holder.mSubjectInfor.getExamId());
            }
        } else {
            getExamDetail(holder.mSubjectInfor.getExamId(), holder.position);
        }
    }

    /**
     * After the config is reloaded, a setting that is still -1 only shows a busy toast; any other
     * value runs the normal routing.
     */
    private void reGetConfig(final ExamListAdapter.ViewHolder holder) {
        ConfigGetter.getConfig(getActivity(), new ConfigGetter.ConfigListener() {
            @Override
            public void onReportSuccess() {
                if(UserConfig.getInstance().isOpenH5Report() == -1) {
                    dismissLoading();
                    CustomToast.show(getContext(), "云朵助手正忙，请稍后重试~", 3000);

                } else {
                    checkUserConfigThenJump(holder, true);
                }
            }
            @Override
            public void onReportFailed() {
                dismissLoading();
                CustomToast.show(getContext(), "云朵助手正忙，请稍后重试~", 3000);
            }
            @Override
            public void onSuccess() {
            }
            @Override
            public void onFailed() {
            }
        });
    }

    private void getExamDetail(String examId, final int position) {

        showSpecialLoading("请求数据…", true);

        // A student sends an empty child id; a parent sends the id of the child currently
        // selected.
        PaperEngine.getInstance().getNetworkManager().requestRecentExamInfo(getContext(),
                UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT ?
                        "" : UserManager.getInstance().getParentInfo().getCurrChildId(),
                examId, new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object msg) {

                        // The dialog is closed before parsing. The result is dropped if the
                        // activity is gone or the fragment has been detached, since jump2Detail
                        // needs getActivity.
                        dismissLoading();
                        WholeExamInfo wholeExamInfo = PaperJsonUtils.parseWholeExamInfo(msg.toString());
                        if (getActivity() == null || isDetached()) return;
                        jump2Detail(wholeExamInfo, position);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        dismissLoading();
                        CustomToast.show(getContext(), "数据请求失败", 2000);
                    }
                });
    }

    /**
     * Example: for mFromPageInt 0 and a scored homework, the exam goes to openReport with
     * isFromHomework; row 0 also carries isGuideParent. Value 1 always opens TopicParseActivity, 2
     * opens ExamPaperActivity, and any other value does nothing.
     */
    private void jump2Detail(WholeExamInfo wholeExamInfo, int position) {

        switch (mFromPageInt) {
            case 0:
                if ("homework_no_scoring".equals(wholeExamInfo.getExamType())) {
                    Intent intent = new Intent(getActivity(), TopicParseActivity.class);
                    intent.putExtra("examInfo", wholeExamInfo);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    // Matches getView, where row 0 is shown as being marked while the
                    // parent-binding guide is on.
                    if (position == 0) {
                        intent.putExtra("isGuideParent", mIsGuideBindParent);
                    }
                    intent.putExtra("isFromHomework", true);
                    intent.putExtra("examInfo", wholeExamInfo);
                    Jump2ReportUtils.openReport(getActivity(), intent, wholeExamInfo.getExamId());
                }
                break;
            case 1:
                Intent intent = new Intent(getActivity(), TopicParseActivity.class);
                intent.putExtra("examInfo", wholeExamInfo);
                startActivity(intent);
                AppLogUtils.ExamReport.onEvent(getActivity(), "历次考试报告入口");
                break;
            case 2:
                // Reuses the intent variable declared under case 1, because all cases of a switch
                // share one scope.
                intent = new Intent(getActivity(),
                        ExamPaperActivity.class);
                intent.putExtra("examInfo", wholeExamInfo);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onQueryExamListSuccessList(HistoryExamInfos historyExamInfos) {
        // The prompt is hidden first, so later branches can show the no-data prompt again.
        mPromptView.hide();
        if (mDropdownFreshView != null) {
            mDropdownFreshView.onRefreshComplete();
        }
        List<WholeExamInfo> tempWholeExamInfoList = historyExamInfos.getWholeExamInfos();
        // An empty page only shows a toast; the rows already loaded and the paging state stay as
        // they were.
        if (tempWholeExamInfoList.size() == 0) {
            CustomToast.show(getContext(), "已无更多~", 2000);
        } else {
            isHasFirstData = true;
            mWholeExamInfoList.addAll(tempWholeExamInfoList);
            mAdapter.notifyDataSetChanged();
        }
        // Paging state is copied only while the list has rows. Example: a first page with
        // pageIndex 2 and hasNextPage true makes the next footer pull request page 2.
        if (mWholeExamInfoList == null || mWholeExamInfoList.size() == 0) {
            showNullBg(false);
        } else {
            mPageIndex = historyExamInfos.getPageIndex();
            mPageSize = historyExamInfos.getPageSize();
            mActualPosition = historyExamInfos.getActualPosition();
            mHasNextPage = historyExamInfos.isHasNextPage();
        }
    }

    @Override
    public void onQueryExamListFailedList(int errorCode, String errorMessage) {

        boolean isAppForHomeground = isAppOnForeground(getContext());

        // Error 40800 while the app is in the foreground opens the downgrade screen once and
        // finishes the host activity; other failures end paging.
        if (errorCode == 40800 && alert && isAppForHomeground) {
            alert = false;
            Intent intent = new Intent();
            intent.setClass(getActivity(),
                    DowngradeAlertActivity.class);
            startActivity(intent);
            getActivity().finish();
        } else {
            // Any other failure stops further footer loads until a later success sets the flag
            // again.
            mHasNextPage = false;
            if (mDropdownFreshView != null) {
                mDropdownFreshView.onRefreshComplete();
            }
            // An empty list shows the no-data prompt; otherwise the rows already loaded stay and a
            // "no more" toast is shown.
            if ((mWholeExamInfoList == null || mWholeExamInfoList.size() == 0)) {
                showNullBg(false);
            } else {
                CustomToast.show(getContext(), "已无更多~", 2000);
            }
        }

    }

    /**
     * Reads the fragment's mWholeExamInfoList directly, so appending to it and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private class ExamListAdapter extends BaseAdapter {
        /*
         * 获取系统的服务，把布局解析成View对象(inflate为填充)
         */
        LayoutInflater mInflater;

        private ExamListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mWholeExamInfoList.size();
        }

        /**
         * 获取当前的对象
         */
        @Override
        public Object getItem(int i) {
            return mWholeExamInfoList.get(i);
        }

        /**
         * 获取当前的ID
         */
        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        /*
         * 获取每个View的显示视图
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are recycled: the holder is built once per inflated row and read back from the
            // tag afterwards.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        AppResources.Layout.paper_activity_exam_history_list_item, parent, false);
                holder.mTvDate = (TextView) convertView.findViewById(AppResources.Id.tv_item_date);
                holder.mTvScore = (TextView) convertView
                        .findViewById(AppResources.Id.tv_item_score);
                holder.mTvScoreUnit = (TextView) convertView
                        .findViewById(AppResources.Id.tv_item_score_unit);
                holder.mTvTitle = (TextView) convertView
                        .findViewById(AppResources.Id.tv_item_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 设置资源，TextView需要设置Text
            String title = mWholeExamInfoList.get(position).getExamName();

            // Adds two spaces and ">" after the name and colours only that last character. For
            // example, "Unit 3" becomes "Unit 3  >" with the span covering index 8 to 9.
            SpannableString ss = new SpannableString(title + "  " + ">");
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#c0c0c0")), ss.length() - 1,
                    ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvTitle.setText(ss);
            // 设置时间
            String strDate = mWholeExamInfoList.get(position).getExamCreateDateTime();
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // The server's date text is parsed with Date(String), and only the year, month and day
            // are shown.
            Date date = new Date(strDate);
            holder.mTvDate.setText(formatter.format(date));

            // 设置分数
            if ("homework_no_scoring".equals(mWholeExamInfoList.get(position)
                    .getExamType())) {//无打分作业类型
                holder.mTvScore.setVisibility(View.INVISIBLE);
                holder.mTvScoreUnit.setVisibility(View.INVISIBLE);
            } else if (mFromPageInt == 1 || mFromPageInt == 2) {
                holder.mTvScore.setVisibility(View.INVISIBLE);
                holder.mTvScoreUnit.setVisibility(View.INVISIBLE);
            } else if (mFromPageInt == 0 && !mWholeExamInfoList.get(position).isFinal()) {
                holder.mTvScore.setVisibility(View.INVISIBLE);
                holder.mTvScoreUnit.setText("阅卷中");
                holder.mTvScoreUnit.setVisibility(View.VISIBLE);
            } else if(mFromPageInt == 0 && position == 0 && mIsGuideBindParent) { // 家长帮助引导界面，第一条作业设置为阅卷中
                holder.mTvScore.setVisibility(View.INVISIBLE);
                holder.mTvScoreUnit.setText("阅卷中");
                holder.mTvScoreUnit.setVisibility(View.VISIBLE);
            } else {
                // A score string of exactly "0" hides both the score and its unit.
                if (TextUtils.equals(mWholeExamInfoList.get(position).getScoreStr(), "0")) {
                    holder.mTvScore.setVisibility(View.INVISIBLE);
                    holder.mTvScoreUnit.setVisibility(View.INVISIBLE);
                } else {
                    holder.mTvScore.setText(mWholeExamInfoList.get(position).getScoreStr());
                    holder.mTvScoreUnit.setText("分");
                    // 作业打开分数
                    holder.mTvScore.setVisibility(View.VISIBLE);
                    holder.mTvScoreUnit.setVisibility(View.VISIBLE);
                }
            }
            // Overwritten on every bind, so a recycled row always reports the exam it currently
            // shows.
            holder.mSubjectInfor = mWholeExamInfoList.get(position);
            holder.position = position;
            return convertView;
        }

        public class ViewHolder {
            private TextView mTvTitle;
            private TextView mTvDate;
            private TextView mTvScore;
            private TextView mTvScoreUnit;
            private WholeExamInfo mSubjectInfor;
            public int position;
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // Sends the paging state saved from the last non-empty result; with no next page, it ends
        // the refresh at once.
        if (mHasNextPage) {
            mAnalysisData.getExamInformationHistory(mPageIndex, mPageSize,
                    mActualPosition, mExamName, reportType, mSubjectCode);
        } else {
            mDropdownFreshView.onRefreshComplete();
            CustomToast.show(getContext(), "已无更多~", 2000);
        }

    }

    @Override
    public void promptClick() {
        // Retries with the current paging state, so after a failure on page 1 it asks for the
        // first page again.
        if (OSUtils.isNetworkAvailable(getActivity())) {
            mAnalysisData.getExamInformationHistory(mPageIndex, mPageSize,
                    mActualPosition, mExamName, reportType, mSubjectCode);
        } else {
            CustomToast.show(getActivity(), "请检查网络",
                    2000);
        }
    }

    /**
     * Reports true when the base intent of the first recent task, including excluded tasks,
     * mentions this app's package name.
     */
    public static boolean isAppOnForeground(Context context) {
        // Checks whether the most recent task belongs to this app
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RecentTaskInfo> task = null;
        if (activityManager != null) {
            task = activityManager.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_WITH_EXCLUDED);
        }
        if (task != null && task.get(0).baseIntent.toString().contains(packageName)) {
            return true;
        }
        return false;
    }

    /**
     * A shared lock, so showing and dismissing the inherited mLoadingDialog never overlap.
     */
    private final String DIALOG_LOCKER = "dialogLocker";
    private void showSpecialLoading(String msg, boolean cancelable) {

        synchronized (DIALOG_LOCKER) {
            // The special style is set again before every show, because the dialog comes from the
            // base fragment and may have been shown in another style.
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            mLoadingDialog.showLoading(msg, cancelable);
        }
    }

    private void dismissLoading() {
        synchronized (DIALOG_LOCKER) {
            mLoadingDialog.hideLoading();
        }
    }
}
