/*
 * Shows one subject's library papers for the selected exam type as a paged list, with pull-down
 * refresh and pull-up load-more. loadData asks the paper engine's resource service for a page, and
 * the callback parses the JSON into PaperInfos and hands it to onLoadSuccess or onLoadFailed. Both
 * of those first call updateLoadState to stop whichever indicator is running. The type code is
 * static and shared by every instance, while lastTypeCode records which type the shown list
 * belongs to, so refreshPapers can tell whether a reload is needed.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.PaperListAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfos;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.TypeBean;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Lint's check on fragment constructors is silenced here; the subject code and name are set only
 * when the two-argument constructor is used.
 */
@SuppressLint("ValidFragment")
public class LibraryPaperListFragment extends BaseFragment implements DropdownFreshView.OnHeaderRefreshListener,
        DropdownFreshView.OnFooterRefreshListener {

    private View rootView;
    private DropdownFreshView refreshLayout;
    private ExceptionalSituationPromptView promptView;
    private PaperListAdapter paperAdapter;

    private List<PaperBean> paperList = new ArrayList<>();
    private String subjectCode;
    /**
     * Static, so setTypeCode changes the type for every instance at once; it is null until
     * setTypeCode first runs, and a missing type or code becomes the empty string.
     */
    private static String currentTypeCode;
    private int pageIndex = 1;
    /**
     * Type code of the list now on screen; it is set only after a non-empty load, so it keeps its
     * old value after a failed or empty load.
     */
    private String lastTypeCode;
    private String subjectName;

    public LibraryPaperListFragment() {

    }

    public LibraryPaperListFragment(SubjectBean sub, TypeBean type) {
        subjectCode = sub.getCode();
        subjectName = sub.getName();
        setTypeCode(type);
    }

    public static void setTypeCode(TypeBean type) {
        if (type != null && !TextUtils.isEmpty(type.getCode())) {
            currentTypeCode = type.getCode();
        } else {
            currentTypeCode = "";
        }
    }

    /**
     * Reloads from page 1 only when the shared type differs from the one the list was loaded for;
     * otherwise it only redraws a non-empty list. For example, if papers of type X are shown and
     * the type becomes Y, the next call reloads; if Y comes back empty, lastTypeCode stays X and
     * every later call reloads again.
     */
    public void refreshPapers() {
        if (!TextUtils.equals(currentTypeCode, lastTypeCode)) {
            loadData(LoadMode.Loading);
        } else if (paperAdapter != null && paperAdapter.getItemCount() > 0) {
            paperAdapter.notifyDataSetChanged();
        }
        OperateRecord.recordSubjectBrowse("卷库", subjectName);
    }

    @Override
    public void onFragmentCreate(Bundle bundle) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                                     Bundle bundle) {
        // The view is inflated, wired and first loaded only once; later calls reuse it, so the
        // list survives view recreation.
        if (rootView == null) {
            rootView = layoutInflater.inflate(AppResources.Layout.fragment_enhance_volume_list,
                    viewGroup, false);
            initViews();
            loadData(LoadMode.Loading);
        }
        // A view that still has a parent cannot be added to a new container, so the cached view is
        // first detached from its old one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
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
     * The adapter is given paperList itself, so every clear or addAll followed by
     * notifyDataSetChanged is what updates the screen. DropMode.ALL enables both the header and
     * the footer, which route to onHeaderRefresh and onFooterRefresh.
     */
    private void initViews() {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(AppResources.Id.volume_rec_view);
        paperAdapter = new PaperListAdapter(getActivity(), paperList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(paperAdapter);

        refreshLayout = (DropdownFreshView) rootView.findViewById(AppResources.Id.swipeToLoadLayout);
        refreshLayout.setDropMode(DropdownFreshView.DropMode.ALL);
        refreshLayout.setOnHeaderRefreshListener((DropdownFreshView.OnHeaderRefreshListener) this);
        refreshLayout.setOnFooterRefreshListener((DropdownFreshView.OnFooterRefreshListener) this);

        promptView = (ExceptionalSituationPromptView) this.rootView.findViewById(AppResources.Id.prompt_view);
        promptView.setPromptEnabled(true);
    }


    /**
     * Header is a pull-down refresh and Footer a pull-up for the next page, and both end through
     * the refresh layout; Loading is a full load shown with the prompt view's loading state.
     */
    private enum LoadMode {
        Header,
        Footer,
        Loading,
    }

    private void loadData(final LoadMode mode) {
        // Without a network, no request is sent. The indicator is stopped, then a toast is shown
        // if papers are already on screen, or the full-screen network prompt if the list is empty.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            updateLoadState(mode);
            if (paperList.size() > 0) {
                CustomToast.show(getContext(), "网络繁忙，请重试", Toast.LENGTH_SHORT);
            } else {
                if (promptView != null) {
                    promptView.showPrompt("网络连接错误，下拉刷新重试",
                            AppResources.Drawable2.excepion_network_error);
                }
            }
        } else {
            // For Footer the page is advanced before the request; any other mode restarts at page
            // 1, and only Loading puts up the loading prompt.
            if (mode == LoadMode.Footer) {
                pageIndex++;
            } else {
                pageIndex = 1;
                if (mode == LoadMode.Loading) {
                    if (promptView != null) {
                        promptView.showPrompt(ExceptionalSituationPromptView.
                                ExceptionType.LOADING);
                    }
                }
            }
            // Requests ten papers per page; the callbacks capture mode so each result is handled
            // the way its request was started.
            PaperEngine.getInstance().getNetworkManager().requestQualitySecretPapers(getActivity(), subjectCode,
                    currentTypeCode, pageIndex,
                    10, new HttpClient.RequestCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            // A response that arrives after the fragment has left its activity is
                            // dropped.
                            if (getActivity() == null || isDetached()) {
                                return;
                            }
                            PaperInfos infos = parsePaperInfos(response);
                            onLoadSuccess(infos, mode);
                        }

                        @Override
                        public void onFailed(int error, String reason) {
                            if (getActivity() == null || isDetached()) {
                                return;
                            }
                            onLoadFailed(mode, error, reason);
                            // A failed pull-up rolls the page back so the next pull-up asks for
                            // the same page again. With two pages shown, pageIndex becomes 3 for
                            // the request, then goes back to 2.
                            if (mode == LoadMode.Footer) {
                                pageIndex--;
                            }
                        }
                    });
        }
    }

    private void onLoadFailed(LoadMode mode, int err, String reason) {
        updateLoadState(mode);
        // When papers of the current type are on screen, a failure only shows a toast and leaves
        // the list alone; the server's reason is shown unless the network is gone.
        if (paperList.size() > 0 && TextUtils.equals(currentTypeCode, lastTypeCode)) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                CustomToast.show(getContext(), "网络繁忙，请重试", Toast.LENGTH_SHORT);
            } else {
                // 43001: the server has no (more) papers for this query
                if (err == 43001) {
                    reason = "没有更多数据了";
                }
                CustomToast.show(getContext(), reason, Toast.LENGTH_SHORT);
            }
            return;
        }
        // Reached only when the list is empty or belongs to another type, so the no-data prompt
        // takes the whole view.
        if (err == 43001) {
            if (promptView != null) {
                promptView.showPrompt("该学科暂无此考试类型的试卷", AppResources.Drawable2.zxb_icon_nodata);
            }
            return;
        }
        // Papers of the previous type are cleared so they do not stay under the error prompt for
        // the new type.
        if (!TextUtils.equals(currentTypeCode, lastTypeCode)) {
            paperList.clear();
            if (paperAdapter != null) {
                paperAdapter.notifyDataSetChanged();
            }
        }
        CustomToast.show(getContext(), "网络繁忙，请重试", Toast.LENGTH_SHORT);
        if (promptView != null) {
            promptView.showPrompt("网络连接错误，下拉刷新重试", AppResources.Drawable2.excepion_network_error);
        }
    }

    private void onLoadSuccess(PaperInfos infos, LoadMode mode) {
        updateLoadState(mode);
        if (infos == null || infos.getSecretPapers() == null || infos.getSecretPapers().getList()
                == null || infos.getSecretPapers().getList().size() == 0) {
            // An empty or unparsed result shows the no-data prompt on a first load or refresh,
            // after clearing papers left from another type. On a pull-up it shows a toast, keeps
            // the pages already shown and rolls the page back.
            if (mode != LoadMode.Footer) {
                if (!TextUtils.equals(currentTypeCode, lastTypeCode)) {
                    paperList.clear();
                    if (paperAdapter != null) {
                        paperAdapter.notifyDataSetChanged();
                    }
                }
                promptView.showPrompt("该学科暂无此考试类型的试卷",
                        AppResources.Drawable2.zxb_icon_nodata);

            } else {
                pageIndex--;
                CustomToast.show(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT);
            }
            return;
        } else {
            if (promptView != null && promptView.isShowing()) {
                promptView.hide();
            }
        }
        // A refresh or first load replaces the list, and a pull-up appends to it; for example, 10
        // papers shown plus a page of 10 gives 20.
        List<PaperBean> list = infos.getSecretPapers().getList();
        if (mode != LoadMode.Footer) {
            paperList.clear();
        }
        paperList.addAll(list);
        if (paperAdapter != null) {
            paperAdapter.notifyDataSetChanged();
        }
        lastTypeCode = currentTypeCode;
    }

    /**
     * In Loading mode the prompt is hidden only while it shows the loading state. For Header or
     * Footer, both animations are ended, whichever one was running.
     */
    public void updateLoadState(LoadMode mode) {
        if (mode == LoadMode.Loading) {
            if (promptView != null && promptView.isLoading()) {
                promptView.hide();
            }
        } else {
            refreshLayout.onHeaderRefreshComplete();
            refreshLayout.onFooterRefreshComplete();
        }
    }

    /**
     * Returns null for a null or non-String response, or on a JsonParseException. Gson skips final,
     * transient and static fields, and onLoadSuccess treats null like an empty result.
     */
    private PaperInfos parsePaperInfos(Object response) {
        PaperInfos infos = null;
        if (response != null && response instanceof String) {

            try {
                Gson gson = new GsonBuilder()
                        .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                        .serializeNulls()
                        .create();
                String json = response.toString();
                infos = gson.fromJson(json, PaperInfos.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return infos;
    }

    /**
     * These three message codes only redraw the rows from the current list; other codes are
     * ignored.
     */
    @Override
    public void onMessageMsg(Message message) {
        switch (message.what) {
            case DownloadPaperHelper.DOWNLOAD_CANCEL:
            case DownloadPaperHelper.DOWNLOAD_START:
            case DownloadPaperHelper.DOWNLOAD_SUCCESS:
                if (paperAdapter != null) {
                    paperAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        loadData(LoadMode.Header);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        loadData(LoadMode.Footer);
    }
}
