/*
 * Defines the MVP contract for the settings screen: listing third-party accounts, binding them and
 * unbinding them. The view implements the model's result callbacks, so the presenter can forward
 * each outcome under the same method name. The presenter is tied to that view type through
 * BasePresenter. Bind and unbind requests carry the list position so their results can be matched
 * back to the row that started them.
 */
package com.iflytek.elpmobile.apppocket.ui.setting;

import android.content.Context;

import com.iflytek.elpmobile.apppocket.ui.otherlogin.model.OtherAccount;
import com.iflytek.elpmobile.apppocket.ui.otherlogin.model.OtherLoginInfo;
import com.iflytek.elpmobile.apppocket.ui.setting.model.SettingMvpModel;
import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.loading.LoadingView;

public class SettingMvpContract {

    public interface ISettingMvpModel {
        public void requestThirdAccountList(Context context);
        public void requestBindAccount(Context context, int position, OtherLoginInfo otherLoginInfo);
        public void requestUnBindAccount(Context context, int position, OtherAccount otherAccount);

    }

    public interface SettingView extends SettingMvpModel.OnSettingMvpModelCallback , MvpView, LoadingView {
        /**
         * The presenter's onMessage calls this when a phone number has been bound: the view shows
         * the new number.
         */
        void refreshTelNumber();

        void showLoadingDialog(String content);

        void dismissLoadingDialog();
    }

    public static abstract class SettingPresenter extends MvpBasePresenter<SettingView> {
        public abstract void loadThirdAccountList(Context context);
        public abstract void bindAccount(Context context, int position, OtherLoginInfo otherLoginInfo);
        public abstract void unBindAccount(Context context, int position, OtherAccount otherAccount);
    }

}
