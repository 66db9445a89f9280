/*
 * Loads the learning center's banners and menus through MoreResourceModel and hands the results to
 * the view while it is attached.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningCenterMenu;

import java.util.List;

/**
 * The presenter is also the model's callback. A load call goes to the model, and the model answers
 * through the matching requestXSuccess method, which passes the result on to the view.
 */
class MoreResourcePresenterImpl extends MoreResourceMvpContract.MoreResourcePresenter
        implements MoreResourceModel.OnMoreResourceModelCallback {

    /**
     * The model is built with this presenter as its callback, so each presenter owns its own
     * model.
     */
    private final MoreResourceModel model = new MoreResourceModel(this);

    @Override
    public void loadKnowledgeConfig(Context context) {
        model.requestKnowledgeConfig(context);
    }

    @Override
    public void loadDetailConfig(Context context) {
        model.requestDetailConfig(context);
    }

    @Override
    public void requestKnowledgeConfigSuccess(List<AdInfo> infoList) {
        // A result that arrives after the view has detached is dropped, not kept for later.
        if (isViewAttached()) {
            getView().requestKnowledgeConfigSuccess(infoList);
        }
    }

    @Override
    public void requestDetailConfigSuccess(List<LearningCenterMenu> menuList) {
        if (isViewAttached()) {
            getView().requestDetailConfigSuccess(menuList);
        }
    }
}
