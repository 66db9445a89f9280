/*
 * Fetches the current user's authority from the self-study list service and passes the result to a
 * GetAuthorityView. loadAuthority builds a request from the token held by UserManager and sends
 * the service call through NetWorks. The observer casts a successful result to
 * GetAuthorityResponse and hands it to the view's showAuthority. Any ApiException goes to
 * showError with an empty message.
 */
package com.iflytek.elpmobile.assignment.ui.study.hwcenter.presenter;

import com.iflytek.app_student.api.SelfStudyListService;
import com.iflytek.app_student.modules.hwcenter.GetAuthorityResponse;
import com.iflytek.elpmobile.assignment.ui.study.hwcenter.view.GetAuthorityView;
import com.iflytek.elpmobile.assignment.ui.study.hwcenter.model.vo.GetAuthorityRequest;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class GetAuthorityPresenter extends BasePresenter<GetAuthorityView> {

    public GetAuthorityPresenter(GetAuthorityView mView) {
        super(mView);
    }

    public void loadAuthority(){
        // The token is read on every call, so each request carries whatever token UserManager
        // holds at that moment.
        GetAuthorityRequest request = new GetAuthorityRequest(UserManager.getInstance().getToken());
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(SelfStudyListService.class).getAuthority(request.getParams()))
                .subscribe(new MvpDefaultObserver(mView) {
                    @Override
                    protected void onSuccess(Object data) {
                        // The observer is used raw and delivers data as Object, so this cast
                        // depends on the service's getAuthority call producing a
                        // GetAuthorityResponse.
                        showAuthority((GetAuthorityResponse) data);
                    }

                    protected void showAuthority(GetAuthorityResponse data){
                        GetAuthorityPresenter.this.mView.get().showAuthority(data);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        GetAuthorityPresenter.this.mView.get().showError("");
                    }
                });
    }
}
