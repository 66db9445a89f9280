/*
 * Builds a screen of three lists: textbooks grouped by press, the chapter mastery of the chosen
 * book, and the student's self-study homework grouped by date. loadDataAsync sends two requests.
 * The book list comes back to showBooks, which selects the first press and its first book and asks
 * for that book's chapters. Page one of the homework list comes back to showSelfStudyList. Later
 * book choices arrive as BookSelectedEvent on the EventBus while the activity is started, and each
 * leads to a new chapter request. presses and units keep the last replies for those events and for
 * chapter taps.
 */
package com.iflytek.app_student.modules.study_situation;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ListView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.homepage.adapter.PressAdapter;
import com.iflytek.app_student.modules.study_situation.adapter.ChapterAdapter;
import com.iflytek.app_student.modules.study_situation.adapter.SelfStudyAdapter;
import com.iflytek.app_student.modules.study_situation.contract.SelfStudyListView;
import com.iflytek.app_student.modules.study_situation.contract.StudyBookView;
import com.iflytek.app_student.modules.study_situation.event.BookSelectedEvent;
import com.iflytek.app_student.modules.study_situation.fragment.ChapterMasteryDialog;
import com.iflytek.app_student.modules.study_situation.listener.SelfStudyItemClickListener;
import com.iflytek.app_student.modules.study_situation.model.SelfStudyItemModel;
import com.iflytek.app_student.modules.study_situation.model.SelfStudyTitleModel;
import com.iflytek.app_student.modules.study_situation.model.vo.BookChapterResponse;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyListResponse;
import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListResponse;
import com.iflytek.app_student.modules.study_situation.presenter.SelfStudyListPresenter;
import com.iflytek.app_student.modules.study_situation.presenter.StudyBookPresenter;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 自主学习：选择教材查看各章节的掌握度，以及自主学习作业的记录（点击查看报告）
 */
public class SelfStudyActivity extends BaseMvpActivity implements StudyBookView, SelfStudyListView,
        SelfStudyItemClickListener, ChapterAdapter.ChapterKnowledgeListener {

    /**
     * Page size of the homework list request; only page 1 is requested here, so at most this many
     * entries are asked for.
     */
    private static final int PAGE_SIZE = 20;

    private PressAdapter pressAdapter;
    private ChapterAdapter chapterAdapter;
    private SelfStudyAdapter selfStudyAdapter;
    private StudyBookPresenter bookPresenter;
    /**
     * Press list of the last non-empty book reply; while it is null, onBookSelected ignores every
     * event.
     */
    private List<StudentBookListResponse.ResultBean.PressListBean> presses;
    /**
     * Units of the last chapter reply, possibly null; enterChapterKnowledge searches it by chapter
     * code.
     */
    private List<BookChapterResponse.ResultBean.UnitMasteryDetailsBean> units;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SelfStudyActivity.class));
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_activity_self_study;
    }

    @Override
    public void initData() {
        bookPresenter = new StudyBookPresenter(this);
    }

    @Override
    public void initView() {
        ListView pressList = $(AppResources.id.lv_press);
        pressAdapter = new PressAdapter(this);
        pressList.setAdapter(pressAdapter);
        ListView chapterList = $(AppResources.id.lv_chapter);
        chapterAdapter = new ChapterAdapter(this);
        chapterAdapter.setChapterKnowledgeListener(this);
        chapterList.setAdapter(chapterAdapter);
        EasyRecyclerView selfStudyList = $(AppResources.id.erv_self_study);
        selfStudyList.setLayoutManager(new LinearLayoutManager(this));
        selfStudyAdapter = new SelfStudyAdapter(this, this);
        selfStudyList.setAdapter(selfStudyAdapter);
    }

    @Override
    public void initEvent() {
        chapterAdapter.setChapterKnowledgeListener(this);
        $(AppResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadDataAsync() {
        // The book list needs only the token, while the homework list below is keyed by user id.
        bookPresenter.loadBooks(UserManager.INSTANCE.getToken());
        // Class id is passed as null and page 1 of PAGE_SIZE entries is asked for; the result
        // arrives in showSelfStudyList or showError.
        new SelfStudyListPresenter(this).loadSelfStudyList(UserManager.INSTANCE.getUserId(), null, 1, PAGE_SIZE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check avoids the exception EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once unregistered, a BookSelectedEvent posted while the activity is stopped is not
        // delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showBooks(StudentBookListResponse response) {
        // A missing or empty press list leaves presses and the adapters as they were.
        if (response.getResult() == null || CommonUtils.isEmpty(response.getResult().getPressList())) {
            return;
        }
        presses = response.getResult().getPressList();
        pressAdapter.setPresses(presses);
        // The default selection is the first press and its first book; if that press has no books,
        // nothing is marked and no chapters are loaded.
        StudentBookListResponse.ResultBean.PressListBean press = presses.get(0);
        if (!CommonUtils.isEmpty(press.getBookList())) {
            press.setPressSelected(true);
            press.getBookList().get(0).setSelectedBook(true);
            pressAdapter.notifyDataSetChanged();
            bookPresenter.loadChapters(UserManager.INSTANCE.getToken(), press.getBookList().get(0).getCodeX());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookSelected(BookSelectedEvent event) {
        // Ignores events that come before any book list or that name a press index beyond the
        // list.
        if (presses == null || event.pressIndex >= presses.size()) {
            return;
        }
        // Clears the selected flag of every book in every other press; books of the chosen press
        // keep their flags.
        for (int i = 0; i < presses.size(); i++) {
            if (i != event.pressIndex && presses.get(i).getBookList() != null) {
                for (StudentBookListResponse.ResultBean.PressListBean.BookListBean book : presses.get(i).getBookList()) {
                    book.setSelectedBook(false);
                }
            }
        }
        // The chosen book's code keys the chapter request, whose reply goes to showChapters and
        // replaces units.
        StudentBookListResponse.ResultBean.PressListBean.BookListBean book =
                presses.get(event.pressIndex).getBookList().get(event.bookIndex);
        bookPresenter.loadChapters(UserManager.INSTANCE.getToken(), book.getCodeX());
    }

    @Override
    public void showChapters(BookChapterResponse response) {
        // A null result sets units to null, so later chapter taps do nothing, and the adapter gets
        // the same null.
        units = response.getResult() == null ? null : response.getResult().getUnitMasteryDetails();
        chapterAdapter.setUnits(units);
    }

    @Override
    public void showBookError(ApiException e) {
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
    }

    /**
     * 点击章节：显示该章节的掌握度及变化
     */
    @Override
    public void enterChapterKnowledge(String anchorPointCode, String title) {
        // Searches every unit for the first chapter whose code equals anchorPointCode and opens
        // the mastery dialog for it; with a null code or no match, nothing is shown.
        if (units == null) {
            return;
        }
        for (BookChapterResponse.ResultBean.UnitMasteryDetailsBean unit : units) {
            if (unit.getChapterMastryDetails() == null) {
                continue;
            }
            for (BookChapterResponse.ResultBean.UnitMasteryDetailsBean.ChapterMasteryDetailsBean chapter : unit.getChapterMastryDetails()) {
                if (anchorPointCode != null && anchorPointCode.equals(chapter.getCodeX())) {
                    // Each rate is scaled to a percentage and rounded to one decimal, while -1
                    // passes through unchanged: 0.12345 * 1000 = 123.45, rounds to 123, and / 10
                    // gives 12.3.
                    float rise = chapter.getAnchorMastryFloatRate() == -1 ? -1 : (float) Math.round(chapter.getAnchorMastryFloatRate() * 1000) / 10f;
                    float mastery = chapter.getAnchorMastryRate() == -1 ? -1 : (float) Math.round(chapter.getAnchorMastryRate() * 1000) / 10f;
                    ChapterMasteryDialog.newInstance(rise, mastery, chapter.isMasteryImprove())
                            .show(getSupportFragmentManager(), "chapter_mastery");
                    return;
                }
            }
        }
    }

    @Override
    public void showSelfStudyList(SelfStudyListResponse response) {
        // Clearing first keeps a repeated reply from doubling the rows, and an empty reply leaves
        // the list empty.
        selfStudyAdapter.clear();
        if (response.getResult() == null || CommonUtils.isEmpty(response.getResult().getList())) {
            return;
        }
        String date = null;
        for (SelfStudyListResponse.ResultBean.ListBean bean : response.getResult().getList()) {
            // A title row is added whenever the date differs from the previous one, so dates A, A,
            // B, A give headers A, B, A; grouping relies on the reply listing each date's entries
            // together, and an entry with a null date gets no header and keeps the last date.
            if (bean.getDate() != null && !bean.getDate().equals(date)) {
                date = bean.getDate();
                selfStudyAdapter.add(new SelfStudyTitleModel(date));
            }
            selfStudyAdapter.add(new SelfStudyItemModel(bean));
        }
    }

    @Override
    public void showError(ApiException e) {
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
    }

    @Override
    public void onItemClick(String hwId, String stuHwId) {
        // Opens the report for the tapped homework, passing both ids on as intent extras.
        SelfStudyReportActivity.start(this, hwId, stuHwId);
    }
}
