/*
 * Stand-in for the maker's update SDK (com.iflytek.lib_update), which can't be had: asks the
 * update service for the newest version of the app and tells the view whether it is newer than
 * the running one.
 */
package com.iflytek.lib_update.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.lib_update.api.UpdateService;
import com.iflytek.lib_update.iview.ICheckUpdateInfoView;
import com.iflytek.lib_update.model.CheckUpdateInfoModel;
import com.iflytek.lib_update.model.CheckUpdateInfoRequest;
import com.iflytek.lib_update.model.CheckUpdateInfoResponse;

public class CheckUpdateInfoPresenter extends BasePresenter<ICheckUpdateInfoView> {

    public CheckUpdateInfoPresenter(ICheckUpdateInfoView view) {
        super(view);
    }

    public void getCheckUpdateInfo(String appCode, final String versionCode) {
        CheckUpdateInfoRequest request = new CheckUpdateInfoRequest(appCode, versionCode);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(UpdateService.class)
                .checkUpdateInfo(request.getParams()))
                .subscribe(new MvpDefaultObserver<CheckUpdateInfoResponse, ICheckUpdateInfoView>(mView) {
                    @Override
                    protected void onSuccess(CheckUpdateInfoResponse response) {
                        CheckUpdateInfoModel model = response.result;
                        if (model != null && model.versionCode > Integer.parseInt(versionCode)) {
                            mView.get().onNewVersion(model);
                        } else {
                            mView.get().onNoNewVersion(model);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onCheckUpdateInfoError(e.getDisplayMessage());
                    }
                });
    }
}
