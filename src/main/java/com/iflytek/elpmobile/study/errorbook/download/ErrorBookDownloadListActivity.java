/*
 * Shows the user's downloaded error-book documents in a tabbed ViewPager, with an edit mode for
 * selecting and deleting entries. The presenter loads data and calls back into the view methods
 * here. The activity keeps one shared `items` list and pushes it into every pager fragment through
 * the adapter, so all tabs show the same entries and the same selection state. Selection, deletion
 * and status changes first update the entries in `items` and then go out to each fragment. A
 * delete passes through a confirm dialog to the presenter, and its result returns through
 * onItemsDeleted, which also notifies ErrorBookListActivity.
 */
package com.iflytek.elpmobile.study.errorbook.download;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.ErrorBookListActivity;
import com.iflytek.elpmobile.study.errorbook.download.adapter.ErrorBookDownloadViewpagerAdapter;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ErrorBookDownloadListActivity extends MvpActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener, ErrorBookDownloadView {

    private HeadView headView;
    private ViewPager viewPager;
    private ExceptionalSituationPromptView promptView;
    private TextView checkAllView;
    private TextView deleteView;
    private LinearLayout bottomLayout;
    private ErrorBookDownloadViewpagerAdapter adapter;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Single list behind every page; the adapter is given this same reference, and refreshPages
     * pushes it to each fragment after any add or remove.
     */
    private ArrayList<ErrorBookItemInfo> items = new ArrayList<>();

    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @NonNull
    public ErrorBookDownloadPresenter newPresenter() {
        return new ErrorBookDownloadPresenterImpl();
    }

    /** 列表里的勾选、下载、翻页、重新生成的消息交给 presenter */
    @Override
    public boolean onMessage(Message msg) {
        return ((ErrorBookDownloadPresenter) getPresenter()).handleMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, because the load request can call back into
        // views such as promptView.
        setContentView(AppResources.Layout.activity_errorbook_download_list);
        initData();
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is reset only when the activity is really closing, not on every pause. The key
        // carries the user id so each user has a separate flag; if the id lookup throws, the key
        // is written without that suffix.
        if(isFinishing()) {
            String id = "";
            try {
                id = CommonUserInfo.getInstance().getUserId();
            } catch (CommonUserInfo.UserInfoException e) {
                e.printStackTrace();
            }
            PreferenceUtils.putBoolean("IS_ERROR_BOOK_DOWNLOAD_LIST_CHANGE" + id, false);
        }
    }

    private void initData() {
        // Views are bound before the load request so the presenter's callbacks find them ready.
        initViews();
        ((ErrorBookDownloadPresenter) getPresenter()).loadDownloadList();
    }

    private void initViews() {
        headView = (HeadView) findViewById(AppResources.Id.head_back_view);
        viewPager = (ViewPager) findViewById(AppResources.Id.viewpager);
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        headView.setTitle("下载列表");

        promptView = (ExceptionalSituationPromptView) findViewById(AppResources.Id.prompt_view);
        promptView.setOnPromptClickListener(this);

        checkAllView = (TextView) findViewById(AppResources.Id.check_all);
        checkAllView.setOnClickListener(this);

        deleteView = (TextView) findViewById(AppResources.Id.delete);
        deleteView.setOnClickListener(this);

        bottomLayout = (LinearLayout) findViewById(AppResources.Id.bottom_layout);

        tabStrip = (PagerSlidingTabStrip) findViewById(AppResources.Id.pager_tab_strip);
    }

    @Override
    public void showDownloadList(ArrayList<ErrorBookItemInfo> data) {//初始化
        // Runs once with the first page of data. Any exception while building the header, adapter
        // or tab strip finishes the activity instead of leaving a half-built screen.
        try {
            // The first tab is the one shown at start, so it is recorded here just as
            // onPageSelected records later tab changes.
            OperateRecord.recordDownloadListTab("时间");
            items.addAll(data);
            headView.setRightIcon(AppResources.Drawable2.paper_download_delete_icon);
            headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
                @Override
                public void onLeftViewClick() {
                    finish();
                }

                @Override
                public void onRightViewClick(View v, View subView) {
                    // The visibility of subView is read as the current mode: when it is not
                    // visible, edit mode is entered and the event recorded; otherwise edit mode is
                    // left.
                    if(subView.getVisibility() != View.VISIBLE) {
                        OperateRecord.recordDownloadListEdit();
                        setEditMode(true);
                    } else {
                        setEditMode(false);
                    }
                }
            });
            adapter = new ErrorBookDownloadViewpagerAdapter(getSupportFragmentManager(), items);
            viewPager.setAdapter(adapter);
            tabStrip.setViewPager(viewPager);
        } catch (Throwable e) {
            finish();
            e.printStackTrace();
        }
    }

    @Override
    public void onItemsDeleted(ArrayList<ErrorBookItemInfo> records) {
        // The dialog is dismissed whatever the outcome.
        mLoadingDialog.dismiss();
        // An empty result, or an empty local list, is treated as a failed delete and only shows a
        // toast.
        if (ListUtils.isEmpty(records) || ListUtils.isEmpty(items)) {
            CustomToast.show(this, "删除失败，请稍后重试!", 2000);
        } else {
            for (ErrorBookItemInfo info: records) {
                // Each deleted entry has its download task removed and its local file removed,
                // with the file keyed by the entry id as a string.
                ErrorBookDownloadManager.getInstance().removeTask(info);
                ErrorBookLocalFileChecker.getInstance().removeFile(String.valueOf(info.getId()));
            }
            // removeAll matches entries through ErrorBookItemInfo.equals.
            items.removeAll(records);
            if (ListUtils.isEmpty(items)) {
                // When nothing is left, every fragment's list is cleared before the presenter is
                // told that all entries are gone.
                for (int i = 0; i < adapter.getCount(); ++i) {
                    adapter.getFragment(i).clearItems();
                }
                ((ErrorBookDownloadPresenter) getPresenter()).onAllDeleted();
            } else {
                refreshPages();
            }
        }
        // This notification is sent on every path, success or failure.
        Message msg = Message.obtain();
        msg.what = 0x3a;
        ((FrameworkManager) StudyEngine.getInstance().getManager((byte) 0)).sendMessage(
                ErrorBookListActivity.class, msg);
    }

    private void refreshPages() {
        for (int i = 0; i < adapter.getCount(); ++i) {
            adapter.getFragment(i).showDownloadList(items);
        }
    }

    @Override
    public void setEditMode(boolean isEdit) {
        // Does nothing until showDownloadList has created the adapter.
        if (adapter != null) {
            if (isEdit) {
                headView.setRightText("取消");
            } else {
                headView.setRightIcon(AppResources.Drawable2.paper_download_delete_icon);
            }

            // Leaving edit mode clears every selection and disables delete, so the next edit
            // session starts with nothing selected.
            if(!isEdit && !ListUtils.isEmpty(items)){
                for (ErrorBookItemInfo ierrorBookitemInfo : items) {
                    ierrorBookitemInfo.setSelect(false);
                }
                deleteView.setEnabled(false);
                deleteView.setTextColor(Color.parseColor("#A5A9AF"));
            }
            bottomLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            for (int i = 0; i < adapter.getCount(); ++i) {
                adapter.getFragment(i).setEditMode(isEdit);
            }
        }
    }

    @Override
    public void showLoading(boolean isShown) {
        // Passing false shows the load-failed prompt rather than hiding it; hidePrompt is the call
        // that hides it.
        if (isShown) {
            promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING);
        } else {
            promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
        }
    }

    @Override
    public void hidePrompt() {
        promptView.hide();
    }

    @Override
    public void showEmpty() {
        // The header's right view is hidden, so edit mode cannot be entered when there is nothing
        // to edit.
        headView.setRightViewVisibility(View.GONE);
        promptView.showPrompt("没有下载的文档", AppResources.Drawable2.exception_empty_secret_download);
    }

    @Override
    public void showDeleteProgress(boolean isShown) {
        if (isShown) {
            mLoadingDialog.showLoading("正在删除...");
        } else {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onItemSelectChanged(ErrorBookItemInfo info) {
        if(adapter == null) {
            return;
        }
        // indexOf uses equals, so info may be a separate object from a fragment; its select flag
        // is copied onto the entry stored in `items`.
        int index = items.indexOf(info);
        if(index < 0) {
            return;
        }
        items.get(index).setSelect(info.isSelect());

        // Delete is enabled exactly when at least one entry is selected.
        boolean hasSelect = false;
        for (ErrorBookItemInfo itemInfo: items) {
            if(itemInfo.isSelect()) {
                hasSelect = true;
                break;
            }
        }

        deleteView.setEnabled(hasSelect);
        deleteView.setTextColor(Color.parseColor(hasSelect ? "#FF673E" : "#A5A9AF"));

        for (int i = 0; i < adapter.getCount(); ++i) {
            adapter.getFragment(i).onItemSelectChanged(info);
        }
    }

    @Override
    public void updateItemStatus(Object object, boolean doUpdate, int status) {
        // object is either an ErrorBookItemInfo or a Long id; other types are ignored.
        if (adapter == null || object == null) {
            return;
        }

        if(object instanceof ErrorBookItemInfo) {
            ErrorBookItemInfo info = (ErrorBookItemInfo) object;

            // If no equal entry exists in `items`, the passed object itself is updated and
            // refreshed.
            ErrorBookItemInfo existInfo = info;
            for (ErrorBookItemInfo bookItemInfo: items) {
                if(bookItemInfo.equals(object)) {
                    existInfo = bookItemInfo;
                    break;
                }
            }

            // With doUpdate false the item is only refreshed and its status stays as it is.
            if(doUpdate) {
                existInfo.setStatus(status);
            }
            refreshItem(existInfo);
        } else if(object instanceof Long) {
            // Unlike the item path, an unknown id is ignored here.
            if (ListUtils.isEmpty(items)) {
                return;
            }

            ErrorBookItemInfo existInfo = null;
            for (ErrorBookItemInfo itemInfo : items) {
                if (itemInfo.getId() == ((long) object)) {
                    existInfo = itemInfo;
                    break;
                }
            }
            if (existInfo == null) {
                return;
            }

            if (doUpdate) {
                existInfo.setStatus(status);
            }
            refreshItem(existInfo);
        }
    }

    @Override
    public void showRecreateProgress(boolean isShown) {
        try {
            if (isShown) {
                // The recreate dialog is shown with its cancelable flag set to false; any
                // exception from showing or dismissing it is only logged.
                mLoadingDialog.showLoading("下载任务重新创建中...", false);
            } else {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appendDownloadList(List<ErrorBookItemInfo> lists) {
        // Every fragment's load-more state is finished first, whether or not new data arrived.
        for (int i = 0; i < adapter.getCount(); ++i) {
            adapter.getFragment(i).finishRefresh();
        }
        // An empty page means the end of the list and only shows a toast.
        if (ListUtils.isEmpty(lists)) {
            CustomToast.show(this, "没有更多了!", 2000);
        } else {
            items.addAll(lists);
            refreshPages();
        }
    }

    @Override
    public void showToast(String msg) {
        if(!TextUtils.isEmpty(msg)) {
            CustomToast.show(this, msg, 2000);
        }
    }

    private void refreshItem(ErrorBookItemInfo info) {
        for (int i = 0; i < adapter.getCount(); ++i) {
            adapter.getFragment(i).refreshItem(info);
        }
    }

    @Override
    public void promptClick() {
        ((ErrorBookDownloadPresenter) getPresenter()).loadDownloadList();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Page 0 is recorded as the time tab and every other index as the subject tab.
        OperateRecord.recordDownloadListTab(i == 0 ? "时间" : "科目");
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * If every entry is already selected, all are deselected; otherwise all are selected. For
     * example, with 3 entries and 2 selected, isSelectAll ends false, all 3 become selected and
     * delete is enabled. With no entries isSelectAll stays true, so delete is disabled.
     */
    private void toggleSelectAll() {
        boolean isSelectAll = true;
        if (!ListUtils.isEmpty(items)) {
            for (ErrorBookItemInfo bookItemInfo : items) {
                if (!bookItemInfo.isSelect()) {
                    isSelectAll = false;
                    break;
                }
            }
            for (ErrorBookItemInfo bookItemInfo : items) {
                bookItemInfo.setSelect(!isSelectAll);
            }
        }

        deleteView.setEnabled(!isSelectAll);
        deleteView.setTextColor(Color.parseColor(isSelectAll ? "#A5A9AF" : "#FF673E"));

        refreshPages();
    }

    @Override
    public void onClick(final View view) {
        int viewId = view.getId();
        if (viewId == AppResources.Id.check_all) {//全选
            toggleSelectAll();
        } else if (viewId == AppResources.Id.delete) {//删除
            // A snapshot of the selected entries is taken at click time, and the dialog callback
            // deletes exactly that list.
            final ArrayList<ErrorBookItemInfo> records = new ArrayList<>();
            for (ErrorBookItemInfo bookItemInfo : items) {
                if (bookItemInfo.isSelect()) {
                    records.add(bookItemInfo);
                }
            }
            // Without any selection no dialog is shown.
            if (records.size() > 0) {
                MessageBox.createDialog(ErrorBookDownloadListActivity.this, "提示信息",
                        "取消", "确定", "您确认要删除吗？",
                        null, new MessageBox.Callback2() {
                            @Override
                            public void commandHandler() {//删除资源
                                ((ErrorBookDownloadPresenter) getPresenter()).deleteErrorBooks(records);
                            }
                        });
            }
        }
    }
}
