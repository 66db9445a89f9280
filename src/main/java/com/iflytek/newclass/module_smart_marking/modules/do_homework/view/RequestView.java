/*
 * Callbacks that ImagePresenter drives for both upload-and-recognize and content submission;
 * onImageRecognized's text is the image address in the first case and the submitted content in the
 * second.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.RequestTextOrReportResponse;

/**
 * 作文图片上传、识别及内容提交
 */
public interface RequestView extends IAddPresenterView {
    void onUploadStarted();

    void onImageRecognized(RequestTextOrReportResponse response, String text);

    void onUploadError(ApiException e);
}
