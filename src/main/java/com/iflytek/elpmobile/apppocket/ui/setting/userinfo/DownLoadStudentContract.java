package com.iflytek.elpmobile.apppocket.ui.setting.userinfo;

import android.content.Context;

import com.iflytek.elpmobile.apppocket.ui.setting.userinfo.model.DownLoadStudentModel;
import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.BaseView;

public class DownLoadStudentContract {

    public interface DownLoadStudentView extends DownLoadStudentModel.OnDownLoadStudentModelCallback, BaseView {

    }

    public interface IDownLoadStudentModel {

        void getDownloadUrl(Context _context, boolean isOrganizationPage);
    }

    public static abstract class DownLoadStudentPresenter extends BasePresenter<DownLoadStudentView> {

        public abstract void requestDownloadUrl(Context _context, boolean isOrganizationPage);
    }
}
