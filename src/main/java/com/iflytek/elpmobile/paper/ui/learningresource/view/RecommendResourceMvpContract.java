/*
 * Gathers the model, view and presenter types of the recommendation screen; the view type extends
 * the model's callback, so model results can be passed straight to the view.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public class RecommendResourceMvpContract {


    interface IRecommendResourceMvpModel {
        void requestRecCard(Context context, String subjectCode, String date);

        void requestRecCatalog(Context context);
    }

    interface RecommendResourceMvpView extends MvpView, RecommendResourceModel.OnRecommendResourceModelCallback {
    }

    /**
     * Concrete presenters load the card and the catalog using the Context passed to each call.
     */
    abstract static class RecommendResourcePresenter extends MvpBasePresenter<RecommendResourceMvpView> {
        public abstract void loadRecCard(Context context, String subjectCode, String date);

        public abstract void loadRecCatalog(Context context);
    }

}
