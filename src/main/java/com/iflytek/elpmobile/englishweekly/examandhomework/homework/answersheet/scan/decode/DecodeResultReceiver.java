/*
 * Receives the recognition outcome from the decode thread: either a filled result or a message
 * describing the failure.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.decode;

import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetIdentifyResult;

/**
 * 识别线程交回结果的接收方
 */
public interface DecodeResultReceiver {

    void onDecodeSuccess(AnswerSheetIdentifyResult result);

    void onDecodeFailure(String message);
}
