/*
 * Requests the recommendation card and the recommendation catalog through the shared request
 * helper, parses each JSON response into its model, and reports the result to the one callback
 * given at construction. A parse exception and a network failure both end in the same failure
 * method, and the error code and message from onFailed are dropped.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCard;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCatalog;

public class RecommendResourceModel implements RecommendResourceMvpContract.IRecommendResourceMvpModel {

    /**
     * Receives every outcome and is not null-checked, so it must be non-null before any response
     * arrives.
     */
    private OnRecommendResourceModelCallback mCallback;

    public RecommendResourceModel(OnRecommendResourceModelCallback callback) {
        mCallback = callback;
    }

    @Override
    public void requestRecCard(Context context, String subjectCode, String date) {
        PaperEngine.getInstance().getNetworkManager().requestRecCardWithTag(context, subjectCode, date, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                // Any exception while parsing, including one from a null response, becomes
                // requestRecCardFailure, so success is reported only with a parsed card.
                try {
                    RecCard card = RecCard.getRecCardFormJson(o.toString());
                    mCallback.requestRecCardSuccess(card);
                } catch (Exception e) {
                    mCallback.requestRecCardFailure();
                }

            }

            @Override
            public void onFailed(int i, String s) {
                mCallback.requestRecCardFailure();
            }
        }, "ZhixuebaoWholeFragment");
    }

    @Override
    public void requestRecCatalog(Context context) {
        PaperEngine.getInstance().getNetworkManager().requestRecCatalogWithTag(context, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    RecCatalog catalog = RecCatalog.getRecCatalogFormJson(o.toString());
                    mCallback.requestRecCatalogSuccess(catalog);
                } catch (Exception e) {
                    mCallback.requestRecCatalogFailure();
                }

            }

            @Override
            public void onFailed(int i, String s) {
                mCallback.requestRecCatalogFailure();
            }
        }, "ZhixuebaoWholeFragment");
    }

    /**
     * Each request has its own success and failure method, so the card and catalog results arrive
     * independently and in either order.
     */
    public interface OnRecommendResourceModelCallback {
        void requestRecCardSuccess(RecCard card);

        void requestRecCardFailure();

        void requestRecCatalogSuccess(RecCatalog catalog);

        void requestRecCatalogFailure();
    }
}
