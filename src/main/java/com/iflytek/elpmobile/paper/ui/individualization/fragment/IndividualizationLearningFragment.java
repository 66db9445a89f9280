/*
 * Shows the learning-plan list for one subject, with pull-to-refresh and server-driven paging. The
 * subject comes from the fragment arguments. initSubject then builds the adapter over the
 * individualizations list and loads page 1. loadPage sends the query type, subject code, page
 * index, page size and offset. The last non-empty response is kept, and a footer pull reads its
 * pagination to choose the next request. Clicking a plan records the click and opens its detail
 * screen.
 */
package com.iflytek.elpmobile.paper.ui.individualization.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.individualization.IndividualizationLearningActivity;
import com.iflytek.elpmobile.paper.ui.individualization.StudyPlanDetailActivity;
import com.iflytek.elpmobile.paper.ui.individualization.adapter.IndividualizationAdapter;
import com.iflytek.elpmobile.paper.ui.individualization.model.IndividualizationResult;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningSubject;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 个性化学习方案列表页面
 */
public class IndividualizationLearningFragment extends BaseFragment implements
        DropdownFreshView.OnFooterRefreshListener,
        DropdownFreshView.OnHeaderRefreshListener,
        ExceptionalSituationPromptView.OnPromptClickListener,
        IndividualizationAdapter.PlanItemClickListener {

    /**
     * 下拉刷新控件
     */

    protected DropdownFreshView refreshView;

    protected ExceptionalSituationPromptView promptView;

    protected RecyclerView recyclerView;

    /**
     * Created in initSubject over the individualizations list itself, so changes made in
     * onDataLoaded appear after notifyDataSetChanged.
     */
    private IndividualizationAdapter adapter;

    /**
     * Read from the arguments in initSubject. loadPage reads its code, so a load before
     * initSubject has run would fail.
     */
    private LearningSubject subject;

    private View rootView;

    public static final String SUBJECT_KEY = "KEY_SUBJECT";

    /**
     * The same list instance backs the adapter, so it is cleared and filled in place and never
     * reassigned.
     */
    private List<IndividualizationResult.Individualization> individualizations = new ArrayList<>();

    /**
     * Replaced only by responses whose list is non-empty. An empty page keeps the previous
     * pagination for the next footer pull.
     */
    private IndividualizationResult result;

    /**
     * Sent with every request. A header refresh resets it to 0, and a footer pull sets it from the
     * stored pagination's actualPosition.
     */
    private int offset = 0;

    /**
     * A footer pull overwrites this with the server's page size whenever that size is greater than
     * 0.
     */
    protected int pageSize = 10;

    public IndividualizationLearningFragment() {
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is cached, so initViews, and with it the first load, runs only once per
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(AppResources.Layout.recommend_pratice_detail_layout, container, false);
            initViews();
        }
        return rootView;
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
     * initSubject passes the field itself, so the checked argument and the attached adapter are
     * the same object there.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            recyclerView.setAdapter(this.adapter);
        }
    }

    /**
     * An empty refresh still calls notifyDataSetChanged, so the cleared rows disappear before the
     * empty prompt is shown.
     */
    protected void onDataLoaded(List<IndividualizationResult.Individualization> result, boolean isRefresh, String emptyString) {
        if (isRefresh) {
            individualizations.clear();
            if (result != null && result.size() > 0) {
                individualizations.addAll(result);
                adapter.notifyDataSetChanged();
                showEmptyState(false,emptyString);
            } else {
                adapter.notifyDataSetChanged();
                showEmptyState(true, emptyString);
            }
        } else {
            if (result != null && result.size() > 0) {
                individualizations.addAll(result);
                adapter.notifyDataSetChanged();
            } else {
                CustomToast.show(getContext(), "没有更多学习方案了",
                        Toast.LENGTH_SHORT);
            }
        }
    }

    public void showEmptyState(boolean isShow, String emptyString) {
        if (isShow) {
            recyclerView.setBackgroundResource(AppResources.Color2.white);
            promptView.showPrompt(emptyString, AppResources.Drawable2.zxb_icon_nodata);
        } else {
            recyclerView.setBackgroundResource(AppResources.Color2.color_f4f5f7);
            promptView.hide();
        }
    }

    protected void showError(String message, boolean loadFailPromptView) {
        if (loadFailPromptView) {
            recyclerView.setBackgroundResource(AppResources.Color2.white);
            CustomToast.show(getContext(), message, Toast.LENGTH_SHORT);
            promptView.showPrompt(
                    getContext().getString(AppResources.Strings.app_paper_loading_fail_str),
                    AppResources.Drawable2.excepion_network_error,
                    getContext().getString(AppResources.Strings.exception_btn_text_reload),
                    this);
        } else {
            CustomToast.show(getContext(), message, Toast.LENGTH_SHORT);
        }
    }

    public void finishRefresh() {
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    /**
     * The next load needs a stored response with pagination, hasNextPage set and a positive
     * actualPosition. The response's pageIndex is used unchanged. For example, pageIndex 2,
     * pageSize 10 and actualPosition 20 give offset 20 and loadPage(10, 2, false). Each branch
     * that does not load calls finishRefresh so the footer stops spinning.
     */
    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        if (result != null && result.pagination != null) {
            if (result.hasNextPage) {
                if (result.pagination.actualPosition > 0) {
                    offset = result.pagination.actualPosition;
                    if (result.pagination.pageSize > 0) {
                        pageSize = result.pagination.pageSize;
                    }
                    loadPage(pageSize, result.pagination.pageIndex, false);
                } else {
                    finishRefresh();
                }
            } else {
                finishRefresh();
                CustomToast.show(getContext(), "没有更多学习方案了",
                        Toast.LENGTH_SHORT);
            }
        } else {
            finishRefresh();
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // Resets the offset so the first page starts from the beginning rather than from the last
        // footer position.
        offset = 0;
        loadPage(pageSize, 1, true);
    }

    @Override
    public void promptClick() {
        if (OSUtils.isNetworkAvailable(getContext())) {
            promptView
                    .setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.show();
            loadPage(pageSize, 1, true);
        } else {
            CustomToast.show(getContext(),
                    getString(AppResources.Strings.app_paper_network_invaliable),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * Without arguments, no adapter is created and nothing is loaded, so the prompt stays in its
     * loading state.
     */
    protected void initSubject() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            subject = (LearningSubject) bundle.getSerializable(SUBJECT_KEY);
            adapter = new IndividualizationAdapter(getContext(),individualizations);
            adapter.setItemClickListener(this);
            setAdapter(adapter);
            loadPage(pageSize, 1, true);
        }
    }

    protected void initViews() {
        promptView = (ExceptionalSituationPromptView) rootView
                .findViewById(AppResources.Id.prompt_view);
        promptView
                .setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.show();
        refreshView = (DropdownFreshView) rootView
                .findViewById(AppResources.Id.drop_down_list_view);
        recyclerView = (RecyclerView)rootView.findViewById(AppResources.Id.recycler_view);
        refreshView.setOnHeaderRefreshListener((DropdownFreshView.OnHeaderRefreshListener) this);
        refreshView.setOnFooterRefreshListener((DropdownFreshView.OnFooterRefreshListener) this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //保持View大小一致
        recyclerView.setHasFixedSize(true);
        // Called last because setAdapter and loadPage need recyclerView and the prompt view to be
        // found first.
        initSubject();
    }

    protected void loadPage(int pageSize, final int pageIndex, final boolean isRefresh) {
        // The query type is read from a static field on IndividualizationLearningActivity at
        // request time.
        PaperEngine.getInstance().getNetworkManager().requestLearningPlanList(IndividualizationLearningActivity.queryType, subject.code, pageIndex, pageSize, offset, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    // The response is parsed here for the list, and the field is updated only when
                    // that list is non-empty.
                    IndividualizationResult result = IndividualizationResult.getIndividualizationResultFormJson(o.toString());
                    if(result != null && result.list != null && result.list.size() > 0) {
                        IndividualizationLearningFragment.this.result =
                                IndividualizationResult.getIndividualizationResultFormJson(o.toString());
                    }
                    // A null parse result gives null data, which onDataLoaded treats as an empty
                    // page.
                    List<IndividualizationResult.Individualization> data = result != null ? result.list : null;
                    // The spinners are stopped before the list updates, whether the page has data
                    // or not.
                    finishRefresh();
                    onDataLoaded(data,isRefresh,"该学科暂无个性化学习方案");
                }
            }

            @Override
            public void onFailed(int status, String errorInfo) {
                finishRefresh();
                // With no rows on screen, the full failure prompt with a reload button is shown.
                // Otherwise only a toast appears, so the existing rows stay visible.
                if(individualizations.size() < 1) {
                    showError(errorInfo, true);
                } else {
                    showError(errorInfo,false);
                }
            }
        });

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(IndividualizationResult.Individualization individualization) {
        // A plan without a subject is recorded and opened with empty strings for the subject code
        // and name.
        OperateRecord.recordPlanClick(individualization.examId,individualization.subject != null ? individualization.subject.name : "");
        StudyPlanDetailActivity.start(
                getContext(),
                individualization.subject != null ? individualization.subject.code : "",
                individualization.subject != null ? individualization.subject.name : "",
                individualization.examId,
                individualization.paperId);
    }
}
