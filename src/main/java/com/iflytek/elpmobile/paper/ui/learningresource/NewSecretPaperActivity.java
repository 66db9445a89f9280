/*
 * The secret papers (精品密卷) by subject: one page per subject with its papers, newest first; the
 * paper library (卷库) shows the library's papers of the picked kind instead. Papers can be
 * searched and the downloaded ones listed. Download progress messages from DownloadPaperHelper
 * refresh the pages.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.EnhanceVolumeListFragment;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.LibraryPaperListFragment;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningSubject;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.TypeBean;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.SpinnerView;

import java.util.ArrayList;
import java.util.List;

public class NewSecretPaperActivity extends BaseFragmentActivity implements View.OnClickListener,
        ExceptionalSituationPromptView.OnPromptClickListener {

    /**
     * Subjects from the last non-empty load, in server order. The pager takes its tab titles from
     * here by position, so this list must stay index-aligned with pages.
     */
    private final List<SubjectBean> subjects = new ArrayList<SubjectBean>();
    /**
     * One page per subject. showPages rebuilds it as a whole, and the pager adapter, the type
     * listener and onMessage all read it.
     */
    private final List<BaseFragment> pages = new ArrayList<BaseFragment>();
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private ExceptionalSituationPromptView promptView;
    private SpinnerView typeSpinner;
    private TextView libraryButton;
    /**
     * False shows the secret-paper pages and true shows the library pages. The library button
     * flips it, and showPages reads it to pick the page class.
     */
    private boolean libraryMode;

    /**
     * A context that is not an Activity has no task to start into, so the new-task flag is added
     * only in that case.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NewSecretPaperActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(AppResources.Layout.paper_activity_new_secret_paper);
        findViewById(AppResources.Id.head_left_view).setOnClickListener(this);
        findViewById(AppResources.Id.btn_search).setOnClickListener(this);
        findViewById(AppResources.Id.btn_download_list).setOnClickListener(this);
        libraryButton = (TextView) findViewById(AppResources.Id.btn_library);
        libraryButton.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(AppResources.Id.view_pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(AppResources.Id.pager_tab_strip);
        promptView = (ExceptionalSituationPromptView) findViewById(AppResources.Id.prompt_view);
        typeSpinner = (SpinnerView) findViewById(AppResources.Id.type_spinner);
        // The picked type is stored statically on LibraryPaperListFragment, so pages built later
        // start with it. Only the page on screen is refreshed at once. The isEmpty check covers a
        // pick made before any pages exist.
        typeSpinner.setListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(TypeBean type) {
                LibraryPaperListFragment.setTypeCode(type);
                Fragment page = pages.isEmpty() ? null : pages.get(viewPager.getCurrentItem());
                if (page instanceof LibraryPaperListFragment) {
                    ((LibraryPaperListFragment) page).refreshPapers();
                }
            }
        });
        loadSubjects();
    }

    /**
     * On success this replaces the subjects and rebuilds the pages. An empty or unparsable reply
     * shows the no-papers prompt and keeps the old subjects and pages. On failure the prompt
     * offers a reload, and its click comes back through promptClick.
     */
    private void loadSubjects() {
        promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING);
        PaperEngine.getInstance().getNetworkManager().requestAllSubjects(this, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                List<LearningSubject> list = LearningSubject.getSubjectListFormJson(String.valueOf(result));
                if (list == null || list.isEmpty()) {
                    promptView.showPrompt("暂无密卷", AppResources.Drawable2.zxb_icon_nodata);
                    return;
                }
                promptView.hide();
                // The list is cleared only after a non-empty reply, so a failed or empty load
                // keeps the previous subjects.
                subjects.clear();
                for (LearningSubject subject : list) {
                    subjects.add(new SubjectBean(subject.code, subject.name));
                }
                showPages();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                promptView.showPrompt(getString(AppResources.Strings.exception_network_error),
                        AppResources.Drawable2.excepion_network_error, "重新加载", NewSecretPaperActivity.this);
            }
        });
    }

    /**
     * Fetches the library types before the library pages are built. Success with types fills the
     * spinner and stores the first type. Failure stores null. Either way the pages are rebuilt, so
     * library mode still shows pages without types. A successful but empty reply keeps whatever
     * type was stored before.
     */
    private void loadTypes() {
        PaperEngine.getInstance().getNetworkManager().requestSecretPaperTypes(this, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                List<TypeBean> types = new Gson().fromJson(String.valueOf(result), new TypeToken<List<TypeBean>>() {
                }.getType());
                if (types != null && !types.isEmpty()) {
                    typeSpinner.setItems(types);
                    LibraryPaperListFragment.setTypeCode(types.get(0));
                }
                showPages();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                LibraryPaperListFragment.setTypeCode(null);
                showPages();
            }
        });
    }

    private void showPages() {
        pages.clear();
        for (SubjectBean subject : subjects) {
            // Library pages take the spinner's current selection. Secret-paper pages are built
            // with 0.
            pages.add(libraryMode ? new LibraryPaperListFragment(subject, typeSpinner.getSelectedItem())
                    : new EnhanceVolumeListFragment(subject, 0));
        }
        // A new adapter is set on each rebuild so the pager drops the previous mode's fragments.
        // The tab strip is then rebound to that adapter.
        viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        typeSpinner.setVisibility(libraryMode ? View.VISIBLE : View.GONE);
        // The button names the mode that a click switches to, not the current mode.
        libraryButton.setText(libraryMode ? "精品密卷" : "卷库");
    }

    /**
     * getPageTitle reads subjects at the same position as pages. This holds because showPages
     * builds exactly one page per subject, in order.
     */
    private class PagesAdapter extends FragmentStatePagerAdapter {

        PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return subjects.get(position).getName();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.head_left_view) {
            finish();
        } else if (id == AppResources.Id.btn_search) {
            // Until subjects have loaded there is no current subject to search within, so the
            // click does nothing.
            if (!subjects.isEmpty()) {
                SecretPaperSearchActivity.start(this, subjects.get(viewPager.getCurrentItem()));
            }
        } else if (id == AppResources.Id.btn_download_list) {
            DownloadListActivity.start(this);
        } else if (id == AppResources.Id.btn_library) {
            // Turning library mode on shows pages only after the types reply arrives. Turning it
            // off rebuilds the secret-paper pages at once.
            libraryMode = !libraryMode;
            if (libraryMode) {
                loadTypes();
            } else {
                showPages();
            }
        }
    }

    @Override
    public void promptClick() {
        loadSubjects();
    }

    /**
     * 下载状态变化（49 取消、50 开始/进度、51 完成），刷新各页
     */
    @Override
    public boolean onMessage(Message message) {
        // Only pages attached to the activity receive the download message. Pages the pager has
        // not added are skipped.
        for (BaseFragment page : pages) {
            if (page.isAdded()) {
                page.onMessageMsg(message);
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
