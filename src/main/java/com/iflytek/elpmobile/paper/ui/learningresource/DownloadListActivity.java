/*
 * The secret papers this user downloaded, grouped by download day or by subject. A finished one
 * opens in the PDF reader; in edit mode papers are picked and deleted with their files. Download
 * messages from DownloadPaperHelper (49 cancelled, 50 progress, 51 done) refresh the list; 20003
 * means the picked papers changed.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.filedownload.DownloadRepository;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.DownloadPaperAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.DownloadPaperHelper;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps one list of papers read from the repository. Sorting, edit mode and selection all work on
 * that list, and every change of order or content rebuilds the adapter and the header decoration
 * from it.
 */
public class DownloadListActivity extends BaseFragmentActivity implements View.OnClickListener {

    private DownloadRepository repository;
    /**
     * Shared by the adapter and this activity, so selections made in the adapter are seen when the
     * delete button is updated and when papers are deleted.
     */
    private final List<SeparatePaperDTO> papers = new ArrayList<SeparatePaperDTO>();
    private RecyclerView recyclerView;
    private DownloadPaperAdapter adapter;
    private StickyRecyclerHeadersDecoration decoration;
    private ExceptionalSituationPromptView promptView;
    private TextView editButton;
    private TextView deleteButton;
    private TextView tabTime;
    private TextView tabSubject;
    private boolean sortByTime = true;
    private boolean editMode;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DownloadListActivity.class));
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(AppResources.Layout.paper_activity_download_list);
        // The repository is typed to SeparatePaperDTO; loadPapers still keeps only the tasks that
        // really are SeparatePaperDTO.
        repository = new DownloadRepository(this, SeparatePaperDTO.class);
        findViewById(AppResources.Id.head_left_view).setOnClickListener(this);
        editButton = (TextView) findViewById(AppResources.Id.btn_edit);
        editButton.setOnClickListener(this);
        deleteButton = (TextView) findViewById(AppResources.Id.btn_delete);
        deleteButton.setOnClickListener(this);
        tabTime = (TextView) findViewById(AppResources.Id.tab_time);
        tabTime.setOnClickListener(this);
        tabSubject = (TextView) findViewById(AppResources.Id.tab_subject);
        tabSubject.setOnClickListener(this);
        promptView = (ExceptionalSituationPromptView) findViewById(AppResources.Id.prompt_view);
        recyclerView = (RecyclerView) findViewById(AppResources.Id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadPapers();
    }

    private void loadPapers() {
        papers.clear();
        for (Object task : repository.getAllTasks()) {
            if (task instanceof SeparatePaperDTO) {
                papers.add((SeparatePaperDTO) task);
            }
        }
        // By time, papers are ordered newest first by comparing the string form of their sort
        // time. By subject, they are ordered A to Z by the string form of their code info, and a
        // null value compares as the text "null".
        Collections.sort(papers, new Comparator<SeparatePaperDTO>() {
            @Override
            public int compare(SeparatePaperDTO a, SeparatePaperDTO b) {
                if (sortByTime) {
                    return String.valueOf(b.getForSortTime()).compareTo(String.valueOf(a.getForSortTime()));
                }
                return String.valueOf(a.getCodeInfo()).compareTo(String.valueOf(b.getCodeInfo()));
            }
        });
        // A new adapter is built on each load, because the grouping mode is fixed when it is
        // created; the current edit mode is applied to it again.
        adapter = new DownloadPaperAdapter(this, papers, sortByTime);
        adapter.setEditMode(editMode);
        // The old header decoration is removed first, so headers are not drawn twice after a
        // reload.
        if (decoration != null) {
            recyclerView.removeItemDecoration(decoration);
        }
        decoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        tabTime.setSelected(sortByTime);
        tabSubject.setSelected(!sortByTime);
        if (papers.isEmpty()) {
            promptView.showPrompt("还没有下载的密卷哦~", AppResources.Drawable2.zxb_icon_nodata);
        } else {
            promptView.hide();
        }
        updateDeleteButton();
    }

    /**
     * Counts the picked papers to set the label and the enabled state. Three picked gives "删除(3)";
     * none gives a disabled "删除". The button is shown only in edit mode.
     */
    private void updateDeleteButton() {
        int count = 0;
        for (SeparatePaperDTO paper : papers) {
            if (paper.isSelect()) {
                count++;
            }
        }
        deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        deleteButton.setEnabled(count > 0);
        deleteButton.setText(count > 0 ? "删除(" + count + ")" : "删除");
        editButton.setText(editMode ? "完成" : "编辑");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.head_left_view) {
            finish();
        } else if (id == AppResources.Id.btn_edit) {
            // Toggling edit mode clears every pick, so old picks are never carried into a new edit
            // session or deleted by mistake.
            editMode = !editMode;
            for (SeparatePaperDTO paper : papers) {
                paper.setSelect(false);
            }
            adapter.setEditMode(editMode);
            adapter.notifyDataSetChanged();
            updateDeleteButton();
        } else if (id == AppResources.Id.btn_delete) {
            for (SeparatePaperDTO paper : papers) {
                if (paper.isSelect()) {
                    // Each picked paper is removed from the repository by its id. The list is then
                    // read again, so it only holds papers that are still stored.
                    repository.removeTask(paper.id);
                }
            }
            editMode = false;
            loadPapers();
        } else if (id == AppResources.Id.tab_time) {
            sortByTime = true;
            loadPapers();
        } else if (id == AppResources.Id.tab_subject) {
            sortByTime = false;
            loadPapers();
        }
    }

    @Override
    public boolean onMessage(Message message) {
        // This message only changes the picks, so only the delete button is recounted.
        if (message.what == 20003) {
            updateDeleteButton();
        } else if (message.what == DownloadPaperHelper.DOWNLOAD_CANCEL || message.what == DownloadPaperHelper.DOWNLOAD_START || message.what == DownloadPaperHelper.DOWNLOAD_SUCCESS) {
            // Progress only changes how existing rows look, so the rows are redrawn in place; a
            // cancel or a finish changes the stored tasks, so the list is reloaded from the
            // repository.
            if (message.what == DownloadPaperHelper.DOWNLOAD_START) {
                adapter.notifyDataSetChanged();
            } else {
                loadPapers();
            }
        }
        return false;
    }

    @Override
    public void onFragmentMessage(int messageId, Object... params) {
    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }
}
