/*
 * Sends the three third-party account requests through AppEngine's network manager. Each
 * asynchronous HttpClient result becomes one call on the single OnSettingMvpModelCallback given at
 * construction. Response bodies are converted with toString and parsed by OtherAccount helpers
 * before being handed on. The position passed to bind and unbind is captured by the anonymous
 * callbacks and reported back unchanged with the outcome.
 */
package com.iflytek.elpmobile.apppocket.ui.setting.model;

import android.content.Context;

import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.ui.otherlogin.model.OtherAccount;
import com.iflytek.elpmobile.apppocket.ui.otherlogin.model.OtherLoginInfo;
import com.iflytek.elpmobile.apppocket.ui.setting.SettingMvpContract;
import com.iflytek.elpmobile.framework.network.HttpClient;

import java.util.List;

public class SettingMvpModel implements SettingMvpContract.ISettingMvpModel{

    private OnSettingMvpModelCallback mOnSettingMvpModelCallback;

    public SettingMvpModel(OnSettingMvpModelCallback onSettingMvpModelCallback) {
        // The callback is kept for the model's whole life, and all three requests report to it.
        this.mOnSettingMvpModelCallback = onSettingMvpModelCallback;
    }

    @Override
    public void requestThirdAccountList(Context context) {

        AppEngine.getInstance().getNetworkManager().getBindList(context, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                if(result != null){
                    List<OtherAccount> otherAccountList = OtherAccount.getOtherAccountListFormJson(result.toString());
                    mOnSettingMvpModelCallback.OnRequestThirdAccountListSuccess(otherAccountList);
                }else{
                    mOnSettingMvpModelCallback.OnRequestThirdAccountListFail();
                }
            }

            @Override
            public void onFailed(int i, String s) {
                // The int code and message from the network layer are discarded; only a
                // no-argument failure is reported.
                mOnSettingMvpModelCallback.OnRequestThirdAccountListFail();
            }
        });
    }

    @Override
    public void requestBindAccount(Context context, final int position, OtherLoginInfo otherLoginInfo) {
        AppEngine.getInstance().getNetworkManager().bindThirdAccount(context, otherLoginInfo, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null body is reported as a bind failure with a fixed message, not as a
                // success.
                if(result != null){
                    OtherAccount otherAccount = OtherAccount.getOtherAccountFormJson(result.toString());
                    mOnSettingMvpModelCallback.OnRequestBindAccountSuccess(otherAccount, position);
                }else{
                    mOnSettingMvpModelCallback.OnRequestBindAccountFail("绑定失败");

                }
            }

            @Override
            public void onFailed(int i, String s) {
                // Only the message string is forwarded; the int code is ignored.
                mOnSettingMvpModelCallback.OnRequestBindAccountFail(s);
            }
        });
    }

    @Override
    public void requestUnBindAccount(Context context, final int position, OtherAccount otherAccount) {
        AppEngine.getInstance().getNetworkManager().unbindThirdAccount(context, otherAccount, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // The response body is not read: any success reply counts as an unbind, and only
                // the position goes back.
                mOnSettingMvpModelCallback.OnRequestUnBindAccountSuccess(position);
            }

            @Override
            public void onFailed(int i, String s) {
                mOnSettingMvpModelCallback.OnRequestUnBindAccountFail(s);
            }
        });
    }

    /**
     * Each request has one success method and one failure method; the bind and unbind successes
     * carry the position from the request.
     */
    public interface OnSettingMvpModelCallback{
        void OnRequestThirdAccountListSuccess(List<OtherAccount> otherAccountList);
        void OnRequestThirdAccountListFail();
        void OnRequestBindAccountSuccess(OtherAccount otherAccount, int position);
        void OnRequestBindAccountFail(String errorMsg);
        void OnRequestUnBindAccountSuccess(int position);
        void OnRequestUnBindAccountFail(String errorMsg);
    }
}
