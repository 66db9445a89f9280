/*
 * Shows popular and history search tags for one subject and grade in a vertical list, and acts as
 * the view half of an MVP pair. The (Context, int, SubjectBean) constructor stores the subject and
 * grade, then builds the presenter delegate and the tag adapter. Attaching to the window attaches
 * the delegate and asks the presenter for popular tags, which come back through onTagsLoaded into
 * the adapter. Tag picks and history clears from the adapter go to the presenter, and detaching
 * from the window detaches the delegate.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegateCallback;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpViewDelegate;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.SearchTagAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.search.SearchSelectListener;
import com.iflytek.elpmobile.paper.ui.search.SearchTagCallback;

import java.util.List;

public class PaperSearchTagRecyclerView extends RecyclerView implements MvpDelegateCallback, SearchTagAdapter.OnHistoryClearListener, PaperSearchTagMvpContract.PaperSearchTagMvpView, SearchTagCallback {
    /**
     * Only the (Context, int, SubjectBean) constructor sets this, and it is the only path that
     * runs initView; the other constructors leave this null and grade at zero.
     */
    private SubjectBean subjectBean;
    private int grade;
    /**
     * Attached in onAttachedToWindow and detached in onDetachedFromWindow; it is built with this
     * view as both the view and the callback.
     */
    private MvpViewDelegate<PaperSearchTagMvpContract.PaperSearchTagMvpView, PaperSearchTagMvpContract.PaperSearchTagPresenter> presenterHolder;
    private SearchTagAdapter tagAdapter;
    private final String tag = getClass().getSimpleName();

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public MvpView getMvpView() {
        return asMvpView();
    }

    @Override
    public MvpPresenter getPresenter() {
        return currentPresenter();
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // Because of the cast, a presenter that is not a PaperSearchTagPresenter throws
        // ClassCastException here.
        this.setCurrentPresenter((PaperSearchTagMvpContract.PaperSearchTagPresenter) presenter);
    }

    /**
     * Holds the presenter that currentPresenter returns; the tag callbacks null-check it because
     * it may not have been set yet.
     */
    private PaperSearchTagMvpContract.PaperSearchTagPresenter presenter;

    public PaperSearchTagRecyclerView(Context context) {
        this(context, (AttributeSet) null);
    }

    public PaperSearchTagRecyclerView(Context context, int grade, SubjectBean bean) {
        // Fields are assigned before initView because the adapter built there reads subjectBean's
        // code and grade, so a null bean fails inside initView.
        this(context);
        this.subjectBean = bean;
        this.grade = grade;
        initView();
    }

    public PaperSearchTagRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaperSearchTagRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setLayoutManager(new LinearLayoutManager(getContext()));
        setHasFixedSize(true);
        setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        setBackgroundColor(Color.WHITE);

        presenterHolder = new MvpViewDelegate<PaperSearchTagMvpContract.PaperSearchTagMvpView, PaperSearchTagMvpContract.PaperSearchTagPresenter>(this, this);
        tagAdapter = new SearchTagAdapter(subjectBean.getCode(), grade, this);
        setAdapter(tagAdapter);

    }

    @Override
    protected void onAttachedToWindow() {
        Logger.log(tag, "PaperSearchTagRecyclerView onAttachedToWindow");
        super.onAttachedToWindow();

        this.presenterHolder.attach();

        // Called without a null check, so it relies on the attach call above having supplied a
        // presenter through setPresenter.
        currentPresenter().loadPopularTags();
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.log(tag, "PaperSearchTagRecyclerView onDetachedFromWindow");
        super.onDetachedFromWindow();

        this.presenterHolder.detach();
    }

    @Override
    public boolean bindSelectListener(SearchSelectListener listener) {
        if (tagAdapter != null) tagAdapter.setSelectListener(listener);
        // Binds the listener only once the adapter exists, and always reports false.
        return false;
    }

    @NonNull
    public PaperSearchTagMvpContract.PaperSearchTagPresenter newPresenter() {
        // Each call builds a new presenter from the current grade and subject, so both must be set
        // before the delegate asks for one.
        return new PaperSearchTagPresenterImpl(getContext(), grade, subjectBean);
    }

    public PaperSearchTagMvpContract.PaperSearchTagPresenter currentPresenter() {
        return presenter;
    }

    public void setCurrentPresenter(PaperSearchTagMvpContract.PaperSearchTagPresenter presenter) {
        this.presenter = presenter;
    }

    public PaperSearchTagMvpContract.PaperSearchTagMvpView asMvpView() {
        return this;
    }

    @Override
    public void onTagsLoaded(List<String> hotTagNames, List<String> hisTagNames) {
        if (tagAdapter != null) tagAdapter.setSearchData(hotTagNames, hisTagNames);
    }

    @Override
    public void onLoadTagsFail(Boolean isNetworkError, String errorMsg) {
        // Uses the application context for the toast; a network error gets a check-your-network
        // message and any other failure gets a generic load-failed message.
        CustomToast.show(getContext().getApplicationContext(), isNetworkError ? "请检查网络" : "网络异常，加载失败~", Toast.LENGTH_SHORT);
    }

    @Override
    public void onTagSelected(String tagName) {
        if (currentPresenter() != null) {
            currentPresenter().saveHistoryTag(tagName);
        }
    }

    @Override
    public void onClearHistory() {
        if (currentPresenter() != null) {
            currentPresenter().clearHistoryTags();
        }
    }
}
