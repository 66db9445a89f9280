/*
 * Groups the MVP types for fetching a download URL. The view combines the model's result callback
 * with MvpView, the model interface declares getDownloadUrl, and the abstract presenter, typed to
 * that view, declares requestDownloadUrl with the same context and organization-page flag.
 */
package com.iflytek.elpmobile.apppocket.ui.setting.userinfo;

import android.content.Context;

import com.iflytek.elpmobile.apppocket.ui.setting.userinfo.model.DownLoadStudentModel;
import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public class DownLoadStudentContract {

    public interface DownLoadStudentView extends DownLoadStudentModel.OnDownLoadStudentModelCallback, MvpView {

    }

    public interface IDownLoadStudentModel {

        void getDownloadUrl(Context _context, boolean isOrganizationPage);
    }

    public static abstract class DownLoadStudentPresenter extends MvpBasePresenter<DownLoadStudentView> {

        public abstract void requestDownloadUrl(Context _context, boolean isOrganizationPage);
    }
}
