/*
 * Shows a paged list of past exams and, when one is tapped, opens its grade report, its topic
 * parsing screen or its original paper. Pages are requested through ExamScoreAnalysisData, which
 * calls back into this fragment as its listener. Each result is appended to mWholeExamInfoList,
 * which the inner adapter reads directly. The "from_page" argument, held in mFromPageInt, decides
 * the empty-state text, how the score column is drawn and where a tap leads. A tap first checks
 * the H5 report config, fetching it if it is unknown. It then opens the new report or loads the
 * exam detail, puts an all-subjects entry in front and launches the matching screen.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.Toast;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.log.AppLogUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.grade.http.bean.HistoryExamInfos;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.TopicParseActivity;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamScoreAnalysisData;
import com.iflytek.elpmobile.paper.ui.exam.utils.Jump2ReportUtils;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.paper.utils.PaperJsonUtils;
import com.iflytek.elpmobile.paper.utils.SubjectType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 历次考试列表
 */
public class ExamHistoryListFragment extends BaseFragment implements AdapterView.OnItemClickListener
        , DropdownFreshView.OnFooterRefreshListener
        , ExceptionalSituationPromptView.OnPromptClickListener
        , ExamScoreAnalysisData.IQueryScoreAnalysisListenerList {


    /**
     * These fields are the paging cursor. They start at page 1, size 10 and position 0. After each
     * non-empty result they are replaced by the values the server returns, and are sent back as is
     * on the next footer refresh or retry.
     */
    private int mPageIndex = 1;
    private int mPageSize = 10;
    private int mActualPosition = 0;
    /**
     * The empty exam name, the empty subject code and the fixed reportType "exam" go with every
     * list request. Nothing in this class changes them.
     */
    private String mExamName = "";
    private String mSubjectCode = "";
    private static final String reportType = "exam";
    private View mRootView = null;

    private ExceptionalSituationPromptView mPromptView;
    private DropdownFreshView mDropdownFreshView;
    private ExamScoreAnalysisData mAnalysisData;

    /**
     * This flag gates footer refresh. It is copied from each non-empty response and forced to
     * false on any failure that does not lead to the downgrade page.
     */
    private boolean mHasNextPage = false;
    /**
     * The list is created in onCreateFragmentView, so the list callbacks and updateSubjectSignInfo
     * rely on the view having been built first.
     */
    private List<WholeExamInfo> mWholeExamInfoList;
    private ExamListAdapter mAdapter;
    /**
     * Mode 0 opens the grade report, 1 opens topic parsing and 2 opens the original paper. Any
     * other value shows the network-error prompt when the list is empty, and does nothing on a tap
     * once the detail has loaded.
     */
    private int mFromPageInt;

    /**
     * This keeps the downgrade page to at most one launch per fragment instance, even if later
     * requests fail again with the same code.
     */
    private boolean alert = true;
    private boolean mIsGuideBindParent;

    private final String DIALOG_LOCKER = "dialogLocker";

    /**
     * Scans linearly and marks only the first exam whose id matches. If no exam matches, nothing
     * changes.
     */
    public void updateSubjectSignInfo(String examId) {

        for (WholeExamInfo info : mWholeExamInfoList) {
            if (info.getExamId().equals(examId)) {
                info.setSinged(true);
                return;
            }
        }
    }

    @Override
    public void onFragmentCreate(Bundle bundle) {
        // The arguments bundle is assumed to be present. Missing keys read as 0 and false, so the
        // default mode is the grade report.
        Bundle extra = getArguments();
        mFromPageInt = extra.getInt("from_page");
        mIsGuideBindParent = extra.getBoolean("is_guide_bind_parent");
        // The data object is created once per fragment, with this fragment as its listener, so
        // every list result arrives in onQueryExamListSuccessList or onQueryExamListFailedList.
        mAnalysisData = new ExamScoreAnalysisData(getContext());
        mAnalysisData.setQueryScoreAnalysisListenerList(this);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and wired only once. Later calls return the cached view, so its
        // state and the list loaded so far survive view recreation.
        if (mRootView == null) {

            mRootView = inflater.inflate(AppResources.Layout.paper_fragment_exam_history, container, false);

            mDropdownFreshView = (DropdownFreshView) mRootView.findViewById(AppResources.Id.list);
            mDropdownFreshView.setOnFooterRefreshListener(this);
            mDropdownFreshView.setDropMode(DropdownFreshView.DropMode.FOOTER);

            ListView listView = (ListView) mRootView.findViewById(AppResources.Id.lv_list);
            mAdapter = new ExamListAdapter(getActivity());
            mWholeExamInfoList = new ArrayList<>();
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(this);

            mPromptView = (ExceptionalSituationPromptView) mRootView.findViewById(AppResources.Id.prompt_view);
            mPromptView.setPromptEnabled(true);
            mPromptView.setOnPromptClickListener(this);

            //正在获取考试信息
            mPromptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取考试信息");

            // When offline, the network-error prompt is shown with a refresh button that leads to
            // promptClick. Otherwise the first page is requested with the initial cursor.
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                showNullBg(true);
            } else {
                mAnalysisData.getExamInformationHistory(mPageIndex, mPageSize, mActualPosition, mExamName, reportType, mSubjectCode);
            }
        }

        // A view can have only one parent, so the cached view must leave its old container before
        // the framework adds it again.
        final ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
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

    /**
     * The isAdded check is needed because this runs from asynchronous callbacks, and getResources
     * would fail on a detached fragment. Passing true always shows the network error with a
     * refresh button. Passing false shows the empty text for the current mode.
     */
    private void showNullBg(boolean isnet) {


        if (isAdded()) {
            if (isnet) {
                mPromptView.showPrompt(getResources().getString(AppResources.Strings.exception_network_error), AppResources.Drawable2.excepion_network_error, "刷新", this);

            } else {
                switch (mFromPageInt) {
                    case 0:
                        mPromptView.showPrompt("目前还没有考试报告哦～", AppResources.Drawable2.paper_score_no_report);
                        break;
                    case 1:
                        mPromptView.showPrompt("目前还没有试题解析哦～", AppResources.Drawable2.paper_score_no_report);
                        break;
                    case 2:
                        mPromptView.showPrompt("目前还没有考试原卷哦～", AppResources.Drawable2.paper_score_no_report);
                        break;
                    default:
                        mPromptView.showPrompt(getResources().getString(AppResources.Strings.exception_network_error), AppResources.Drawable2.excepion_network_error, "刷新", this);
                        break;
                }

            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // This holder is the one getView attaches to the row, and it carries that row's exam and
        // position.
        ExamListAdapter.ViewHolder holder = (ExamListAdapter.ViewHolder) view.getTag();

        // A config value of -1 is treated as not yet known. A blocking loading dialog is shown,
        // and the decision waits until reGetConfig brings the config back.
        if (UserConfig.getInstance().isOpenH5Report() != -1) {
            checkUserConfigThenJump(holder, false);
        } else {
            showSpecialLoading("请求数据…", false);
            reGetConfig(holder);
        }
    }

    /**
     * 检测用户接口配置，若开启 h5 跳转新报告
     */
    private void checkUserConfigThenJump(ExamListAdapter.ViewHolder holder, boolean isFromConfigCallback) {
        // The new H5 report is used only when the config is 1 and the fragment is in grade-report
        // mode. Every other case loads the exam detail first.
        if (UserConfig.getInstance().isOpenH5Report() == 1 && mFromPageInt == 0) {
            // only for grade report
            if (isFromConfigCallback) {
                // Only the config-callback path showed a loading dialog before this point, so only
                // that path dismisses it here.
                dismissLoading();
            }
            Jump2ReportUtils.openNewReport(getActivity(), holder.mSubjectInfor.getExamId());
        } else {
            getExamDetail(holder.mSubjectInfor.getExamId(), holder.position);
        }
    }

    /**
     * 用户配置接口，未正常开放，则重新请求
     */
    private void reGetConfig(final ExamListAdapter.ViewHolder holder) {

        // Only the report callbacks act here; onSuccess and onFailed do nothing. If the refetched
        // config is still -1, the dialog closes and a busy toast appears instead of a jump.
        ConfigGetter.getConfig(getContext(), new ConfigGetter.ConfigListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onReportSuccess() {
                if (UserConfig.getInstance().isOpenH5Report() == -1) {
                    dismissLoading();
                    CustomToast.show(getContext(), "智学小子正忙，请稍后重试~", 3000);
                } else {
                    checkUserConfigThenJump(holder, true);
                }
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onReportFailed() {
                dismissLoading();
                CustomToast.show(getContext(), "智学小子正忙，请稍后重试~", 3000);
            }
        });
    }


    private void getExamDetail(final String examId, final int position) {
        // A student sends an empty child id. Any other role sends the current child of the parent
        // account.
        showSpecialLoading("请求数据…", true);
        PaperEngine.getInstance().getNetworkManager().requestRecentExamInfo(getContext(),
                UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT ? "" : UserManager.getInstance().getParentInfo().getCurrChildId(),
                examId, new HttpClient.RequestCallback2() {
            @Override
            public void onSuccess(final Object obj) {

                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                // The parsed exam gets its all-subjects entry before the jump, so the next screen
                // receives the extended subject list.
                WholeExamInfo info = PaperJsonUtils.parseWholeExamInfo(obj.toString());
                addAllSubject(info);
                jump2Detail(info, position);
            }

            @Override
            public void onFailed(int code, String msg) {

                // The fragment may have been detached while the request was running. In that case
                // the failure is dropped without a toast.
                if (getActivity() != null) {
                    dismissLoading();

                    Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onTokenAccess(boolean flag, String msg) {
                // The same request is sent again with the same exam id and row position.
                dismissLoading();
                getExamDetail(examId, position);
            }
        });
    }

    private void addAllSubject(WholeExamInfo wholeExamInfo) {

        // An all-subjects entry is added only for a final exam with more than one subject that is
        // either of the old type or has a report. For example, a final old-type exam with 3
        // subjects ends up with 4 entries, with the new one at index 0. A single-subject exam gets
        // none.
        if (wholeExamInfo != null && wholeExamInfo.getSubjectScores().size() > 1
                && wholeExamInfo.isFinal()
                && (!wholeExamInfo.isNewType() || wholeExamInfo.isHasExamReport())) {

            SingleSubjectExamInfo infor = new SingleSubjectExamInfo();
            infor.setSubjectCode("00");
            infor.setSubjectName("全科");
            infor.setSubjectType(SubjectType.ALL);
            infor.setExamId(wholeExamInfo.getExamId());
            infor.setExamName(wholeExamInfo.getExamName());
            List<SingleSubjectExamInfo> subjectScores = wholeExamInfo.getSubjectScores();
            // The entry is inserted at index 0, so the combined subject comes first in the parsed
            // exam's own list.
            subjectScores.add(0, infor);
        }

    }

    private void jump2Detail(WholeExamInfo wholeExamInfo, int position) {

        switch (mFromPageInt) {

            case 0:
                if (wholeExamInfo != null && !ListUtils.isEmpty(wholeExamInfo.getSubjectScores())) {

                    Intent intent = new Intent();
                    // Only the top row, the newest exam, passes the guide-bind flag. This matches
                    // getView, which shows that row as still being marked when the flag is set.
                    if (position == 0) {
                        intent.putExtra("isGuideParent", mIsGuideBindParent);
                    }
                    //打开报告入口Log
                    com.iflytek.elpmobile.utils.log.AppLogUtils.logger.logReportEntry(getActivity());
                    intent.putExtra("examInfo", wholeExamInfo);

                    Jump2ReportUtils.openReport(getActivity(), intent, wholeExamInfo.getExamId());
                } else {
                    // An exam without subject scores cannot open a report, so a "no score" toast
                    // is shown instead.
                    CustomToast.show(getContext(), getString(AppResources.Strings.no_exam_score_str), 3000);
                }
                break;
            case 1:
                // Modes 1 and 2 launch their screens without checking the subject list. Modes
                // outside 0 to 2 have no branch here, so the tap ends silently.
                Intent intent = new Intent(getActivity(), TopicParseActivity.class);
                intent.putExtra("examInfo", wholeExamInfo);
                startActivity(intent);
                //从【历次考试】进入报告的Log
                com.iflytek.elpmobile.utils.log.AppLogUtils.logger.logTopicParseEntry(getActivity());
                AppLogUtils.eventLogger.logEvent(getActivity(), "历次考试报告入口");
                break;
            case 2:
                Intent paperIntent = new Intent(getActivity(), ExamPaperActivity.class);
                paperIntent.putExtra("examInfo", wholeExamInfo);
                startActivity(paperIntent);
                //考试原卷入口Log
                com.iflytek.elpmobile.utils.log.AppLogUtils.logger.logPaperEntry(getActivity());

                break;

        }
    }

    @Override
    public void onQueryExamListSuccessList(HistoryExamInfos historyExamInfos) {
        // The loading prompt is hidden and the footer spinner is stopped before the result is
        // looked at, so both clear even when the page is empty.
        mPromptView.hide();

        if (mDropdownFreshView != null) {
            mDropdownFreshView.onRefreshComplete();
        }
        List<WholeExamInfo> wholeExamInfoList = historyExamInfos.getWholeExamInfos();

        // An empty page leaves the list and the adapter unchanged and only tells the user there is
        // nothing more.
        if (wholeExamInfoList.size() == 0) {

            CustomToast.show(getContext(), "已无更多~", 2000);

        } else {

            mWholeExamInfoList.addAll(wholeExamInfoList);

            mAdapter.notifyDataSetChanged();
        }

        // If the list is still empty after merging, the empty state for the mode is shown.
        // Otherwise the cursor and the next-page flag are taken from the response, including when
        // this page was empty but earlier pages were not.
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
    public void onQueryExamListFailedList(int errorCode, String errorMsg) {
        //收到40800时只跳转一次降级提示页，由alert变量控制
        boolean isForeGround = isAppOnForeground(getActivity());
        // Code 40800 opens the downgrade page and closes the host activity. This happens only the
        // first time, and only while the app is judged to be in the foreground. Every other
        // failure ends paging and shows either the empty state or a "no more" toast.
        if (errorCode == 40800 && alert && isForeGround) {
            alert = false;
            Intent intent = new Intent();
            intent.setClass(getActivity(), DowngradeAlertActivity.class);
            startActivity(intent);
            getActivity().finish();
        } else {
            mHasNextPage = false;
            if (mDropdownFreshView != null) {
                mDropdownFreshView.onRefreshComplete();
            }
            if (mWholeExamInfoList == null || mWholeExamInfoList.size() == 0) {
                showNullBg(false);
            } else {
                CustomToast.show(getContext(), "已无更多~", 2000);
            }
        }

    }


    @Override
    public void onFooterRefresh(DropdownFreshView idownFreshView) {
        // Without a next page, no request is made; the footer spinner is stopped at once and a "no
        // more" toast is shown.
        if (mHasNextPage) {
            mAnalysisData.getExamInformationHistory(mPageIndex, mPageSize, mActualPosition, mExamName, reportType, mSubjectCode);
        } else {
            mDropdownFreshView.onRefreshComplete();
            CustomToast.show(getContext(), "已无更多~", 2000);
        }
    }

    @Override
    public void promptClick() {
        // A retry resends the current cursor, so after a failure part-way through, the same page
        // is asked for again.
        boolean isNetWorkExist = OSUtils.isNetworkAvailable(getActivity());
        if (isNetWorkExist) {
            mAnalysisData.getExamInformationHistory(mPageIndex, mPageSize, mActualPosition, mExamName, reportType, mSubjectCode);
        } else {
            CustomToast.show(getActivity(), "请检查网络", 2000);
        }
    }

    private void showSpecialLoading(String message, boolean cancelable) {
        // The style is set and the dialog is shown under one lock, so a dismiss from another
        // callback cannot run between the two calls.
        synchronized (DIALOG_LOCKER) {
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            mLoadingDialog.showLoading(message, cancelable);
        }
    }

    private void dismissLoading() {
        synchronized (DIALOG_LOCKER) {
            mLoadingDialog.hideLoading();
        }
    }

    /**
     * The adapter keeps no copy of the data. It reads the outer list on every call, so a change to
     * that list shows only after notifyDataSetChanged.
     */
    private class ExamListAdapter extends BaseAdapter {
        LayoutInflater mInflater;

        ExamListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mWholeExamInfoList.size();
        }

        public Object getItem(int position) {
            return mWholeExamInfoList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Rows are recycled through the holder stored as the view tag, so every field below
            // must be set on every call or old values would stay on the row.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(AppResources.Layout.paper_activity_exam_history_list_item, parent, false);
                viewHolder.mTvDate = (TextView) convertView.findViewById(AppResources.Id.tv_item_date);
                viewHolder.mTvScore = (TextView) convertView.findViewById(AppResources.Id.tv_item_score);
                viewHolder.mTvScoreUnit = (TextView) convertView.findViewById(AppResources.Id.tv_item_score_unit);
                viewHolder.mTvTitle = (TextView) convertView.findViewById(AppResources.Id.tv_item_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Two spaces and ">" are added to the title, and only that last character is colored
            // gray. For example, a 4-character name gives a 7-character string, and the span
            // covers index 6 to 7.
            SpannableString content = new SpannableString(mWholeExamInfoList.get(position).getExamName() + "  >");
            content.setSpan(new ForegroundColorSpan(Color.parseColor("#c0c0c0")), content.length() - 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.mTvTitle.setText(content);

            // The creation time is read as epoch milliseconds and shown as year-month-day in the
            // device's time zone.
            Date date = new Date(mWholeExamInfoList.get(position).getExamCreateDateTime());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            viewHolder.mTvDate.setText(sdf.format(date));
            // Modes 1 and 2 hide the score but keep its space. In mode 0, an exam that is not
            // final, or the top row when the guide flag is set, shows "阅卷中". Otherwise, having no
            // score removes the column. A score string of "0" hides it, and any other score is
            // shown with "分".
            if (mFromPageInt == 1 || mFromPageInt == 2) {
                viewHolder.mTvScore.setVisibility(View.INVISIBLE);
                viewHolder.mTvScoreUnit.setVisibility(View.INVISIBLE);
            } else if (mFromPageInt == 0 && !mWholeExamInfoList.get(position).isFinal()) {
                viewHolder.mTvScore.setVisibility(View.INVISIBLE);
                viewHolder.mTvScoreUnit.setText("阅卷中");
                viewHolder.mTvScoreUnit.setVisibility(View.VISIBLE);

            } else if (mFromPageInt == 0 && position == 0 && mIsGuideBindParent) {
                viewHolder.mTvScore.setVisibility(View.INVISIBLE);
                viewHolder.mTvScoreUnit.setText("阅卷中");
                viewHolder.mTvScoreUnit.setVisibility(View.VISIBLE);

            } else {
                if (!mWholeExamInfoList.get(position).isHasScore()) {
                    viewHolder.mTvScore.setVisibility(View.GONE);
                    viewHolder.mTvScoreUnit.setVisibility(View.GONE);
                } else {
                    if (TextUtils.equals(mWholeExamInfoList.get(position).getScoreStr(),"0")) {
                        viewHolder.mTvScore.setVisibility(View.INVISIBLE);
                        viewHolder.mTvScoreUnit.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.mTvScore.setText(mWholeExamInfoList.get(position).getScoreStr());
                        viewHolder.mTvScoreUnit.setText("分");
                        viewHolder.mTvScore.setVisibility(View.VISIBLE);
                        viewHolder.mTvScoreUnit.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The exam and position are stored on the holder because onItemClick reads them from
            // the tapped row's tag.
            viewHolder.mSubjectInfor = mWholeExamInfoList.get(position);
            viewHolder.position = position;
            return convertView;
        }

        class ViewHolder {
            TextView mTvDate;
            TextView mTvScoreUnit;
            TextView mTvScore;
            TextView mTvTitle;
            WholeExamInfo mSubjectInfor;
            public int position;
        }
    }

    /**
     * The app counts as in the foreground when the base intent of the most recent task mentions
     * this package name. Any exception, including an empty task list, gives false.
     */
    public static boolean isAppOnForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = context.getPackageName();

            List<ActivityManager.RecentTaskInfo> appProcesses = activityManager != null ? activityManager.getRecentTasks(Integer.MAX_VALUE, 1) : null;
            return appProcesses != null && appProcesses.get(0).baseIntent.toString().contains(packageName);
        } catch (Exception e) {
            return false;
        }
    }

}
