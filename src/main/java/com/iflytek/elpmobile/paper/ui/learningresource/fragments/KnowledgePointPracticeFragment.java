/*
 * Fetches the user's custom book list and shows one swipeable tab per book, each tab holding a
 * category tree for that book's subject. A successful list request builds the pager and loads only
 * the first page; other pages load their categories the first time they are selected. `bookList`
 * and `categoryViews` share indexes, and `currentBook`/`currentIndex` mark the active page, which
 * is the view `loadCategory` fills. A failed or empty list request hides the tabs and shows a
 * retry prompt that repeats the request. A book picked in `ChooseBookActivity` reloads the active
 * page with the returned press code.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.CustomBookInfo;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.network.HttpUtils;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.StudyViewPageAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.choosebook.ChooseBookActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.CategoryInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.CategoryView;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.ExpandCategoryTreeView;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePointPracticeFragment extends BaseFragment implements
        Handler.Callback,
        View.OnClickListener,
        ExceptionalSituationPromptView.OnPromptClickListener,
        CategoryView.CategoryClickListener {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * One tree view per book, in the same order as `bookList`; it stays null until `setupPagers`
     * runs, so no category load may happen before the list request succeeds.
     */
    private List<ExpandCategoryTreeView> categoryViews;
    /**
     * The book shown on the active page; `chooseBook` does nothing while it is null.
     */
    private CustomBookInfo currentBook;
    private int currentIndex;
    private ExceptionalSituationPromptView promptView;
    private View rootView = null;
    private Handler handler;
    /**
     * Serves both as the request code for `ChooseBookActivity` and as the handler message code
     * that reloads the current book.
     */
    private final int chooseBookRequestCode = 1001;
    private LinearLayout tabLayout;
    private List<CustomBookInfo> bookList = new ArrayList<>();

    @Override
    public void onFragmentCreate(Bundle bundle) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view tree and its data request are built only once; later view creations reuse the
        // same root and keep loaded pages.
        if (rootView == null) {
            rootView = layoutInflater.inflate(AppResources.Layout.knowledge_poit_layout, viewGroup, false);
            initViews();
            initData();
        }
        // A reused root may still be attached to the previous container, and a view cannot be
        // added to a second parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(AppResources.Id.pager_tab_strip);
        viewPager = (ViewPager) rootView.findViewById(AppResources.Id.category_tree_viewpager);
        tabLayout = (LinearLayout) rootView.findViewById(AppResources.Id.tab_layout);
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(AppResources.Id.prompt_view);
        handler = new Handler(this);
        promptView.setPromptEnabled(true);
        promptView.setOnPromptClickListener(this);
        // The loading indicator stays up until the book list request either succeeds or fails.
        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.show();
    }

    private void initData() {
        loadBookList();
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // Reloads whatever `currentBook` and `currentIndex` hold when the message arrives, so
            // both must already be set.
            case chooseBookRequestCode:
                loadBook(currentBook, currentIndex);
                break;
        }
        return false;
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

    @Override
    public void onClick(View view) {

    }

    /**
     * Error mode shows the retry prompt and hides the tab layout; normal mode hides the prompt and
     * shows the tabs.
     */
    private void setLoadingState(boolean isError) {
        updatePromptView(isError);
        if (isError) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }

    }

    private void updatePromptView(boolean isError) {
        if (isError) {
            promptView.showPrompt("加载失败", AppResources.Drawable2.excepion_network_error, "重新加载", this);
        } else {
            promptView.hide();
        }

    }

    @Override
    public void promptClick() {
        // Retries the list request only when a network is available; otherwise it shows a toast
        // and the error prompt stays.
        if (OSUtils.isNetworkAvailable(mContext)) {
            loadBookList();
        } else {
            CustomToast.show(mContext, "网络不可用", Toast.LENGTH_SHORT);
        }
    }

    private void loadBookList() {
        PaperEngine.getInstance().getNetworkManager().requestPresses(mContext, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    // The response can arrive after the fragment is detached or while its activity
                    // is finishing, and then the views are no longer updated.
                    if (getContext() == null) {
                        return;
                    }
                    if (((Activity) getContext()).isFinishing()) {
                        return;
                    }
                    bookList = CustomBookInfo.getAllPressFromJson((String) result);
                    // An empty or unparsable list is sent through `onFailed` with an empty
                    // message, so it gets the same error prompt as a network failure.
                    if (bookList == null || bookList.size() == 0) {
                        onFailed(HttpUtils.SERVER_BUSY, "");
                        return;
                    }
                    setLoadingState(false);
                    setupTabs();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getContext() == null) {
                    return;
                }
                if (((Activity) getContext()).isFinishing()) {
                    return;
                }
                setLoadingState(true);
                // Shows the server message for 2000 ms; when called for an empty list, the toast
                // text is empty.
                CustomToast.show(getContext(), msg, 2000);
            }
        });
    }

    /**
     * 学科代码为01或03时返回1，否则返回0
     *
     * @param subjectCode 学科代码
     */
    private int getSubjectType(String subjectCode) {
        if (!TextUtils.isEmpty(subjectCode)
                && (subjectCode.equals("01") || subjectCode.equals("03"))) {
            return 1;
        }
        return 0;
    }

    /**
     * Tab titles are the subject names in list order, so three books give three tabs. Only page 0
     * is loaded here.
     */
    private void setupTabs() {
        if (bookList == null || bookList.size() == 0) {
            return;
        }
        List<String> tab = new ArrayList<>();
        for (int i = 0; i < bookList.size(); i++) {
            tab.add(bookList.get(i).getSubjectName());
        }
        setupPagers(tab);
        currentIndex = 0;
        loadBook(bookList.get(currentIndex), currentIndex);
    }

    private void loadBook(CustomBookInfo customBookInfo, int index) {
        currentBook = customBookInfo;
        currentIndex = index;
        // The last argument to `loadCategory` is true only when the content option equals
        // "s01content"; every other value passes false.
        if (currentBook.getContentOption().equals("s01content")) {
            loadCategory(getSubjectType(currentBook.getSubjectCode()), currentBook.getSubjectName(), currentBook.getSubjectCode(), currentBook.getPressCode(), true);
        } else {
            loadCategory(getSubjectType(currentBook.getSubjectCode()), currentBook.getSubjectName(), currentBook.getSubjectCode(), currentBook.getPressCode(), false);
        }
    }

    private void loadCategory(int subjectType, String subjectName, String subjectCode, String pressCode, boolean isMobileVersion) {
        // The target view is picked by `currentIndex` rather than by an argument, so callers must
        // update `currentIndex` before calling.
        categoryViews.get(currentIndex).loadCategories(subjectType, subjectName, subjectCode, pressCode, this,isMobileVersion);
    }

    private void setupPagers(List<String> pagers) {
        // Replaces any earlier page list with fresh views that have no adapter, so `hasContent`
        // decides later whether a page still needs loading.
        categoryViews = new ArrayList<>();
        for (int i = 0; i < bookList.size(); i++) {
            ExpandCategoryTreeView categoryTreeView = new ExpandCategoryTreeView(getContext());
            categoryTreeView.setCategoryAdapter(null);
            categoryViews.add(categoryTreeView);
        }

        StudyViewPageAdapter pageAdapter = new StudyViewPageAdapter(
                pagers, categoryViews);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabStrip.setViewPager(viewPager);
    }

    private void switchPage(int selectIndex) {
        // Selecting the already active page does nothing. Moving from page 0 to page 2 loads book
        // 2 only if its tree has no content yet, so going back to a page keeps its earlier tree
        // without a new request.
        if (selectIndex != currentIndex) {
            currentBook = bookList.get(selectIndex);
            currentIndex = selectIndex;
            if (!categoryViews.get(currentIndex).hasContent()) {
                loadBook(currentBook, currentIndex);
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            switchPage(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    public void onCategoryClick(CategoryInfo categoryInfo) {

    }

    public void chooseBook() {
        if (currentBook != null) {
            // The picker is started for the active book's subject, and its result comes back
            // through `onActivityResult`.
            ChooseBookActivity.startForResult((Activity) getContext(), currentBook.getSubjectCode(),
                    chooseBookRequestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == chooseBookRequestCode) {
            if (resultCode == 0 && data != null) {
                Bundle bundle = data.getExtras();
                String bookCode = bundle.getString("BOOK_CODE");
                String pressCode = bundle.getString("PRESS_CODE");
                // Keeps the active subject and replaces only the press code with the one returned
                // by the picker; the mobile-version flag is always true on this path.
                loadCategory(getSubjectType(currentBook.getSubjectCode()), currentBook.getSubjectName(), currentBook.getSubjectCode(), pressCode, true);
            }
        }
    }
}
