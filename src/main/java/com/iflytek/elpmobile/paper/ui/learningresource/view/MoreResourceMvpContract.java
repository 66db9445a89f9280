/*
 * Ties the more-resource view, presenter and model together. The view also implements the model's
 * callback, so results can go straight to it. The presenter's two load methods mirror the model's
 * two requests.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public class MoreResourceMvpContract {

    interface MoreResourceMvpView extends MvpView, MoreResourceModel.OnMoreResourceModelCallback {

    }

    abstract static class MoreResourcePresenter extends MvpBasePresenter<MoreResourceMvpView> {
        public abstract void loadKnowledgeConfig(Context context);

        public abstract void loadDetailConfig(Context context);
    }

    interface IMoreResourceMvpModel {
        void requestKnowledgeConfig(Context context);

        void requestDetailConfig(Context context);
    }
}
