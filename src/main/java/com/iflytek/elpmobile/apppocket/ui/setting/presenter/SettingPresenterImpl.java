/*
 * Sits between the settings view and SettingMvpModel. Each public action shows a loading indicator
 * on the view and starts the matching model request, and the model reports back through this
 * object's callback methods. Each callback clears the indicator that belongs to its request and
 * passes the result on to the view. The account list uses the inline loading view, while bind and
 * unbind use a modal loading dialog, so show and hide calls must stay paired by kind.
 */
package com.iflytek.elpmobile.apppocket.ui.setting.presenter;

import android.content.Context;
import android.os.Message;

import com.iflytek.elpmobile.apppocket.ui.otherlogin.model.OtherAccount;
import com.iflytek.elpmobile.apppocket.ui.otherlogin.model.OtherLoginInfo;
import com.iflytek.elpmobile.apppocket.ui.setting.SettingMvpContract;
import com.iflytek.elpmobile.apppocket.ui.setting.model.SettingMvpModel;

import java.util.List;

public class SettingPresenterImpl extends SettingMvpContract.SettingPresenter implements SettingMvpModel.OnSettingMvpModelCallback {

    private SettingMvpModel model;

    public SettingPresenterImpl() {
        // The presenter registers itself as the model's only callback, so every network result
        // comes back through the On... methods below.
        model = new SettingMvpModel(this);
    }

    @Override
    public void loadThirdAccountList(Context context) {
         // With no view attached, nothing is shown and no request is sent.
         if (isViewAttached()) {
             getView().showLoadingView();
             model.requestThirdAccountList(context);
         }
    }

    @Override
    public void bindAccount(Context context, int position, OtherLoginInfo otherLoginInfo) {
        if (isViewAttached()) {
            getView().showLoadingDialog("正在绑定第三方账号...");
            // position passes through untouched and comes back in the success callback, so the
            // view can update the row that was tapped.
            model.requestBindAccount(context, position, otherLoginInfo);
        }
    }

    @Override
    public void unBindAccount(Context context, int position, OtherAccount otherAccount) {
        if (isViewAttached()) {
            getView().showLoadingDialog("正在解除绑定...");
            model.requestUnBindAccount(context, position, otherAccount);
        }
    }

    @Override
    public void OnRequestThirdAccountListSuccess(List<OtherAccount> otherAccountList) {
        // A result that arrives after the view has detached is dropped without effect.
        if (isViewAttached()) {
            getView().hideLoadingView();
            getView().OnRequestThirdAccountListSuccess(otherAccountList);
        }
    }

    @Override
    public void OnRequestThirdAccountListFail() {
        if (isViewAttached()) {
            getView().hideLoadingView();
            getView().OnRequestThirdAccountListFail();
        }
    }

    @Override
    public void OnRequestBindAccountSuccess(OtherAccount otherAccount, int position) {
        if (isViewAttached()) {
            getView().dismissLoadingDialog();
            getView().OnRequestBindAccountSuccess(otherAccount, position);
        }
    }

    @Override
    public void OnRequestBindAccountFail(String errorMsg) {
        if (isViewAttached()) {
            getView().dismissLoadingDialog();
            // errorMsg is either the network layer's message or the model's fixed bind-failure
            // text.
            getView().OnRequestBindAccountFail(errorMsg);
        }
    }

    @Override
    public void OnRequestUnBindAccountSuccess(int position) {
        if (isViewAttached()) {
            getView().dismissLoadingDialog();
            getView().OnRequestUnBindAccountSuccess(position);
        }
    }

    @Override
    public void OnRequestUnBindAccountFail(String errorMsg) {
        if (isViewAttached()) {
            getView().dismissLoadingDialog();
            getView().OnRequestUnBindAccountFail(errorMsg);
        }
    }

    public void onMessage(Message message) {
        switch (message.what) {
            // a phone number was bound: the view shows it
            case 10005:
                if (isViewAttached()) {
                    getView().refreshTelNumber();
                }
                break;
        }
    }
}
