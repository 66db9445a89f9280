/*
 * Gathers the model, view and presenter types of the secret paper search. The view type also
 * extends SecretPaperSearchMvpModel.OnSecretPapersLoadListener, so a model's load results can be
 * delivered to the view.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;

public class SecretPaperSearchMvpContract {

    public interface SecretPaperSearchMvpBaseModel {
        /**
         * Each search call carries the keyword, page, subject and the DropdownFreshView drop mode
         * that started it.
         */
        void startSearch(Context context, String keyword, int page, String subject, DropdownFreshView.DropMode startMode);
    }

    public interface SecretPaperSearchMvpView extends MvpView, SecretPaperSearchMvpModel.OnSecretPapersLoadListener{
    }

    public static abstract class SecretPaperSearchPresenter extends MvpBasePresenter<SecretPaperSearchMvpView> {
        public abstract void search(String keyword, DropdownFreshView.DropMode startMode);
    }
}
