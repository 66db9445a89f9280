/*
 * Tells the capture screen whether the shot was taken and whether the answer sheet was recognised,
 * passing the result or a failure message.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.decode;

import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetIdentifyResult;

/**
 * 拍照与识别的结果回调，在 DecodeHandler 所在线程上调用
 */
public interface CaptureCallback {

    void onTakePictureSuccess();

    void onTakePictureFailed();

    void onDecodeSuccess(AnswerSheetIdentifyResult result);

    void onDecodeFailure(String message);
}
