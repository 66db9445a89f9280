/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, not served): SpeechEvaluator under the
 * shortened names the code calls: a(text, params, listener) startEvaluating, a(byte[], int, int)
 * writeAudio, c() isEvaluating, d() stopEvaluating, a(key) getParameter.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;

public class m extends SpeechEvaluator {

    public m(Context context) {
        super(context);
    }

    public int a(String text, String params, final b_2 listener) {
        return startEvaluating(text, params, new EvaluatorListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                listener.a(volume, data);
            }

            @Override
            public void onBeginOfSpeech() {
                listener.a();
            }

            @Override
            public void onEndOfSpeech() {
                listener.b();
            }

            @Override
            public void onResult(EvaluatorResult result, boolean isLast) {
                listener.a(result, isLast);
            }

            @Override
            public void onError(SpeechError error) {
                listener.a(error);
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
                listener.a(eventType, arg1, arg2, obj);
            }
        });
    }

    public boolean a(byte[] data, int start, int length) {
        return writeAudio(data, start, length);
    }

    public boolean c() {
        return isEvaluating();
    }

    public void d() {
        stopEvaluating();
    }

    public String a(String key) {
        return getParameter(key);
    }
}
