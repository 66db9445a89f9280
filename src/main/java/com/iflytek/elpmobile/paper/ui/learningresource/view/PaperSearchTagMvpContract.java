/*
 * Declares the view, presenter and model roles for the paper search tag screen. The presenter's
 * methods take no Context, so it must supply one when calling the model, whose methods all need
 * one. The model reports popular and history tags separately, while the view receives both lists
 * together through onTagsLoaded.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.paper.ui.search.SearchTagCallback;

import java.util.List;

public class PaperSearchTagMvpContract {

    interface PaperSearchTagMvpView extends MvpView, SearchTagCallback {
        void onTagsLoaded(List<String> typeTagList, List<String> historyTagList);

        void onLoadTagsFail(Boolean isNetError, String msg);

        void onTagSelected(String tag);
    }

    abstract static class PaperSearchTagPresenter extends MvpBasePresenter<PaperSearchTagMvpView> {
        public abstract void loadPopularTags();

        public abstract void loadHistoryTags();

        public abstract void clearHistoryTags();

        public abstract boolean saveHistoryTag(String tag);
    }

    interface PaperSearchTagMvpModel {
        void requestPopularCategories(Context context);

        void requestHistoryCategories(Context context);

        void saveHistoryCategories(Context context, List<String> tags);
    }
}
