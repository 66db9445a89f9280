/*
 * Sends one log entry to the server and ignores the outcome. The message is prefixed with the
 * device JSON and wrapped with the caller's url as the tag in a SaveLogRequest. The request's
 * parameter map is then posted as form fields through LogService, with network retries.
 */
package com.iflytek.icola.lib_base.net.log;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.download.RetryWhenNetworkException;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.log.vo.SaveLogRequest;
import com.iflytek.icola.lib_base.net.log.vo.SaveLogResponse;
import com.iflytek.icola.lib_base.net.service.LogService;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

/**
 * Description:统一保存日志
 */
public class SaveLogPresenter extends BasePresenter<ISaveLogView> {
    public SaveLogPresenter(ISaveLogView view) {
        super(view);
    }

    public void saveLog(String url, String log) {
        // For example, device JSON {"sdk":"30",...} and the log text "x" give the message
        // {"sdk":"30",...}==>x.
        String params = CommonLogUtils.getCommonLog() + "==>" + log;
        SaveLogRequest saveLogRequest = new SaveLogRequest(url, params);
        Observable<Result<SaveLogResponse>> observable = ServiceManager.getInstance().getService(LogService.class).saveLog(saveLogRequest.getParams());
        // retryWhen resubscribes according to RetryWhenNetworkException. Both callbacks are empty,
        // so neither the caller nor the view ever learns the result.
        NetWorks.getInstance().commonSendRequest(observable)
                .retryWhen(new RetryWhenNetworkException())
                .subscribe(new MvpDefaultObserver<SaveLogResponse, ISaveLogView>(mView) {
                    @Override
                    protected void onSuccess(SaveLogResponse response) { }

                    @Override
                    protected void onError(ApiException e) { }
                });
    }
}
