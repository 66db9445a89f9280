/*
 * Shows one filtered, paged list of a student's homework, loads its pages through
 * WorkListPresenter, and sends taps on items to the screen that fits the item's homework type and
 * state. reload() and the load-more listener both call the presenter. Its callbacks,
 * onWorkListLoaded and onLoadFailed, come back here, and the shared flag isRefreshing tells them
 * whether to replace or append adapter rows. Paging keeps pageIndex, the lastCreateTime cursor and
 * totalCount in step. EventBus events patch row states or trigger a reload, and a long press
 * offers to clear one item's local cache.
 */
package com.iflytek.app_student.modules.homepage.fragment;

import com.iflytek.app_student.utils.EventBusUtil;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.activity.CustomDoWorkActivity;
import com.iflytek.app_student.modules.free_problem.activity.FreeProblemReportActivity;
import com.iflytek.app_student.modules.free_problem.activity.RevisingAnswerCardActivity;
import com.iflytek.app_student.modules.homepage.PersonalizedWorkReportActivity;
import com.iflytek.app_student.modules.homepage.SmartGuideActivity;
import com.iflytek.app_student.modules.homepage.StudentPresentationActivity;
import com.iflytek.app_student.modules.homepage.adapter.WorkListAdapter;
import com.iflytek.app_student.modules.homepage.event.SynchroRefreshEvent;
import com.iflytek.app_student.modules.homepage.presenter.WorkListPresenter;
import com.iflytek.app_student.modules.homepage.iview.WorkListView;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkListResponse;
import com.iflytek.app_student.modules.punchHomework.PunchActivity;
import com.iflytek.app_student.modules.punchHomework.PunchReportActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishDoWorkCardActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishReportCardActivity;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.net.upload.event.HomeworkSubmitEvent;
import com.iflytek.icola.lib_base.net.upload.event.ReSubmitEvent;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.module_smart_marking.modules.report.SmartReportActivity;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wrr.lib_event_log.MessageBuilder;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkListFragment extends BaseMvpFragment implements WorkListAdapter.ItemLongClickListener, WorkListView {
    /**
     * Argument keys written by newInstance; initData reads back only the subject code and complete
     * status.
     */
    private static final String subjectCodeKey = "subjectCode";

    private static final String completeStatusKey = "completeStatus";

    private static final String positionKey = "POSITION";

    /**
     * Query pieces appended after an H5 page path: with hw_id h1 and stu_hw_id s1 they give
     * "?homeWorkId=h1&stuHwId=s1".
     */
    private static final String homeWorkIdParam = "?homeWorkId=";
    private static final String stuHwIdParam = "&stuHwId=";

    private String subjectCode;
    /**
     * -1 means no status was supplied; only 0 and 1 change the empty-state hint in initView.
     */
    private int completeStatus = -1;
    /**
     * Time cursor sent with every page request: reload sets it to the current time, then each
     * non-empty page moves it to its last row's create time.
     */
    private long lastCreateTime = -1;

    private RecyclerView recyclerView;
    private LinearLayout noWorkView;
    private SmartRefreshLayout refreshLayout;
    private WorkListAdapter adapter;
    private WorkListPresenter presenter;
    /**
     * Starts at 1; reload resets it to 1 and load-more increments it before each request.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * True for a page-1 load and false for load-more; it decides whether rows are replaced or
     * appended and which refreshLayout call ends the indicator.
     */
    private boolean isRefreshing = true;
    /**
     * Taken from the latest response; load-more stops once the adapter holds at least this many
     * rows.
     */
    private int totalCount;
    /**
     * Holds only the most recently received page, not everything shown; the adapter keeps the
     * accumulated rows.
     */
    private List<LoadWorkListResponse.ResultBean.ListBean> workList = new ArrayList<>();

    /**
     * Puts the filters in the arguments bundle so initData can restore them when the framework
     * recreates the fragment.
     */
    public static WorkListFragment newInstance(int position, String subjectCode, int completeStatus) {
        WorkListFragment workListFragment = new WorkListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(subjectCodeKey, subjectCode);
        bundle.putInt(completeStatusKey, completeStatus);
        bundle.putInt(positionKey, position);
        workListFragment.setArguments(bundle);
        return workListFragment;
    }

    /**
     * Replaces both filters and requests page 1 at once; it needs initView to have run, because
     * reload dereferences refreshLayout and presenter.
     */
    public void setFilter(String subjectCode, int completeStatus) {
        this.subjectCode = subjectCode;
        this.completeStatus = completeStatus;
        reload();
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_work_list;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            subjectCode = bundle.getString(subjectCodeKey);
            // A missing status falls back to -1, the field's default.
            completeStatus = bundle.getInt(completeStatusKey, -1);
        }
    }

    @Override
    public void initView() {
        noWorkView = (LinearLayout) $(R.id.stu_no_work);
        refreshLayout = (SmartRefreshLayout) $(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadmore(true);
        recyclerView = (RecyclerView) $(R.id.rv_stu_work);
        TextView tvHint = (TextView) $(R.id.tv_no_data_hint);
        // Only statuses 0 and 1 set a hint; any other value keeps the layout's own text.
        if (completeStatus == 0) {
            tvHint.setText("暂时还没有未完成的作业~");
        } else if (completeStatus == 1) {
            tvHint.setText("暂时还没有已完成的作业~");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new WorkListAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        // Created only once, so rebuilding the view on the same fragment instance keeps its
        // presenter.
        if (presenter == null) {
            presenter = new WorkListPresenter(this);
        }
    }

    @Override
    protected void loadDataAsync() {
        super.loadDataAsync();
        // On first display, or when the held page was appended by load-more, this fetches page 1;
        // otherwise it redraws the page already held in workList and makes no request.
        if (CommonUtils.isEmpty(workList) || !isRefreshing) {
            reload();
        } else {
            updateListView();
        }
    }

    @Override
    public void initEvent() {
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                reload();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Marks the coming response as an append before the request goes out, so
                // onWorkListLoaded adds rows instead of replacing them.
                isRefreshing = false;
                if (adapter != null) {
                    // Example: with totalCount 25 and pageSize 10, pages 2 and 3 are requested
                    // while the adapter holds 10 and then 20 rows; once it holds 25, the else
                    // branch ends load-more and shows a toast.
                    if (adapter.getItemCount() < totalCount) {
                        pageIndex++;
                        // Sends the new page index together with lastCreateTime, which
                        // updateListView set from the last row received.
                        presenter.loadWorkList(UserManager.INSTANCE.getToken(), subjectCode, completeStatus, pageIndex, pageSize, lastCreateTime);
                    } else {
                        refreshlayout.finishLoadmoreWithNoMoreData();
                        ToastHelper.showToast(getBaseActivity(), "已经是最后一页");
                    }
                }
            }
        });
        // Long presses go to onLongClick below.
        adapter.setOnItemLongClickListener(WorkListFragment.this);
        adapter.setOnItemClickListener(new WorkListAdapter.WorkItemClickListener() {
            @Override
            public void setOnClick(int type, String hw_id, String stu_hw_id, final int hwType, int hwStateCode,
                                   int selectedStatus, int typeCode, boolean overDue, String class_id,
                                   String pigaiId, long end_time, boolean alreadyPub, String subject_code,
                                   String button_id, int canMakeUp) {
                logClick(class_id, button_id);
                // Copies the tapped item into StuConstant's static fields before any screen opens,
                // overwriting values left by an earlier tap; subject_id gets the same value as
                // subject_code, and isAllowMakeUp is true only when canMakeUp is 1.
                StuConstant.hw_id = hw_id;
                StuConstant.stu_hw_id = stu_hw_id;
                StuConstant.class_id = class_id;
                StuConstant.end_time = end_time;
                StuConstant.hwType = hwType;
                StuConstant.hwStateCode = hwStateCode;
                StuConstant.subject_code = subject_code;
                StuConstant.subject_id = subject_code;
                StuConstant.isAllowMakeUp = (canMakeUp == 1);
                // type 0 opens the homework itself, chosen first by hwStateCode and then by
                // hwType; type 1 opens its report; any other type only logs the click and sets
                // StuConstant.
                if (type == 0) {
                    // State 1 opens the same screen whatever hwType is.
                    if (hwStateCode == 1) {
                        RevisingAnswerCardActivity.start(getActivity(), hw_id, stu_hw_id, hwType, hwStateCode);

                    } else if (hwStateCode == 2) {
                        // In state 2 only types 3, 1, 2, 11 and 12 open anything; other types are
                        // ignored without a toast.
                        switch (hwType) {
                            case 3:
                                CustomDoWorkActivity.start(getContext(), hw_id, stu_hw_id, hwStateCode);
                                break;
                            case 1:
                            case 2:
                            case 11:
                            case 12:
                                String url = H5RouterUrls.STU_HOST + "/views/respondence/redo.html" +
                                        homeWorkIdParam + hw_id + stuHwIdParam + stu_hw_id;
                                // Passes 2 as the third argument for all four types, whereas the
                                // state 4 branch passes hwType.
                                StudentJSWebActivity.start(getActivity(), url, 2,1);
                                break;
                            default:
                                break;

                        }
                    } else if (hwStateCode == 4) {
                        // Unlike state 2, an unknown type here gets a toast, and type 5 never
                        // opens a screen.
                        switch (hwType) {
                            case 5:
                                ToastHelper.showToast(getActivity(), "已过期的个性化作业不支持查看哦~");
                                break;
                            case 3:
                                CustomDoWorkActivity.start(getContext(), hw_id, stu_hw_id, hwStateCode);
                                break;
                            case 1:
                            case 2:
                            case 11:
                            case 12:
                                String url = H5RouterUrls.STU_HOST + "/views/respondence/OverdueWork.html" +
                                        homeWorkIdParam + hw_id + stuHwIdParam + stu_hw_id;
                                StudentJSWebActivity.start(getActivity(), url, hwType,1);
                                break;
                            case 6:
                                EnglishDoWorkCardActivity.startReadOnly(getActivity(), hw_id, stu_hw_id, class_id);
                                break;
                            case 7:
                                // overDue is appended as the text "true" or "false" by string
                                // concatenation.
                                String webUrl = H5RouterUrls.STU_HOST + "/views/wisdom-essay/respondence.html" + homeWorkIdParam + hw_id + stuHwIdParam + stu_hw_id + "&overDue=" + overDue;
                                StudentJSWebActivity.start(getContext(), webUrl, hwType,1);
                                break;
                            case 13:
                                PunchActivity.start(mActivity, hw_id, stu_hw_id, canMakeUp == 1);
                                break;
                            default:
                                ToastHelper.showCommonToast(getAppContext(), "暂不支持该作业类型");
                                break;
                        }

                    } else if (hwStateCode == 3 || hwStateCode == 5) {
                        // States 3 and 5 open the working screen: type 7 goes through openEssay,
                        // every other type through openDoWork with hwType as its switch value and
                        // hwStateCode as submitState.
                        if (hwType == 7) {
                            openEssay(hw_id, stu_hw_id, hwStateCode, alreadyPub);
                        } else {
                            openDoWork(hw_id, stu_hw_id, hwType, hwStateCode, class_id, canMakeUp == 1);
                        }
                    }

                } else if (1 == type) {
                    // hwType is passed as openReport's stateCode parameter, so that switch picks a
                    // screen by homework type.
                    openReport(hw_id, stu_hw_id, hwType, class_id, overDue, alreadyPub);

                }
            }

            @Override
            public void setReUpload(int position, int status, String stuHwId, String userId, String classId, String button_id) {
                // Row status is not changed here; rows change only when a ReSubmitEvent or
                // HomeworkSubmitEvent reaches the handlers below.
                logClick(classId, button_id);
                UploadHelper.reSubmit(getActivity(), status, stuHwId, userId);
            }
        });
    }

    private void logClick(String classId, String button_id) {
        // Every click log uses the same module and event ids and records the fragment's subject
        // filter, not the item's own subject_code.
        LoggerStatic.doLog(new MessageBuilder()
                .setModuleId("2002").setEventId("20021001")
                .addInfo("subject_id", subjectCode)
                .addInfo("class_id", classId)
                .addInfo("button_id", button_id)
                .build());
    }

    private void openEssay(String hw_id, String stu_hw_id, int submitState, boolean alreadyPub) {
        // The guide is shown only on the first visit of this user
        boolean isFirst = SharedPreferencesHelper.getBoolean(getActivity(), UserManager.INSTANCE.getUserId(), true);
        // The preference key is the user id itself with a default of true; the flag is set to
        // false right after the guide starts, so a guide that is left early does not appear again.
        if (isFirst) {
            SmartGuideActivity.start(getActivity(), hw_id, stu_hw_id, submitState, alreadyPub, 0);
            SharedPreferencesHelper.putBoolean(getActivity(), UserManager.INSTANCE.getUserId(), false);
        } else {
            // Later visits open the essay page directly, passing the state and whether a report
            // exists as query values.
            String webUrl = H5RouterUrls.STU_HOST + "/views/wisdom-essay/respondence.html" + homeWorkIdParam + hw_id + stuHwIdParam + stu_hw_id + "&hwStateCode=" + submitState + "&isAlreadyHaveReport=" + alreadyPub;
            StudentJSWebActivity.start(getContext(), webUrl, 7,1);
        }
    }

    private void openDoWork(String homeworkId, String stuWorkId, int stateCode, int submitState, String classId, boolean canMakeUp) {
        // The stateCode parameter receives the homework type from the click handler, and
        // submitState receives hwStateCode, so this switch picks a screen by type.
        switch (stateCode) {
            case 3:
                CustomDoWorkActivity.start(getContext(), homeworkId, stuWorkId, submitState);
                break;
            case 1:
            case 12:
            case 2:
            case 11:
                String url = H5RouterUrls.STU_HOST + "/views/respondence/sync-class-topic.html" +
                        homeWorkIdParam + homeworkId + stuHwIdParam + stuWorkId;
                StudentJSWebActivity.start(getContext(), url, 2,1);
                break;
            case 5:
                String personalizedUrl = H5RouterUrls.STU_HOST + "/views/respondence/personalize.html" + homeWorkIdParam +
                        homeworkId + stuHwIdParam + stuWorkId;
                // Types 5 and 9 pass the type itself as the third argument, while the 1, 2, 11 and
                // 12 group passes 2.
                StudentJSWebActivity.start(getContext(), personalizedUrl, stateCode,1);
                break;
            case 6:
                EnglishDoWorkCardActivity.start(getActivity(), homeworkId, stuWorkId, classId);
                break;
            case 9:
                String mistakeUrl = H5RouterUrls.STU_HOST + "/views/respondence/wrongExercises.html" + homeWorkIdParam +
                        homeworkId + stuHwIdParam + stuWorkId;
                StudentJSWebActivity.start(getContext(), mistakeUrl, stateCode,1);
                break;
            case 13:
                PunchActivity.start(mActivity, homeworkId, stuWorkId, canMakeUp);
                break;
            default:
                ToastHelper.showCommonToast(mActivity, "暂不支持该作业类型");
                break;
        }

    }

    private void openReport(String hw_id, String stu_hw_id, int stateCode, String classId, boolean overDue, boolean alreadyPub) {
        // Picks a report screen by homework type, which arrives as stateCode; unknown types only
        // show a toast.
        switch (stateCode) {
            case 5:
                PersonalizedWorkReportActivity.start(getActivity(), hw_id, stu_hw_id);
                break;
            case 3:
                FreeProblemReportActivity.start(getActivity(), hw_id, stu_hw_id, classId);
                break;
            case 7:
                // Both branches pass overDue's own value as the fifth argument.
                if (overDue) {
                    SmartReportActivity.start(getActivity(), classId, hw_id, stu_hw_id, true, alreadyPub);
                } else {
                    SmartReportActivity.start(getActivity(), classId, hw_id, stu_hw_id, false, alreadyPub);
                }
                break;
            case 1:
            case 2:
            case 11:
            case 12:
                StudentPresentationActivity.launch(getActivity(), hw_id, stu_hw_id, classId);
                break;
            case 6:
                EnglishReportCardActivity.start(getActivity(), hw_id, stu_hw_id, classId);
                break;
            case 13:
                PunchReportActivity.start(mActivity, hw_id, stu_hw_id);
                break;
            default:
                ToastHelper.showCommonToast(mActivity, "暂不持支该作业类型");
                break;
        }
    }

    /**
     * Shared by pull-to-refresh, setFilter, first display, the EventBus handlers and cache
     * clearing: it drops the paging state and asks for page 1 with the cursor restarted at the
     * current time.
     */
    private void reload() {
        refreshLayout.autoRefresh();
        isRefreshing = true;
        pageIndex = 1;
        lastCreateTime = currentTime();
        presenter.loadWorkList(UserManager.INSTANCE.getToken(), subjectCode, completeStatus, pageIndex, pageSize, lastCreateTime);
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSynchroRefreshData(SynchroRefreshEvent refreshEvent) {
        reload();
    }

    @Override
    public void onWorkListLoaded(LoadWorkListResponse response) {
        // Ends whichever indicator isRefreshing selects; the step is skipped while refreshLayout
        // is null.
        if (isRefreshing) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.finishLoadmore();
            }
        }
        // Overwrites workList with just this page; totalCount is refreshed on every page, so
        // load-more always compares against the latest response's count.
        workList = response.getResult().getList();
        totalCount = response.getResult().getTotalCount();
        updateListView();
    }

    /**
     * For a non-empty page it shows the list, moves the cursor, and replaces or appends rows as
     * isRefreshing says. For an empty page during refresh it shows the empty view; during
     * load-more it keeps the existing rows visible and leaves the cursor unchanged.
     */
    private void updateListView() {
        if (!CommonUtils.isEmpty(workList)) {
            noWorkView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            int listCount = workList.size();
            // The last item's create time is the cursor for the next page
            for (int i = 0; i < listCount; i++) {
                // Only the final iteration assigns, so the result equals the create time of
                // workList.get(listCount - 1).
                if (i == listCount - 1) {
                    lastCreateTime = workList.get(i).getCreateTime();
                }
            }
            if (isRefreshing) {
                // The current completeStatus filter is handed to the adapter along with the rows.
                adapter.clearItems();
                adapter.setItems(workList, completeStatus);
            } else {
                adapter.appendItems(workList, completeStatus);
            }
        } else {
            if (!isRefreshing) {
                noWorkView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                noWorkView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadFailed(ApiException apiException) {
        // Ends the indicator the same way a successful load does and shows the exception's
        // message, leaving workList and the adapter rows untouched. A failed load-more steps
        // pageIndex back, so the next pull asks for the same page again.
        if (refreshLayout != null) {
            if (isRefreshing) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadmore();
                pageIndex--;
            }
        }
        showLongToast(apiException.getDisplayMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReSubmit(ReSubmitEvent event) {
        // Does nothing when no page is held or the event carries no business id.
        if (CommonUtils.isEmpty(workList) || TextUtils.isEmpty(event.businessId)) {
            return;
        }
        int listCount = adapter.getItems().size();
        for (int i = 0; i < listCount; i++) {
            LoadWorkListResponse.ResultBean.ListBean bean = adapter.getItems().get(i);
            // Compares the event's businessId with each row's stuHwId in the adapter's rows; every
            // match gets submit status 2, and the whole list is then redrawn.
            if (TextUtils.equals(event.businessId, bean.getStuHwId())) {
                bean.setSubmitStatus(UploadHelper.SUBMIT_SUBMITTING);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeworkSubmit(HomeworkSubmitEvent event) {
        // The event's homework_id is matched against each row's stuHwId below, and a page-1 reload
        // is also started.
        if (CommonUtils.isEmpty(workList) || TextUtils.isEmpty(event.homework_id)) {
            return;
        }
        reload();
        for (int i = 0; i < workList.size(); i++) {
            LoadWorkListResponse.ResultBean.ListBean bean = workList.get(i);
            if (TextUtils.equals(event.homework_id, bean.getStuHwId())) {
                bean.setSubmitStatus(event.submit_status);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLongClick(final int position) {
        // Reads the row from the adapter's own items rather than workList; the bean and position
        // are captured by the dialog callbacks below.
        final LoadWorkListResponse.ResultBean.ListBean bean = adapter.getItems().get(position);
        DialogFragmentHelper.showFragmentDialog(
                new BottomDialogFragment.Builder()
                        .addDialogItem(new BottomDialogFragment.DialogItem("清除此份作业缓存", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens a second, centred confirmation dialog from the
                                // bottom-sheet item; its left button does nothing.
                                CommonDialog dialog = CommonDialog.newInstance("清除此份作业缓存", "清除后需要重新作答此份作业，是否清除？", "取消", "确定", false);
                                dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onLeftClicked() {

                                    }

                                    @Override
                                    public void onRightClicked() {
                                        // clearHwCache reports whether the cache for this user and
                                        // stuHwId was removed; on success the row is marked with
                                        // status 5 and redrawn at once, then page 1 is fetched
                                        // again; on failure only a toast is shown.
                                        if (UploadHelper.clearHwCache(UserManager.INSTANCE.getUserId(), bean.getStuHwId())) {
                                            bean.setSubmitStatus(UploadHelper.SUBMIT_CACHE_CLEARED);
                                            adapter.notifyItemChanged(position);
                                            reload();
                                        } else {
                                            ToastHelper.showCommonToast(mActivity, "清除缓存失败");
                                        }
                                    }
                                });
                                DialogFragmentHelper.showFragmentDialog(dialog, getChildFragmentManager(), "center");
                            }
                        }))
                        .build(), getChildFragmentManager(), "bottom");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }
}
