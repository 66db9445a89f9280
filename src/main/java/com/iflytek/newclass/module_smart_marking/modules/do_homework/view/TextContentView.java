/*
 * Callbacks for the recognized-text request; TextUploadPresenter calls onTextContentLoaded, with a
 * null model when the response had no result, or onTextRequestError.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.TextContentModel;

/**
 * 识别出的作文文本
 */
public interface TextContentView extends IAddPresenterView {
    void onStatusIdle();

    void onTextContentLoaded(TextContentModel model);

    void onTextRequestError(ApiException e);
}
