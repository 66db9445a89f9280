/*
 * Drives RequestView through two network flows that share the same three callbacks. uploadImage
 * first uploads a local file, reads the stored image address from the JSON reply, then chains the
 * recognition request, so recognition starts only after a successful upload; submitContent sends
 * edited text directly. Both call onUploadStarted synchronously before any request. Both report
 * success through onImageRecognized, whose text argument is the recognized image address in the
 * first flow and the submitted content in the second.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.cy_storage.IflytekFileServerUploadManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.module_smart_marking.api.SmartMarkingService;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.RequestTextOrReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.vo.SmartContentRequest;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.view.RequestView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.adapter.rxjava2.Result;

/**
 * 作文图片：上传到文件服务器后提交识别；修改后的作文内容的提交
 */
public class ImagePresenter extends BasePresenter<RequestView> {

    public ImagePresenter(RequestView view) {
        super(view);
    }

    /**
     * 上传作文图片并提交识别，回调的文本为识别任务对应的图片地址
     */
    public void uploadImage(final int type, String localPath, final String stuHwId, int index) {
        // Called directly on the caller's thread, before the upload observable is subscribed.
        mView.get().onUploadStarted();
        IflytekFileServerUploadManager.getIflytekFileServerUploadManager().uploadCommon(localPath)
                .flatMap(new Function<Result<String>, ObservableSource<Result<RequestTextOrReportResponse>>>() {
                    @Override
                    public ObservableSource<Result<RequestTextOrReportResponse>> apply(Result<String> result) {
                        // Retrofit's Result holds a null response when isError is true, so the
                        // error check must come first; an empty body counts as a failure too.
                        if (result.isError() || result.response().body() == null) {
                            // Returning an error observable skips the recognition call and routes
                            // the failure to the subscriber's onError.
                            return Observable.error(result.isError() ? result.error() : new IllegalStateException("upload failed"));
                        }
                        // The body is parsed as a JSON object; if it is not one, Gson throws, and
                        // RxJava delivers an exception thrown from a flatMap function as an error.
                        JsonObject info = new Gson().fromJson(result.response().body(), JsonObject.class);
                        // A reply without a url key still produces a recognition request, with an
                        // empty image address.
                        String imgUrl = info.has("url") ? info.get("url").getAsString() : "";
                        SmartContentRequest request = new SmartContentRequest(type, stuHwId, null, imgUrl, null);
                        return NetWorks.getInstance().commonSendRequest(
                                ServiceManager.getInstance().getService(SmartMarkingService.class).recognizeImage(request.getParams()));
                    }
                })
                .subscribe(new MvpDefaultObserver<RequestTextOrReportResponse, RequestView>(mView) {
                    @Override
                    protected void onSuccess(RequestTextOrReportResponse response) {
                        // The address comes from the recognition response, not from the upload
                        // reply parsed above.
                        mView.get().onImageRecognized(response, response.result.imgUrl);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onUploadError(e);
                    }
                });
    }

    /**
     * 提交修改后的作文内容
     */
    public void submitContent(int type, String imgUrl, String stuHwId, String hwId, final String content, int index) {
        mView.get().onUploadStarted();
        SmartContentRequest request = new SmartContentRequest(type, stuHwId, hwId, imgUrl, content);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(SmartMarkingService.class).submitContent(request.getParams()))
                .subscribe(new MvpDefaultObserver<RequestTextOrReportResponse, RequestView>(mView) {
                    @Override
                    protected void onSuccess(RequestTextOrReportResponse response) {
                        // Passes the captured content rather than anything taken from the
                        // response.
                        mView.get().onImageRecognized(response, content);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onUploadError(e);
                    }
                });
    }
}
