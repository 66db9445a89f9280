/*
 * Requests the text recognized from an uploaded essay image and hands it to TextContentView,
 * either as a TextContentModel or as the ApiException from a failed call. No start callback is
 * sent before the request.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.module_smart_marking.api.SmartMarkingService;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.TextContentModel;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.RequestTextOrReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.vo.SmartContentRequest;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.view.TextContentView;

/**
 * 获取作文图片识别出的文本
 */
public class TextUploadPresenter extends BasePresenter<TextContentView> {

    public TextUploadPresenter(TextContentView view) {
        super(view);
    }

    public void requestTextContent(int type, String imgUrl, String stuHwId, int index) {
        // Only type, stuHwId and imgUrl are set; hwId and content are null.
        SmartContentRequest request = new SmartContentRequest(type, stuHwId, null, imgUrl, null);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(SmartMarkingService.class).getTextContent(request.getParams()))
                .subscribe(new MvpDefaultObserver<RequestTextOrReportResponse, TextContentView>(mView) {
                    @Override
                    protected void onSuccess(RequestTextOrReportResponse response) {
                        // A missing result yields a null model, so the view must handle null; a
                        // present result with null text yields a model whose text is null.
                        mView.get().onTextContentLoaded(response.result == null ? null : new TextContentModel(response.result.text));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Unlike TextModifyPresenter, the exception itself is passed on.
                        mView.get().onTextRequestError(e);
                    }
                });
    }
}
