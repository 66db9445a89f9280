/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, not served): EvaluatorListener under
 * the shortened names the code implements: a(int, byte[]) volume, a() begin of speech, b() end of
 * speech, a(EvaluatorResult, boolean) result, a(SpeechError) error, a(int, int, int, Bundle) event.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface b_2 {

    void a(int volume, byte[] data);

    void a();

    void b();

    void a(EvaluatorResult result, boolean isLast);

    void a(SpeechError error);

    void a(int eventType, int arg1, int arg2, Bundle obj);
}
