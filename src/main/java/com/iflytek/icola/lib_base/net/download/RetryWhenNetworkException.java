/*
 * retryWhen handler: a request that failed for want of a connection (an IOException) is tried
 * again up to 3 times, 3, 6 and 9 seconds later;
 * any other failure, or the last one, is passed on.
 */
package com.iflytek.icola.lib_base.net.download;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class RetryWhenNetworkException implements Function<Observable<Throwable>, ObservableSource<?>> {

    private static final int count = 3;
    private static final long delay = 3000;
    private static final long increaseDelay = 3000;

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        final int[] retries = {0};
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable e) {
                if (e instanceof IOException && retries[0] < count) {
                    long wait = delay + retries[0] * increaseDelay;
                    retries[0]++;
                    return Observable.timer(wait, TimeUnit.MILLISECONDS);
                }
                return Observable.error(e);
            }
        });
    }
}
