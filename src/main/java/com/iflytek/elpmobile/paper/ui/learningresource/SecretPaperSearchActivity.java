/*
 * Searches the paper library of one subject: popular and recent search words are offered before
 * a search (PaperSearchTagRecyclerView); a search lists the papers found, a page at a time, with
 * the keyword marked in their titles.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.PaperListAdapter2;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.DownloadPaperHelper;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.view.PaperSearchTagRecyclerView;
import com.iflytek.elpmobile.paper.ui.learningresource.view.SecretPaperSearchMvpModel;
import com.iflytek.elpmobile.paper.ui.search.SearchSelectListener;

import java.util.ArrayList;
import java.util.List;

public class SecretPaperSearchActivity extends BaseFragmentActivity implements View.OnClickListener,
        SecretPaperSearchMvpModel.OnSecretPapersLoadListener, SearchSelectListener,
        DropdownFreshView.OnFooterRefreshListener {

    private static final String KEY_SUBJECT = "KEY_SUBJECT";

    private SubjectBean subject;
    private EditText input;
    private PaperSearchTagRecyclerView tagView;
    private DropdownFreshView refreshView;
    private ExceptionalSituationPromptView promptView;
    private final List<PaperBean> papers = new ArrayList<PaperBean>();
    private PaperListAdapter2<PaperBean> adapter;
    private SecretPaperSearchMvpModel model;
    /**
     * Keyword of the latest search started. It stays null until then. Footer loads and their
     * replies are checked against it.
     */
    private String keyword;
    /**
     * Last page loaded for the keyword. Each new search resets it to 1, and it moves forward only
     * when a footer load returns papers.
     */
    private int page = 1;

    public static void start(Context context, SubjectBean subject) {
        Intent intent = new Intent(context, SecretPaperSearchActivity.class);
        intent.putExtra(KEY_SUBJECT, subject);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(AppResources.Layout.paper_activity_secret_paper_search);
        subject = (SubjectBean) getIntent().getSerializableExtra(KEY_SUBJECT);
        // A missing subject becomes one with empty code and name, so the later getCode calls never
        // act on null.
        if (subject == null) {
            subject = new SubjectBean("", "");
        }
        model = new SecretPaperSearchMvpModel(this);
        input = (EditText) findViewById(AppResources.Id.search_input);
        findViewById(AppResources.Id.head_left_view).setOnClickListener(this);
        findViewById(AppResources.Id.btn_search).setOnClickListener(this);
        promptView = (ExceptionalSituationPromptView) findViewById(AppResources.Id.prompt_view);
        refreshView = (DropdownFreshView) findViewById(AppResources.Id.refresh_view);
        refreshView.setDropMode(DropdownFreshView.DropMode.FOOTER);
        refreshView.setOnFooterRefreshListener(this);
        RecyclerView resultView = (RecyclerView) findViewById(AppResources.Id.recycler_view);
        resultView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares the papers list, so changes to papers appear after
        // notifyDataSetChanged.
        adapter = new PaperListAdapter2<PaperBean>(this, "search", papers);
        resultView.setAdapter(adapter);

        // Picking one of its words comes back through onSelected.
        tagView = new PaperSearchTagRecyclerView(this, 1, subject);
        tagView.bindSelectListener(this);
        ((FrameLayout) findViewById(AppResources.Id.tag_container)).addView(tagView);
    }

    /**
     * A picked word fills the input box and searches at once, as if it had been typed.
     */
    @Override
    public void onSelected(String tag) {
        input.setText(tag);
        search(tag);
    }

    /**
     * An empty word only shows a toast. Otherwise keyword and page are reset, the tag view records
     * the word, and page 1 is requested in HEAD mode, which onSecretPapersLoaded treats as
     * replacing the list.
     */
    private void search(String word) {
        if (TextUtils.isEmpty(word)) {
            CustomToast.show(this, "请输入搜索内容", 2000);
            return;
        }
        keyword = word;
        page = 1;
        tagView.onTagSelected(word);
        mLoadingDialog.showLoading("正在搜索…");
        model.startSearch(this, keyword, page, subject.getCode(), DropdownFreshView.DropMode.HEAD);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // Before any search there is nothing to page through, so the footer spinner is stopped
        // straight away.
        if (keyword == null) {
            refreshView.onRefreshComplete();
            return;
        }
        // Asks for page + 1 without moving page forward. page changes only when that reply brings
        // papers, so a failed or empty load asks for the same page next time.
        model.startSearch(this, keyword, page + 1, subject.getCode(), DropdownFreshView.DropMode.FOOTER);
    }

    @Override
    public void onSecretPapersLoaded(String word, int loadedPage, List<PaperBean> list, DropdownFreshView.DropMode mode) {
        // A footer reply for an older keyword is dropped, so it cannot append to a newer search's
        // results. HEAD replies are not checked this way.
        if (mode == DropdownFreshView.DropMode.FOOTER && !TextUtils.equals(word, keyword)) {
            refreshView.onRefreshComplete();
            return;
        }
        mLoadingDialog.hideLoading();
        refreshView.onRefreshComplete();
        if (mode == DropdownFreshView.DropMode.FOOTER) {
            // An empty footer page keeps the list and leaves page unchanged.
            if (list.isEmpty()) {
                CustomToast.show(this, "没有更多数据了", 2000);
                return;
            }
            // For example, with page 2 shown, the footer asks for 3, and a reply with papers sets
            // page to 3.
            page = loadedPage;
        } else {
            // A HEAD reply replaces the whole list.
            papers.clear();
        }
        papers.addAll(list);
        adapter.setHighlightKeyword(word);
        adapter.notifyDataSetChanged();
        // After the first results arrive, the tag words stay hidden and the list shows. When no
        // papers were found, the prompt covers the list.
        findViewById(AppResources.Id.tag_container).setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        if (papers.isEmpty()) {
            promptView.showPrompt("没有找到相关的试卷", AppResources.Drawable2.zxb_icon_nodata);
        } else {
            promptView.hide();
        }
    }

    @Override
    public void onSecretPapersLoadFailed(int errorCode, String errorMsg, DropdownFreshView.DropMode mode) {
        // A failure keeps the current list, keyword and page, and only ends the loading states.
        mLoadingDialog.hideLoading();
        refreshView.onRefreshComplete();
        CustomToast.show(this, errorMsg, 2000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.head_left_view) {
            finish();
        } else if (id == AppResources.Id.btn_search) {
            search(input.getText().toString().trim());
        }
    }

    @Override
    public boolean onMessage(Message message) {
        // Any of the three download messages redraws every result row.
        if (message.what == DownloadPaperHelper.DOWNLOAD_CANCEL || message.what == DownloadPaperHelper.DOWNLOAD_START || message.what == DownloadPaperHelper.DOWNLOAD_SUCCESS) {
            adapter.notifyDataSetChanged();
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
