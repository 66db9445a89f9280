/*
 * Shows a student's mastery of one textbook as swipeable cards, one page per unit, and builds a
 * self-adaptive homework from the current unit. Loading runs as a chain. initData requests subject
 * types and books, and showTypesAndBooks picks the first of each and requests book mastery.
 * showBookMastry then rebuilds the fragment list and the pager. The learn button sends the studied
 * chapter ids to the homework presenter, and its openHomework callback opens a web page. The
 * selected type and book, the lists and the mastery detail are shared fields that the spinners and
 * callbacks overwrite and later steps read. Scroll callbacks pad and fade the cards next to the
 * current one.
 */
package com.iflytek.app_student.modules.knowledge_map;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.knowledge_map.view.KnowledgeMapBookMastryView;
import com.iflytek.app_student.modules.knowledge_map.view.KnowledgeMapHomeworkView;
import com.iflytek.app_student.modules.knowledge_map.view.KnowledgeMapView;
import com.iflytek.app_student.modules.knowledge_map.presenter.KnowledgeMapBookMastryPresenter;
import com.iflytek.app_student.modules.knowledge_map.presenter.KnowledgeMapTypePresenter;
import com.iflytek.app_student.modules.knowledge_map.presenter.MakeSelfAdapteHomeworkPresenter;
import com.iflytek.app_student.modules.knowledge_map.model.vo.GetKnowledgeMapTypeAndBooksListResponse;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapBookMastryResponse;
import com.iflytek.app_student.modules.knowledge_map.model.vo.MakeSelfAdapteHomeworkResponse;
import com.iflytek.app_student.modules.speech_homework.views.Indicator;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.app_student.widget.LoadingView;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.spinnerView.SpinnerView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeMapActivity extends BaseMvpActivity implements ViewPager.OnPageChangeListener, KnowledgeMapView,KnowledgeMapBookMastryView,KnowledgeMapHomeworkView{
    private ViewPager viewPager;
    private KnowledgeMapTypePresenter typePresenter;
    private KnowledgeMapBookMastryPresenter masteryPresenter;
    private MakeSelfAdapteHomeworkPresenter homeworkPresenter;
    private KnowledgePagerAdapter pagerAdapter;
    private LoadingView loadingView;
    private SpinnerView subjectSpinner, bookSpinner;
    /**
     * Holds the last mastery response. The learn button indexes its unit list by the pager's
     * current page, which lines up because showBookMastry builds exactly one page per unit.
     */
    private KnowledgeMapBookMastryResponse.ResultBean.BookMastyDetailBean bookMasteryDetail;
    private GetKnowledgeMapTypeAndBooksListResponse.ResultBean selectedType;
    private GetKnowledgeMapTypeAndBooksListResponse.ResultBean.BooksBean selectedBook;
    private Indicator indicator;

    protected int defaultPage = 0;
    protected int lastPage = -1;

    /**
     * One fragment per unit, read directly by KnowledgePagerAdapter, so the pager sees whatever
     * this list holds.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<GetKnowledgeMapTypeAndBooksListResponse.ResultBean.BooksBean> books = new ArrayList<>();
    private List<GetKnowledgeMapTypeAndBooksListResponse.ResultBean> types = new ArrayList<>();

    /**
     * Card padding in pixels applied at a full swipe offset: 12 horizontally and 36 vertically.
     */
    private int cardPaddingX = 12;
    private int cardPaddingY = 36;
    public static void start(Context context) {
        Intent starter = new Intent(context, KnowledgeMapActivity.class);
        context.startActivity(starter);
    }

    /**
     * Reads viewPager and both spinners, so initView must already have filled them.
     */
    @Override
    public void initEvent() {
        super.initEvent();
        $(AppResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.addOnPageChangeListener(this);
        // Choosing a subject replaces the book list and selects its first book before loading that
        // book's mastery. If the subject has no books, selectedType, books and selectedBook keep
        // their earlier values and nothing is loaded.
        subjectSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (types.get(position) != null) {
                    if (!CommonUtils.isEmpty(types.get(position).books)) {
                        selectedType = types.get(position);
                        books = selectedType.books;
                        bookSpinner.setDatas(books);
                        selectedBook = books.get(0);
                        masteryPresenter.getKnowledgeMapBookMastry(UserManager.INSTANCE.getToken(), selectedBook.codeX, selectedType.pressCode, selectedType.codeX);
                    }
                }

            }
        });
        // Uses selectedType from the last subject choice or from showTypesAndBooks, so it needs
        // type data to have arrived first.
        bookSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (books.get(position) != null) {
                    selectedBook = books.get(position);
                    masteryPresenter.getKnowledgeMapBookMastry(UserManager.INSTANCE.getToken(), selectedBook.codeX, selectedType.pressCode, selectedType.codeX);
                }
            }
        });

        $(AppResources.id.btn_learn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the chapters of the current unit whose anchorMastryRate is above -1.
                // With rates -1, 0 and 0.4, only the second and third chapter codes are kept. If
                // none qualify, a toast is shown instead of a request.
                if (bookMasteryDetail != null && !CommonUtils.isEmpty(bookMasteryDetail.unitMastyDetail)) {
                    List<KnowledgeMapBookMastryResponse.ResultBean.BookMastyDetailBean.UnitMastyDetailBean.ChapterMastryDetailBean> mastryDetailList = bookMasteryDetail.unitMastyDetail.get(viewPager.getCurrentItem()).chapterMastryDetail;
                    List<String> chapterIdList = new ArrayList<>();
                    for (KnowledgeMapBookMastryResponse.ResultBean.BookMastyDetailBean.UnitMastyDetailBean.ChapterMastryDetailBean detailBean : mastryDetailList) {
                        if (detailBean.anchorMastryRate > -1) {
                            chapterIdList.add(detailBean.codeX);
                        }
                    }
                    if (CommonUtils.isEmpty(chapterIdList)) {
                        ToastHelper.showCommonToast(KnowledgeMapActivity.this,"您还未学习本节内容！");
                    }else {
                        // The chapter ids travel as one JSON array string produced by Gson, for
                        // example ["a","b"].
                        homeworkPresenter.makeSelfAdapteHomework(UserManager.INSTANCE.getToken(),selectedType.codeX, new Gson().toJson(chapterIdList),selectedBook.codeX,selectedType.pressCode);
                    }
                }
            }
        });
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_activity_knowledge_map;
    }

    @Override
    public void initData() {
        // The presenters and adapter must exist before getKnowledgeMapTypeAndBooks, because its response
        // leads straight to masteryPresenter and pagerAdapter.
        pagerAdapter = new KnowledgePagerAdapter(getSupportFragmentManager());
        homeworkPresenter = new MakeSelfAdapteHomeworkPresenter(this);
        masteryPresenter = new KnowledgeMapBookMastryPresenter(this);
        typePresenter = new KnowledgeMapTypePresenter(this);
        typePresenter.getKnowledgeMapTypeAndBooks(UserManager.INSTANCE.getToken());
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) $(AppResources.id.view_pager);
        subjectSpinner = (SpinnerView) $(AppResources.id.subject_spinner);
        bookSpinner = (SpinnerView) $(AppResources.id.book_spinner);
        indicator = (Indicator) $(AppResources.id.indicator);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void openHomework(MakeSelfAdapteHomeworkResponse response) {
        // The web page receives the new homework and student-homework ids as query parameters.
        StudentJSWebActivity.start(this,H5RouterUrls.STU_HOST + "/views/respondence/KnowledgeMap.html?homeWorkId="+response.result.homeworkId+"&stuHwId="+response.result.stuHwId);
    }

    @Override
    public void onRetry() {

    }

    /**
     * An empty result leaves types, the spinners and the pager unchanged. Otherwise the first type
     * and its first book become the selection and trigger the first mastery load.
     */
    @Override
    public void showTypesAndBooks(GetKnowledgeMapTypeAndBooksListResponse response) {
        List<GetKnowledgeMapTypeAndBooksListResponse.ResultBean> result = response.result;
        if (!CommonUtils.isEmpty(result)) {
            types = result;
            subjectSpinner.setDatas(types);
            selectedType = result.get(0);
            if (!CommonUtils.isEmpty(selectedType.books)) {
                books = selectedType.books;
                bookSpinner.setDatas(books);
                selectedBook = selectedType.books.get(0);
                masteryPresenter.getKnowledgeMapBookMastry(UserManager.INSTANCE.getToken(),selectedBook.codeX, selectedType.pressCode, selectedType.codeX);
            }
        }
    }

    @Override
    public void showLoadError() {
    }

    @Override
    public void showBookMastry(KnowledgeMapBookMastryResponse response) {
        // A missing result or detail, or an empty unit list, leaves the current pages in place.
        // bookMasteryDetail is still replaced when only the unit list is empty.
        if (response.result != null && response.result.bookMastyDetail != null) {
            bookMasteryDetail = response.result.bookMastyDetail;
            if(!CommonUtils.isEmpty(bookMasteryDetail.unitMastyDetail)){
                int size =response.result.bookMastyDetail.unitMastyDetail.size();
                // The list is emptied and the adapter notified before refilling, so the pager sees
                // a count of zero before the new pages arrive.
                fragments.clear();
                pagerAdapter.notifyDataSetChanged();
                for (int i = 0;i < size; i++) {
                    // Each page gets the current book, type and class data plus its own unit
                    // detail, in unit order, so page i shows unit i.
                    fragments.add(KnowledgeMapFragment.newInstance(selectedBook.codeX, selectedType.pressCode, selectedType.codeX, selectedType.pressName,
                            response.result.classId, response.result.phaseCode, response.result.schoolId, response.result.gradeCode,
                            response.result.bookMastyDetail.unitMastyDetail.get(i)));
                }
                pagerAdapter.notifyDataSetChanged();
                // The adapter is attached on a later pass of the UI message queue, after the list
                // is refilled. The indicator count below is set at once.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setAdapter(pagerAdapter);
                    }
                });
                indicator.setCount(fragments.size());
            }
        }
    }

    class KnowledgePagerAdapter extends FragmentPagerAdapter {

        public KnowledgePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * While swiping from page position toward position + 1, the current card gains padding and
     * fades as the offset grows, and the next card loses padding and brightens. At offset 0.5 both
     * cards get padding 6 by 18 and alpha 0.75. At offset 0 the current card has no padding and
     * alpha 1, and the next card has 12 by 36 and alpha 0.5.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // scale the card padding and fade the neighbouring cards while swiping
        try {
            if (position >= 0 && position < pagerAdapter.getCount()) {
                int paddingY = (int) (cardPaddingY * positionOffset);
                int paddingX = (int) (cardPaddingX * positionOffset);
                pagerAdapter.getItem(position).getView().findViewById(AppResources.id.card_container).setPadding(paddingX, paddingY, paddingX, paddingY);
                fragments.get(position).getView().setAlpha(1 - 0.5f * positionOffset);
                if (position > 0) {
                    // The previous card's alpha is set to 0.5 + 0.5 × offset.
                    fragments.get(position - 1).getView().setAlpha(0.5f + 0.5f * positionOffset);
                    Log.i("positionOffset", "positionOffset" + positionOffset);
                }
                if (position < pagerAdapter.getCount() - 1) {
                    int nextPaddingX = (int) (cardPaddingX * (1 - positionOffset));
                    int nextPaddingY = (int) (cardPaddingY * (1 - positionOffset));
                    fragments.get(position + 1).getView().findViewById(AppResources.id.card_container).setPadding(nextPaddingX, nextPaddingY, nextPaddingX, nextPaddingY);
                    if (position < pagerAdapter.getCount() - 1) {
                        fragments.get(position + 1).getView().setAlpha(0.5f + 0.5f * positionOffset);
                    }
                }
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Once a page settles, it becomes fully opaque and its direct neighbours are set to half
     * alpha. This evens out any leftover values from onPageScrolled.
     */
    @Override
    public void onPageSelected(int position) {
        indicator.setPosition(position);
        try {
            fragments.get(position).getView().setAlpha(1.0f);
            if (position < pagerAdapter.getCount() - 1) {
                fragments.get(position + 1).getView().setAlpha(0.5f);
            }
            if (position > 0) {
                fragments.get(position - 1).getView().setAlpha(0.5f);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // When scrolling stops, lastPage takes the value of defaultPage.
            case ViewPager.SCROLL_STATE_IDLE:// viewPager滚动结束
                lastPage = defaultPage;
                break;
        }
    }

}
