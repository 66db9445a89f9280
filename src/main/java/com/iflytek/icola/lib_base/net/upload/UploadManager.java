/*
 * Process-wide singleton that runs BaseUploadWorker objects one at a time. add queues a worker and
 * starts it at once when none is running; finish, given the worker that ended, starts the next
 * queued one. The waiting list and mRunning change only under the instance lock, but run is called
 * after the lock is released, so a long run never blocks other callers of add, finish or isIdle.
 */
package com.iflytek.icola.lib_base.net.upload;

import java.util.LinkedList;

/**
 * 上传队列：同一时间只执行一个上传任务，任务结束后执行下一个
 */
public class UploadManager {

    private static final UploadManager INSTANCE = new UploadManager();

    private final LinkedList<BaseUploadWorker> mWaiting = new LinkedList<>();
    private BaseUploadWorker mRunning;

    public static UploadManager getUploadManager() {
        return INSTANCE;
    }

    public void add(BaseUploadWorker worker) {
        BaseUploadWorker next;
        synchronized (this) {
            mWaiting.add(worker);
            if (mRunning != null) {
                return;
            }
            // Idle here means the list held nothing before this add, because finish clears
            // mRunning only when the list is empty, so removeFirst hands back the worker just
            // added.
            next = mRunning = mWaiting.removeFirst();
        }
        next.run();
    }

    public void finish(BaseUploadWorker worker) {
        BaseUploadWorker next;
        synchronized (this) {
            // A worker that is not running is only taken out of the queue, so a queued upload can
            // be dropped without touching the current one.
            if (mRunning != worker) {
                mWaiting.remove(worker);
                return;
            }
            mRunning = mWaiting.isEmpty() ? null : mWaiting.removeFirst();
            next = mRunning;
        }
        if (next != null) {
            next.run();
        }
    }

    public synchronized boolean isIdle() {
        return mRunning == null;
    }
}
