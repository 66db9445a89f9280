/*
 * Lists the user's error-book subjects in a three-column grid and routes taps. A subject opens
 * that subject's error list by code and name, and two buttons open the download list and the
 * export screen. loadSubjects fetches subjects into the list the adapter reads and sets the prompt
 * for the loading, empty and failed states. Tapping the prompt reruns the load.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadListActivity;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookNote;

import java.util.ArrayList;
import java.util.List;

/**
 * 智学错题：按科目列出错题本，点科目进入该科的错题，另有下载列表和错题导出入口
 */
public class ErrorBookZXFragment extends BaseFragment implements View.OnClickListener,
        SubjectAdapter2.SubjectItemClickListener, ExceptionalSituationPromptView.OnPromptClickListener {

    private View rootView;
    private ExceptionalSituationPromptView promptView;
    /**
     * Handed to SubjectAdapter2 as this same list object, so it is cleared and refilled in place
     * rather than replaced.
     */
    private final List<ErrorBookNote> subjects = new ArrayList<ErrorBookNote>();
    private SubjectAdapter2 adapter;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built and loaded once; later calls return the same rootView after detaching it from its
        // old parent.
        if (rootView == null) {
            rootView = inflater.inflate(AppResources.Layout.fragment_error_book_zx, container, false);
            RecyclerView subjectList = (RecyclerView) rootView.findViewById(AppResources.Id.subject_list);
            subjectList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            adapter = new SubjectAdapter2(getActivity(), subjects);
            adapter.setClickListener(this);
            subjectList.setAdapter(adapter);
            rootView.findViewById(AppResources.Id.btn_download_list).setOnClickListener(this);
            rootView.findViewById(AppResources.Id.btn_export).setOnClickListener(this);
            promptView = (ExceptionalSituationPromptView) rootView.findViewById(AppResources.Id.prompt_view);
            promptView.setOnPromptClickListener(this);
            loadSubjects();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void loadSubjects() {
        promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING);
        StudyEngine.getInstance().getNetworkManager().getSubjects(getActivity(), new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                List<ErrorBookNote> list = null;
                try {
                    // A body that Gson cannot parse keeps the previous subjects and shows the
                    // failure prompt; a body that parses to null is treated as an empty list.
                    list = new Gson().fromJson(object.toString(), new TypeToken<List<ErrorBookNote>>() {
                    }.getType());
                } catch (Exception e) {
                    promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
                    return;
                }
                subjects.clear();
                if (!ListUtils.isEmpty(list)) {
                    subjects.addAll(list);
                }
                adapter.notifyDataSetChanged();
                // An empty result after a successful load shows the empty prompt instead of the
                // grid.
                if (subjects.isEmpty()) {
                    promptView.showPrompt("还没有错题哦", AppResources.Drawable2.excepion_empty_message);
                } else {
                    promptView.hide();
                }
            }

            @Override
            public void onFailed(int errorCode, String error) {
                promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores positions outside the list, such as a click that arrives after the list was
        // refilled with fewer subjects.
        if (position < 0 || position >= subjects.size()) {
            return;
        }
        ErrorBookNote note = subjects.get(position);
        ErrorBookListActivity.start(getActivity(), note.code, note.name);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.btn_download_list) {
            startActivity(new Intent(getActivity(), ErrorBookDownloadListActivity.class));
        } else if (id == AppResources.Id.btn_export) {
            ErrorBookExportActivity.start(getActivity());
        }
    }

    @Override
    public void promptClick() {
        // The prompt is tappable in whichever state it shows, and each tap retries the whole
        // subject load.
        loadSubjects();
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
        // Asks the network manager to cancel requests under the host activity's hash code as a
        // string, passing the user-cancel reason.
        StudyEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(getActivity().hashCode()), false,
                CancelReason.CANCEL_REASON_USER);
    }
}
