/*
 * Runs background tasks one at a time, in the order they are submitted, on a single worker thread
 * shared by the whole process.
 */
package com.iflytek.elpmobile.pocket.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程
 */
public class BackgroundTaskManager {

    private static final BackgroundTaskManager INSTANCE = new BackgroundTaskManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private BackgroundTaskManager() {
    }

    public static BackgroundTaskManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
