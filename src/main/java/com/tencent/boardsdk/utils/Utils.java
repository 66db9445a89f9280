/*
 * Process-wide sequence numbers plus null-tolerant callback dispatch, either called directly or
 * posted through BoardSDK.runOnMainThread.
 */
package com.tencent.boardsdk.utils;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 通用工具：序列号生成，以及回调的统一通知（可直接回调，也可切到主线程回调）
 */
public class Utils {

    /**
     * Last issued sequence, shared by all threads in the process; it starts at 0.
     */
    private static final AtomicLong LAST_SEQUENCE = new AtomicLong();

    /**
     * 生成序列号：取当前毫秒数，若与上一个相同或更小则在上一个基础上加一，
     * 因此同一进程内严格递增，不同用户之间大致按时间先后排列
     */
    public static long generateSequence() {
        // The clock is read once per call, even if the compare-and-set loop below has to retry.
        long now = System.currentTimeMillis();
        while (true) {
            long last = LAST_SEQUENCE.get();
            // For example, two calls at now=1000 get 1000 and 1001. If the clock later goes back
            // to 990, the next value is still last + 1.
            long next = Math.max(now, last + 1);
            // Fails and retries when another thread has changed the value since get, so no two
            // callers receive the same number.
            if (LAST_SEQUENCE.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    /**
     * A null callback is ignored silently.
     */
    public static <T> void notifySuccess(IWbCallBack<T> callBack, T data) {
        if (callBack != null) {
            callBack.onSuccess(data);
        }
    }

    public static void notifyError(IWbCallBack callBack, String module, int errCode, String errMsg) {
        if (callBack != null) {
            callBack.onError(module, errCode, errMsg);
        }
    }

    /**
     * The percentage is passed through unchanged, with no clamping to 0-100.
     */
    public static void notifyProgress(IWbProgressCallBack callBack, int percentage) {
        if (callBack != null) {
            callBack.onPrgress(percentage);
        }
    }

    public static <T> void notifyMainSuccess(final IWbCallBack<T> callBack, final T data) {
        // Both the null check and the callback run inside the Runnable handed to BoardSDK; when it
        // runs depends on runOnMainThread.
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifySuccess(callBack, data);
            }
        });
    }

    public static void notifyMainError(final IWbCallBack callBack, final String module, final int errCode, final String errMsg) {
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyError(callBack, module, errCode, errMsg);
            }
        });
    }

    public static void notifyMainProgress(final IWbProgressCallBack callBack, final int percentage) {
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyProgress(callBack, percentage);
            }
        });
    }
}
