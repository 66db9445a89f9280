/*
 * Loads the learning center's recommendation card and its filter catalogue through
 * RecommendResourceModel and hands the results to the view while it is attached.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCard;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCatalog;

/**
 * Each load method forwards to the model. Each of the four callbacks passes its result on only
 * while a view is attached, and drops it otherwise.
 */
class RecommendResourcePresenterImpl extends RecommendResourceMvpContract.RecommendResourcePresenter
        implements RecommendResourceModel.OnRecommendResourceModelCallback {

    private final RecommendResourceModel model = new RecommendResourceModel(this);

    @Override
    public void loadRecCard(Context context, String subjectCode, String date) {
        // The subject code and date are handed to the model unchanged.
        model.requestRecCard(context, subjectCode, date);
    }

    @Override
    public void loadRecCatalog(Context context) {
        model.requestRecCatalog(context);
    }

    @Override
    public void requestRecCardSuccess(RecCard card) {
        if (isViewAttached()) {
            getView().requestRecCardSuccess(card);
        }
    }

    @Override
    public void requestRecCardFailure() {
        // A failure carries no detail; the view learns only that the card did not load.
        if (isViewAttached()) {
            getView().requestRecCardFailure();
        }
    }

    @Override
    public void requestRecCatalogSuccess(RecCatalog catalog) {
        if (isViewAttached()) {
            getView().requestRecCatalogSuccess(catalog);
        }
    }

    @Override
    public void requestRecCatalogFailure() {
        // The catalogue's failure is reported separately from the card's, so one can fail while
        // the other shows.
        if (isViewAttached()) {
            getView().requestRecCatalogFailure();
        }
    }
}
