/*
 * Loads the popular search tags (from the server) and the history tags (kept on the device per
 * subject and user) for the paper search, and keeps the history: a picked tag moves to the front,
 * at most MAX_HISTORY are kept. The view gets both lists together.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;

import java.util.ArrayList;
import java.util.List;

class PaperSearchTagPresenterImpl extends PaperSearchTagMvpContract.PaperSearchTagPresenter
        implements PaperSearchTagModel.OnPaperSearchTagLoadListener {

    /**
     * With 10 stored tags, saving a new one makes 11, and the oldest, at the end, is removed.
     */
    private static final int MAX_HISTORY = 10;

    private final Context context;
    private final PaperSearchTagModel model;
    /**
     * The popular list is not changed by saveHistoryTag or clearHistoryTags, so a redraw after a
     * history change reuses the last popular result.
     */
    private List<String> popularTags = new ArrayList<String>();
    private List<String> historyTags = new ArrayList<String>();

    PaperSearchTagPresenterImpl(Context context, int paperType, SubjectBean subject) {
        this.context = context;
        this.model = new PaperSearchTagModel(paperType, subject, this);
    }

    @Override
    public void loadPopularTags() {
        model.requestPopularCategories(context);
    }

    @Override
    public void loadHistoryTags() {
        model.requestHistoryCategories(context);
    }

    @Override
    public void clearHistoryTags() {
        // An empty list is stored on the device and drawn at once; the popular tags stay as they
        // were.
        historyTags = new ArrayList<String>();
        model.saveHistoryCategories(context, historyTags);
        showTags();
    }

    @Override
    public boolean saveHistoryTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        // Only the first equal entry is taken out before the tag is put at index 0. History [a, b,
        // c] with b saved becomes [b, a, c].
        historyTags.remove(tag);
        historyTags.add(0, tag);
        while (historyTags.size() > MAX_HISTORY) {
            historyTags.remove(historyTags.size() - 1);
        }
        // The list is stored before it is drawn, so the device copy matches what the view shows.
        model.saveHistoryCategories(context, historyTags);
        showTags();
        return true;
    }

    @Override
    public void onPopularTagLoadSuccess(List<String> tagList) {
        popularTags = tagList == null ? new ArrayList<String>() : tagList;
        // The history is asked for only after the popular tags arrive. This is what makes the view
        // receive both lists in a single onTagsLoaded call.
        loadHistoryTags();
    }

    @Override
    public void onHistoryTagLoadSuccess(List<String> tagList) {
        // The history is copied, so the edits made in saveHistoryTag never change the list the
        // model passed in.
        historyTags = tagList == null ? new ArrayList<String>() : new ArrayList<String>(tagList);
        showTags();
    }

    @Override
    public void onLoadTagsFail(Boolean isNetError, String msg) {
        if (isViewAttached()) {
            getView().onLoadTagsFail(isNetError, msg);
        }
    }

    private void showTags() {
        if (isViewAttached()) {
            getView().onTagsLoaded(popularTags, historyTags);
        }
    }
}
