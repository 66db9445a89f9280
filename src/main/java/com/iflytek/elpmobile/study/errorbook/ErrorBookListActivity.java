/*
 * Shows one subject's wrong questions as tabbed pages, one ErrorBookTopicsFragment per menu tab
 * loaded from the network. Filter state (a term with a month or paper from the popup, or a custom
 * date range from TimeFilter) is kept in activity fields and pushed to the current page by
 * applyFilter. Download requests send that same state, and a red dot, stored in a per-user
 * preference, marks new entries in the download list. Switching tabs clears the filter.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadListActivity;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;
import com.iflytek.elpmobile.study.errorbook.widget.DownloadDialog;
import com.iflytek.elpmobile.study.errorbook.widget.filter.ErrorBookFilterPopupWindow;
import com.iflytek.elpmobile.study.errorbook.widget.filter.ErrorBookFilterView;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个科目的错题：每个菜单（考试、作业……）一页，可按学期/月份/试卷或时间段筛选，可生成 PDF 下载
 */
public class ErrorBookListActivity extends BaseFragmentActivity implements View.OnClickListener,
        ErrorBookFilterView.FilterSelectListener, TimeFilter.DateRangeListener {

    private static final String SUBJECT_CODE_KEY = "subjectCode";
    private static final String SUBJECT_NAME_KEY = "subjectName";

    private String subjectCode;
    private TabViewPager tabViewPager;
    private View timeFilterContainer;
    private View downloadDot;
    private TimeFilter timeFilter;
    private ErrorBookFilterPopupWindow filterPopup;

    /**
     * menuTabs and pages are parallel lists: pages.get(i) was built from menuTabs.get(i). Both are
     * filled once, in the menu request's success callback.
     */
    private final List<ErrorBookMenuTab> menuTabs = new ArrayList<ErrorBookMenuTab>();
    private final List<ErrorBookTopicsFragment> pages = new ArrayList<ErrorBookTopicsFragment>();
    /**
     * Null until terms load, and set back to null if that request fails or cannot be parsed.
     */
    private List<ErrorBookTermFilterInfo> termList;
    /**
     * These three remember the popup's last choice so it can reopen with it; each handler leaves
     * at most one of month and paper non-null.
     */
    private ErrorBookTermFilterInfo selectedTerm;
    private ErrorBookMonthFilterInfo selectedMonth;
    private ErrorBookPaperFilterInfo selectedPaper;

    /** 当前筛选条件 */
    private String topicSetId;
    /**
     * clearFilter sets the range to 0 and 0 and topicSetId to null; the page's setFilter decides
     * what those values mean.
     */
    private long beginTime;
    private long endTime;

    /**
     * Passes the subject code and name as extras; onCreateActivity reads them back with the same
     * keys.
     */
    public static void start(Context context, String subjectCode, String subjectName) {
        Intent intent = new Intent(context, ErrorBookListActivity.class);
        intent.putExtra(SUBJECT_CODE_KEY, subjectCode);
        intent.putExtra(SUBJECT_NAME_KEY, subjectName);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(AppResources.Layout.activity_error_book_list);
        subjectCode = getIntent().getStringExtra(SUBJECT_CODE_KEY);

        HeadView headView = (HeadView) findViewById(AppResources.Id.head_view);
        headView.setTitle(getIntent().getStringExtra(SUBJECT_NAME_KEY));
        headView.setRightViewVisibility(View.GONE);
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View view, View view2) {
            }
        });
        tabViewPager = (TabViewPager) findViewById(AppResources.Id.topics_tab_view_pager);
        // Clearing on every page change means a term, month, paper or range picked on one tab does
        // not carry over to the next.
        tabViewPager.setPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 每个菜单的筛选各自独立，切换菜单时清掉
                clearFilter();
            }
        });
        timeFilterContainer = findViewById(AppResources.Id.time_filter_container);
        downloadDot = findViewById(AppResources.Id.download_dot);
        findViewById(AppResources.Id.btn_filter).setOnClickListener(this);
        findViewById(AppResources.Id.btn_time_filter).setOnClickListener(this);
        findViewById(AppResources.Id.btn_download).setOnClickListener(this);
        findViewById(AppResources.Id.btn_download_list).setOnClickListener(this);

        timeFilter = new TimeFilter();
        // The listener is set before the fragment is added, so a range picked there always reaches
        // onRangeSelected.
        timeFilter.setRangeListener(this);
        getSupportFragmentManager().beginTransaction().add(AppResources.Id.time_filter_container, timeFilter).commit();

        // The two requests run independently; the filter popup needs both, and showFilterPopup
        // checks each.
        loadMenuTabs();
        loadTerms();
    }

    @Override
    public void onResumeActivity() {
        // Re-read on every resume, so changes made while the download list was open show up on
        // return.
        downloadDot.setVisibility(PreferenceUtils.getBoolean(downloadChangeKey(), false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public void onFragmentMessage(int messageId, Object... params) {
    }

    /**
     * The user id makes the flag per user. If the id can't be read, the key is the prefix alone.
     */
    private String downloadChangeKey() {
        String id = "";
        try {
            id = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        return "IS_ERROR_BOOK_DOWNLOAD_LIST_CHANGE" + id;
    }

    private void loadMenuTabs() {
        mLoadingDialog.showLoading("正在加载");
        StudyEngine.getInstance().getNetworkManager().getMenuTab(this, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                mLoadingDialog.hideLoading();
                // A parse failure is treated the same as an empty list: a toast is shown and no
                // adapter is set.
                List<ErrorBookMenuTab> tabs = null;
                try {
                    tabs = new Gson().fromJson(object.toString(), new TypeToken<List<ErrorBookMenuTab>>() {
                    }.getType());
                } catch (Exception e) {
                    tabs = null;
                }
                if (ListUtils.isEmpty(tabs)) {
                    CustomToast.show(ErrorBookListActivity.this, "获取错题菜单失败", 2000);
                    return;
                }
                menuTabs.addAll(tabs);
                for (ErrorBookMenuTab tab : menuTabs) {
                    // Each page is built from the subject code and its tab's value.
                    pages.add(ErrorBookTopicsFragment.newInstance(subjectCode, tab.getValue()));
                }
                // getItem returns the prebuilt fragments from pages instead of creating new ones.
                tabViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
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
                        return menuTabs.get(position).getName();
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String error) {
                mLoadingDialog.hideLoading();
                CustomToast.show(ErrorBookListActivity.this, error, 2000);
            }
        });
    }

    private void loadTerms() {
        // Tagged with this activity's hashCode string, the same tag onDestroy cancels.
        StudyEngine.getInstance().getNetworkManager().getTermInfos(String.valueOf(hashCode()), new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    termList = new Gson().fromJson(object.toString(), new TypeToken<List<ErrorBookTermFilterInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    termList = null;
                }
            }

            @Override
            public void onFailed(int errorCode, String error) {
                termList = null;
            }
        });
    }

    /**
     * Before tabs load, pages and menuTabs are empty: the current item 0 is not below size 0, so
     * this returns null. currentPage works the same way.
     */
    private ErrorBookMenuTab currentTab() {
        int index = tabViewPager.getViewPager().getCurrentItem();
        return index < menuTabs.size() ? menuTabs.get(index) : null;
    }

    private ErrorBookTopicsFragment currentPage() {
        int index = tabViewPager.getViewPager().getCurrentItem();
        return index < pages.size() ? pages.get(index) : null;
    }

    private void clearFilter() {
        selectedTerm = null;
        selectedMonth = null;
        selectedPaper = null;
        // Goes through applyFilter so the stored fields and the visible page are cleared together.
        applyFilter(null, 0, 0);
    }

    /**
     * The fields are stored even when no page exists yet, so a later download still uses them.
     */
    private void applyFilter(String topicSetId, long beginTime, long endTime) {
        this.topicSetId = topicSetId;
        this.beginTime = beginTime;
        this.endTime = endTime;
        ErrorBookTopicsFragment page = currentPage();
        if (page != null) {
            page.setFilter(topicSetId, beginTime, endTime);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.btn_filter) {
            showFilterPopup();
        } else if (id == AppResources.Id.btn_time_filter) {
            // Toggles the time filter panel; onRangeSelected hides it again once a range is
            // chosen.
            timeFilterContainer.setVisibility(timeFilterContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == AppResources.Id.btn_download) {
            showDownloadDialog();
        } else if (id == AppResources.Id.btn_download_list) {
            startActivity(new Intent(this, ErrorBookDownloadListActivity.class));
        }
    }

    private void showFilterPopup() {
        ErrorBookMenuTab tab = currentTab();
        // Needs both a loaded tab and a non-empty term list; either missing shows a toast instead.
        if (tab == null || ListUtils.isEmpty(termList)) {
            CustomToast.show(this, "暂无可筛选的学期", 2000);
            return;
        }
        // Built once and reused. Every opening passes in the current tab and the stored selection.
        if (filterPopup == null) {
            filterPopup = new ErrorBookFilterPopupWindow(this);
            filterPopup.setSelectListener(this);
        }
        filterPopup.setFilterData(subjectCode, tab, termList, selectedTerm, selectedMonth, selectedPaper);
        filterPopup.showAtLocation(tabViewPager, Gravity.RIGHT, 0, 0);
    }

    @Override
    public void onMonthSelected(ErrorBookTermFilterInfo termInfo, ErrorBookMonthFilterInfo monthFilterInfo) {
        if (termInfo == null) {
            return;
        }
        selectedTerm = termInfo;
        selectedMonth = monthFilterInfo;
        selectedPaper = null;
        if (monthFilterInfo != null) {
            applyFilter(null, monthFilterInfo.getBeginTime(), monthFilterInfo.getEndTime());
        } else {
            applyFilter(null, termInfo.getTermBeginTime(), termInfo.getTermEndTime());
        }
    }

    @Override
    public void onPaperSelected(ErrorBookTermFilterInfo termInfo, ErrorBookPaperFilterInfo paperFilterInfo) {
        if (termInfo == null) {
            return;
        }
        selectedTerm = termInfo;
        selectedMonth = null;
        selectedPaper = paperFilterInfo;
        applyFilter(paperFilterInfo == null ? null : paperFilterInfo.getTopicSetId(),
                termInfo.getTermBeginTime(), termInfo.getTermEndTime());
    }

    @Override
    public void onRangeSelected(long beginTime, long endTime, String rangeString) {
        timeFilterContainer.setVisibility(View.GONE);
        selectedTerm = null;
        selectedMonth = null;
        selectedPaper = null;
        applyFilter(null, beginTime, endTime);
    }

    private void showDownloadDialog() {
        final DownloadDialog dialog = new DownloadDialog(this);
        dialog.setDetailText("将当前筛选出的错题生成 PDF 文档");
        // Only the right button starts the download; the left one has no handler.
        dialog.setLeftClickHandler(null);
        dialog.setRightClickHandler(new MessageBox.Callback2() {
            @Override
            public void commandHandler() {
                // The three check boxes are read when the user confirms, not when the dialog
                // opens.
                createDownload(dialog.isAnswerChecked(), dialog.isParseChecked(), dialog.isModifyChecked());
            }
        });
        dialog.show();
    }

    private void createDownload(boolean answer, boolean parse, boolean modify) {
        JSONObject condition = new JSONObject();
        try {
            // Without a loaded tab the tag is an empty string.
            condition.put("wrongTopicTag", currentTab() == null ? "" : currentTab().getValue());
            condition.put("answer", answer);
            condition.put("parse", parse);
            condition.put("modify", modify);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mLoadingDialog.showLoading("正在生成");
        // Sends the filter fields last stored by applyFilter, so the PDF covers what the current
        // filter selects.
        StudyEngine.getInstance().getNetworkManager().addDLErrorBook(this, subjectCode, condition.toString(), topicSetId,
                beginTime, endTime, new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        mLoadingDialog.hideLoading();
                        // Sets the per-user flag so the dot stays on after restarts until it is
                        // cleared.
                        PreferenceUtils.putBoolean(downloadChangeKey(), true);
                        downloadDot.setVisibility(View.VISIBLE);
                        CustomToast.show(ErrorBookListActivity.this, "已加入下载列表", 2000);
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        mLoadingDialog.hideLoading();
                        CustomToast.show(ErrorBookListActivity.this, error, 2000);
                    }
                });
    }

    @Override
    public boolean onMessage(Message msg) {
        // Only this message id hides the dot and is consumed (returns true); every other message
        // returns false.
        if (msg.what == 0x3a) {
            // 下载列表里删除了记录
            downloadDot.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests sent under this activity's hashCode tag; the term request uses that
        // tag.
        StudyEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }
}
